package com.brabelor.downloadmanager.android;

/**
 * To set listeners to take action for file to download and notify when file
 * download compeleted.
 */
public interface DownloadStatusListener {

	public void onDownloadingStarted(Downloader downloader);
	

	public void onDownloadProgressChanged(int progress, String filename);

	public void onDownloadSpeedChanged();

	/**
	 * Both the new status and the downloader are passed, so one listener can serve several
	 * downloads.
	 */
	public void onDownloadingStatusChanged(Downloader.DownloadStatus status,
			Downloader downloader);

	public void onDownloadingFileSizeChanged(Downloader downloader);

	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath);

	public void onItemDownloadProgressChanged(String Url, int iProgress);
}
