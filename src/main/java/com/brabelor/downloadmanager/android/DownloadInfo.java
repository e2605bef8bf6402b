package com.brabelor.downloadmanager.android;

import java.io.File;

/**
 * This is a Class For Downloaded Information
 */
public class DownloadInfo {

	public String FileName; // FileName eg: aa.txt
	public String Url; // URL of File eg:http://www.google.com
	/**
	 * Sizes are kept as strings. The list adapter parses DownloadedSize with Long.parseLong.
	 */
	public String TotalSize; // Total Size of the File
	public String DownloadedSize; // Downloaded Size
	public String Status; // Status of Download
	public String ShowInDownloadedList;
	/**
	 * Stored as given. The downloaded list shows it without formatting.
	 */
	public String DownloadDateTime; // Current date And Time
	public String SDcardPath;
	
	
	
	
	
	public String getFileName() {
		return FileName;
	}

	/**
	 * @param FileName
	 */
	public void setFileName(String FileName) {
		this.FileName = FileName;
	}

	/**
	 * @return the Url
	 */
	public String getUrl() {
		return Url;
	}

	/**
	 * @param Url
	 */
	public void setUrl(String Url) {
		this.Url = Url;
	}

	/**
	 * @return the TotalSize
	 */
	public String getTotalSize() {
		return TotalSize;
	}

	/**
	 * @param TotalSize
	 */
	public void setTotalSize(String TotalSize) {
		this.TotalSize = TotalSize;
	}

	/**
	 * @return the Size
	 */
	public String getDownloadedSize() {
		return DownloadedSize;
	}

	/**
	 * @param DownloadedSize
	 */
	public void setDownloadedSize(String DownloadedSize) {
		this.DownloadedSize = DownloadedSize;
	}

	/**
	 * @return the Status
	 */
	public String getStatus() {
		return Status;
	}

	/**
	 * @param Status
	 */
	public void setStatus(String Status) {
		this.Status = Status;
	}

	/**
	 * @return the ShowInDownloadedList
	 */
	public String getShowInDownloadedList() {
		return ShowInDownloadedList;
	}

	/**
	 * @param ShowInDownloadedList
	 */
	public void setShowInDownloadedList(String ShowInDownloadedList) {
		this.ShowInDownloadedList = ShowInDownloadedList;
	}

	/**
	 * @return the DownloadDateTime
	 */
	public String getDownloadDateTime() {
		return DownloadDateTime;
	}

	/**
	 * @return the SDcardPath
	 */
	public String getSDcardPath() {
		return SDcardPath;
	}
	
	
	/**
	 * @return whether a file exists at SDcardPath
	 */
	public boolean isFileExist() {

		// new File(null) throws NullPointerException, so SDcardPath must be set first. The list
		// adapter calls this for every row.
		File file = new File(SDcardPath);

		return file.exists();
	}

	/**
	 * @param DownloadDateTime
	 */
	public void setDownloadDateTime(String DownloadDateTime) {
		this.DownloadDateTime = DownloadDateTime;
	}

	/**
	 * @param SDcardPath
	 */
	public void setSDcardPath(String SDcardPath) {
		this.SDcardPath = SDcardPath;
	}
}
