// Stand-in for the SlidingMenu library (not served by any registry): the Activity whose window
// content is a SlidingMenu, written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * The window shows the SlidingMenu, so findViewById finds views of both the content
 * (setContentView) and the menu (setBehindContentView).
 */
public class SlidingActivity extends Activity {

	SlidingMenu mSlidingMenu;
	// Kept: there is no action bar to slide apart from the window content.
	boolean bSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	/** The layout becomes the content, above the menu. */
	@Override
	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(layoutResID);
	}

	/** The layout becomes the menu, behind the content. */
	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void setSlidingActionBarEnabled(boolean bEnabled) {
		bSlidingActionBarEnabled = bEnabled;
	}

	/** Shows the menu when the content shows, else the content. */
	public void toggle() {
		mSlidingMenu.toggle();
	}
}
