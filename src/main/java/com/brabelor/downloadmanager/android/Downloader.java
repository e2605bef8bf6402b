package com.brabelor.downloadmanager.android;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download on its own thread. The bytes go to a partial file (the file's name + ".part"),
 * which becomes the named file only when whole. After a pause the download goes on from the
 * partial file's length with a Range request.
 * <p>
 * Each change is handed to the {@link DownloadManager}, which tells the listeners on the main
 * thread.
 */
public class Downloader implements Runnable {

	/**
	 * The states the manager reports.
	 */
	public enum DownloadStatus {
		STARTED, DOWNLOADING, PAUSED, COMPLETED, FAILED
	}

	DownloadManager downloadManager;
	String strUrl;
	File file;
	File filePart;

	/* Written by the download thread, read on the main thread */
	volatile long lTotalSize = 0; // 0 while unknown
	volatile long lDownloadedSize = 0;
	volatile int iProgress = 0; // percent

	volatile boolean bPaused = true;
	Thread thread;

	/**
	 * Constructor. The download waits until {@link #resume()} starts it.
	 * 
	 * @param downloadManager
	 * @param strUrl
	 * @param strFilePath
	 *            the final file
	 */
	Downloader(DownloadManager downloadManager, String strUrl, String strFilePath) {
		this.downloadManager = downloadManager;
		this.strUrl = strUrl;
		this.file = new File(strFilePath);
		this.filePart = new File(strFilePath + ".part");
	}

	/**
	 * Starts the download thread, unless it runs already.
	 */
	synchronized void resume() {
		bPaused = false;
		if (thread == null) {
			downloadManager.postStatus(this, DownloadStatus.STARTED);
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * The thread stops at its next read and keeps the partial file.
	 */
	synchronized void pause() {
		bPaused = true;
	}

	public void run() {
		DownloadStatus status;
		do {
			status = download();
		} while (!isStopped(status));

		downloadManager.postStatus(this, status);
	}

	/**
	 * A resume() that came while the thread was stopping goes on in this same thread.
	 */
	private synchronized boolean isStopped(DownloadStatus status) {
		if (status == DownloadStatus.PAUSED && !bPaused)
			return false;
		thread = null;
		return true;
	}

	/**
	 * One attempt: from the partial file's length to the end or to a pause.
	 * 
	 * @return COMPLETED, PAUSED or FAILED
	 */
	private DownloadStatus download() {

		HttpURLConnection connection = null;
		try {
			long lPartSize = filePart.length(); // 0 when there is none
			connection = (HttpURLConnection) new URL(strUrl).openConnection();
			if (lPartSize > 0)
				connection.setRequestProperty("Range", "bytes=" + lPartSize + "-");

			int iCode = connection.getResponseCode();
			if (iCode != HttpURLConnection.HTTP_OK
					&& iCode != HttpURLConnection.HTTP_PARTIAL)
				return DownloadStatus.FAILED;

			// A server that ignores the Range sends the whole file (200), so the part starts over.
			boolean bAppend = iCode == HttpURLConnection.HTTP_PARTIAL;
			lDownloadedSize = bAppend ? lPartSize : 0;
			if (connection.getContentLengthLong() >= 0) {
				lTotalSize = lDownloadedSize + connection.getContentLengthLong();
				downloadManager.postFileSize(this);
			}
			downloadManager.postStatus(this, DownloadStatus.DOWNLOADING);

			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(filePart, bAppend);
			try {
				byte[] buffer = new byte[8192];
				int iRead;
				while (!bPaused && (iRead = in.read(buffer)) != -1) {
					out.write(buffer, 0, iRead);
					lDownloadedSize += iRead;

					// Only a new whole percent is reported.
					int iNewProgress = lTotalSize > 0 ? (int) (lDownloadedSize * 100 / lTotalSize) : 0;
					if (iNewProgress != iProgress) {
						iProgress = iNewProgress;
						downloadManager.postProgress(this, iNewProgress);
					}
				}
			} finally {
				out.close();
				in.close();
			}

			// A pause after the last byte of a known size still completes.
			if (bPaused && lDownloadedSize != lTotalSize)
				return DownloadStatus.PAUSED;
			if (lTotalSize > 0 && lDownloadedSize != lTotalSize)
				return DownloadStatus.FAILED;

			if (!filePart.renameTo(file))
				return DownloadStatus.FAILED;
			lTotalSize = lDownloadedSize;
			return DownloadStatus.COMPLETED;

		} catch (IOException e) {
			e.printStackTrace();
			// The network went away under a pause: the partial file is kept for the resume.
			return bPaused ? DownloadStatus.PAUSED : DownloadStatus.FAILED;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
