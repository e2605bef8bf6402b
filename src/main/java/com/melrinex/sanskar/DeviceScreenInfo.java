package com.melrinex.sanskar;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's width and height in pixels and its density, kept for the whole app.
 */
public class DeviceScreenInfo {
	public static int iWidth, iHeight;
	public static float fDensity;

	public static void setMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		iWidth = metrics.widthPixels;
		iHeight = metrics.heightPixels;
		fDensity = metrics.density;
	}
}
