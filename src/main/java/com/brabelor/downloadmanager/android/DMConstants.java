package com.brabelor.downloadmanager.android;

/**
 * Process-wide mutable statics; the sizes read 0 and the folder reads empty until some code
 * assigns them.
 */
public class DMConstants {

	/**
	 * Device Width and Height
	 */
	public static int iDeviceWidth = 0;
	public static int iDeviceHeight = 0;

	/**
	 * Rotated Device Width and Height
	 */
	public static int iModifiedDeviceWidth = 0;
	public static int iModifiedDeviceHeight = 0;

	/**
	 * Default Folder to save downloaded songs
	 */
	public static String strDefaultFolder = "";

	/** set the id's according to the view **/
	static int CircularProgressBarID = R.id.CircularProgressBarView;
	static int RelativeLayoutID = R.id.xrellayDMLayout;
	static int TextViewID = R.id.xtxtvwDownloadCount;
}
