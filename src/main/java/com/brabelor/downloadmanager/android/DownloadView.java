package com.brabelor.downloadmanager.android;

import android.view.View;

public class DownloadView extends DropDownWindow {

	/**
	 * <br/>Constructor
	 * @param anchor
	 * @param mainWindowView
	 * @param MenuIndex
	 */
	public DownloadView(View anchor, View mainWindowView, int MenuIndex) {
		// The superclass constructor calls onCreate, so onCreate runs before this constructor
		// returns.
		super(anchor, MenuIndex, mainWindowView);
	}

	/**
	 * <p>Overrides the base class's onCreate() method
	 * <br/>sets the view
	 * 
	 * @param MenuIndex 
	 * @param mainWindowView
	 */
	@Override
	protected void onCreate(int MenuIndex, View mainWindowView) {
		super.onCreate(MenuIndex,mainWindowView);
		// Sets root. Without it, preShow throws IllegalStateException.
		setContentView(mainWindowView);
	}

	/**
	 * Checks whether the window is showing or not 
	 */
	@Override
	public boolean isShowing() {
		return super.isShowing();
	}
}
