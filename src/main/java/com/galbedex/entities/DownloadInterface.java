package com.galbedex.entities;

/**
 * Callback that receives the URL of an item whose download was requested.
 */
public interface DownloadInterface {
	public void clickedOnDownload(String strURL);
}
