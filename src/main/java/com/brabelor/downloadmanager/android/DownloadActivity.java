package com.brabelor.downloadmanager.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * This class wraps basic functionality of {@link android.app.Activity} for
 * easily implementing download mechanism using this SDK.
 * <p>
 * All the Activities that want to avail the functionality of Download Manager
 * should extend this class and implement
 * {@link #onDownloadStatusChanged}.
 */
public abstract class DownloadActivity extends Activity implements
		DownloadManager.StatusListener {

	/**
	 * Null until onResume() or addToDownloadManager() assigns it.
	 */
	DownloadManager downloadManager;

	/* Boolean flags */
	boolean bDialogStatus;

	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	public static DownloadManager.StatusListener status_listener = null;

	GestureDetector mDetector;

	/**
	 * <p>
	 * Overrides the base class's onCreate()
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// savedInstanceState is null on first creation, so bDialogStatus stays false and no dialog
		// is re-shown.
		if (null != savedInstanceState) {

			// Dialog Status
			bDialogStatus = savedInstanceState.getBoolean("dialog");
		}
	}

	/**
	 * <p>
	 * Overrides the base class's setContentView() method
	 * <p>
	 * Call this method from OnCreate()
	 * 
	 * @param layoutResID
	 *            An identifier for an XML layout resource to load.
	 */
	@Override
	public void setContentView(int layoutResID) {

		super.setContentView(layoutResID);

		// Runs after the base class has set the content. updateContentView inflates the layout
		// again, so the views set above are a separate instance.
		updateContentView(layoutResID);
	}

	/**
	 * <p>
	 * Overrides the base class's setContentView() method
	 * <p>
	 * Call this method from OnCreate()
	 * 
	 * @param v
	 *            Set the activity content from a view.
	 */
	@Override
	public void setContentView(View v) {
		super.setContentView(v);
		updateContentView(v);
	}

	/**
	 * <p>
	 * Inflate the layout and calls {@link DownloadManager#setMainProgressView}
	 * to set the progress view.
	 * 
	 * @param layoutResId
	 *            An identifier for an XML layout resource to load ::
	 *            R.layout.XML file containing the UI layout.
	 * 
	 * @return void
	 * 
	 */

	private void updateContentView(int layoutResId) {

		// Any failure while inflating or finding views is only printed, and the activity keeps the
		// content set by super.setContentView.
		try {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the layout's root layout_* attributes are dropped. addView below
			// gives it the LinearLayout defaults.
			ViewGroup DefaultContentView = (ViewGroup) inflater.inflate(
					layoutResId, null);
			ViewGroup DynamicContentView = (ViewGroup) inflater.inflate(
					R.layout.dynamic_layout_design, null);

			LinearLayout MainLayoutParentView = (LinearLayout) DynamicContentView
					.findViewById(R.id.MainLayoutParentView);

			MainLayoutParentView.addView(DefaultContentView);

			View MainDownloadWindowView = DynamicContentView
					.findViewById(R.id.DragableParentView);

			// A new detector is made on each content change. Its listener passes double taps to
			// the download manager.
			mDetector = new GestureDetector(this, new CustomGestureListener());

			// Static call, so the progress view is held by DownloadManager as a whole, not per
			// activity.
			DownloadManager.setMainProgressView(MainDownloadWindowView);

			// When called from onCreate, downloadManager is still null because onResume sets it.
			// The dialog is shown here only if the content is changed later.
			if (bDialogStatus) {
				if (downloadManager != null) {
					// Show ProgressView
					downloadManager.showDialog();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Inflate the layout and calls {@link DownloadManager#setMainProgressView}
	 * to set the progress view.
	 * 
	 * @param v
	 *            Layout View
	 * 
	 * @return void
	 * 
	 */

	private void updateContentView(View v) {

		try {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ViewGroup DynamicContentView = (ViewGroup) inflater.inflate(
					R.layout.dynamic_layout_design, null);

			LinearLayout MainLayoutParentView = (LinearLayout) DynamicContentView
					.findViewById(R.id.MainLayoutParentView);

			MainLayoutParentView.removeAllViews();

			View MainDownloadWindowView = DynamicContentView
					.findViewById(R.id.DragableParentView);

			mDetector = new GestureDetector(this, new CustomGestureListener());

			DownloadManager.setMainProgressView(MainDownloadWindowView);

			if (bDialogStatus) {
				if (downloadManager != null) {
					// Show ProgressView
					downloadManager.showDialog();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Overrides the base class's onPause() method
	 * <p>
	 * <ol>
	 * <li> Hands all downloads over to the background.
	 * <li> Unregisters the download manager's broadcast receivers.
	 */
	@Override
	protected void onPause() {

		try {
			super.onPause();

			// Downloads are handed to the background first. Broadcasts then stop until onResume
			// registers the receivers again.
			if (downloadManager != null)
				downloadManager.handleAllBackgroundDownload();

			// Removes the broad cast listeners
			downloadManager.unregisterReceivers();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * <p>
	 * Overrides the base class's onDestroy() method
	 */

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * <p>
	 * Overrides the base class's onResume() method
	 * <p>
	 * Gets the DownloadManager instance and registers its broadcast
	 * receivers.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();
			if (downloadManager == null) {
				downloadManager = DownloadManager.getInstance(this);
			}

			if (downloadManager != null) {
				downloadManager = DownloadManager.getInstance(this);
			}
			// Paired with unregisterReceivers() in onPause(), so broadcasts are received only
			// while the activity is in the foreground.
			downloadManager.registerReceivers();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Return the current DownloadManager instance.
	 * 
	 * @return DownloadManager, or null before onResume() has run
	 */
	public DownloadManager getDownloadManager() {
		return downloadManager;
	}

	/**
	 * Forwards status changes to {@link #onDownloadStatusChanged}.
	 * 
	 * @param status
	 * @param Url
	 * @param filePath
	 */
	@Override
	public void onStatusChanged(Downloader.DownloadStatus status, String Url,
			String filePath) {

		onDownloadStatusChanged(status, Url, filePath);

	}

	@Override
	public Object onRetainNonConfigurationInstance() {

		return super.onRetainNonConfigurationInstance();

	}

	/**
	 * <p>
	 * Calls {@link Activity#onSaveInstanceState}
	 * <p>
	 * Saves whether the download dialog is visible.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// Call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);

		// Saves the static flag, so it reflects whatever dialog DownloadManager last showed or
		// dismissed. The key "dialog" must match onCreate and onRestoreInstanceState.
		savedInstanceState.putBoolean("dialog",
				DownloadManager.isDialogVisible);

	}

	/**
	 * Re-shows a visible download dialog with the new screen dimensions.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (downloadManager != null) {
			if (DownloadManager.isDialogVisible) {

				// Dismiss, refresh the screen size, then show again, so the dialog is laid out for
				// the new dimensions.
				downloadManager.dismissDialog();

				downloadManager.getScreenDimension();

				downloadManager.showDialog();
			}
		}

	}

	public abstract void onDownloadStatusChanged(
			Downloader.DownloadStatus status, String Url, String FileName);

	/**
	 * Shows the download dialog again if it was visible when the state was
	 * saved.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore state members from saved instance
		boolean status = savedInstanceState.getBoolean("dialog");

		// This runs before onResume, so on a new instance downloadManager is normally still null
		// here.
		if (status) {
			if (downloadManager != null) {
				// Show ProgressView
				downloadManager.showDialog();
			}
		}

	}

	public void setPositionOnScreen(int x, int y) {

		// The position is stored statically in DownloadManager, not per activity.
		DownloadManager.setPositionOnScreen(x, y);

	}

	@SuppressWarnings("static-access")
	public DownloadManager.DownloadManagerStatus addToDownloadManager(String Url) {

		// Lets downloads be added before onResume has run.
		if (downloadManager == null)
			downloadManager = DownloadManager.getInstance(this);

		return downloadManager.addToDownloadManagerList(Url);

	}

	/**
	 * Hands every touch to the double-tap detector too.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mDetector != null)
			mDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Passes double taps on the screen to the download manager's progress bar
	 * view.
	 */
	class CustomGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			// Clears the long-press flag before the progress view is toggled.
			DownloadManager.isLongPressed = false;

			if (downloadManager != null)
				downloadManager.handleProgressBarView();

			// Returning true consumes the double tap.
			return true;

		}

	}
}
