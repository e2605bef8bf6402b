package com.brabelor.downloadmanager.android;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup window shown next to an anchor view.
 * 
 * @see DownloadView
 * 
 * Customized the popup for positioning using the method 
 * {@link #setAnimationToWindow()}.
 */

public class DropDownWindow {

	protected final View anchor;
	private final PopupWindow window;
	private View root;
	private final WindowManager windowManager;

	public int iHeight;

	List<String> listData;
	int iSearchListNumber;
	String strTitle;
	String[] strHints;
	ArrayList<List<String>> SearchList;

	/**
	 * Constructor
	 */
	public DropDownWindow(View anchor, int MenuIndex, View mainWindowView) {
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());

		this.iHeight = 200;

		// when a touch even happens outside of the window
		// make the window go away
		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				// Only touches outside the window are consumed. Other touches still reach the
				// content.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					DropDownWindow.this.window.dismiss();
					result = true;
				}
				return result;
			}
		});

		// Any dismissal, including a touch outside, brings back the main view.
		// setOnDismissListener replaces this listener, and showMainView is then no longer called.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				DownloadManager.showMainView();
			}
		});

		windowManager = (WindowManager) this.anchor.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Called from the constructor, so subclass overrides run before subclass field
		// initialisers and constructor bodies finish.
		onCreate(MenuIndex, mainWindowView);
	}

	/**
	 * Anything you want to have happen before the window is shown.
	 */
	protected void onShow() {
	}

	/**
	 * Anything you want to have done when the object is
	 * created. Mostly, this is just the setting of the content view.
	 * 
	 * @param MenuIndex
	 * @param mainWindowView
	 * 
	 */
	protected void onCreate(int MenuIndex, View mainWindowView) {
	}

	private void preShow() {

		// Size and flags are applied only when the window is not already showing.
		if (!window.isShowing()) {
			if (root == null) {
				// root is set only by setContentView, so a subclass must call it in onCreate.
				throw new IllegalStateException(
						"setContentView was not called with a view to display.");
			}

			window.setWidth(DMConstants.iModifiedDeviceWidth);
			window.setHeight(DMConstants.iModifiedDeviceHeight);
			window.setTouchable(true);
			window.setFocusable(true);
			// Needed for ACTION_OUTSIDE to reach the touch interceptor.
			window.setOutsideTouchable(true);

			window.setContentView(root);
		}
	}

	/**
	 * Sets the content view. Probably should be called from {@link #onCreate}.
	 * 
	 * @param root
	 *            the view or layout to show. This will override any views
	 *            thatwere previously set
	 */
	public void setContentView(View root) {
		this.root = root;
		window.setContentView(root);
	}

	/**
	 * Sets the content view. Probably should be called from {@link #onCreate}.
	 * 
	 * @param layoutResID
	 *            the resource id of the layout to show. This will override any
	 *            views that were previously set
	 */
	public void setContentView(int layoutResID) {
		LayoutInflater inflator = (LayoutInflater) anchor.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(inflator.inflate(layoutResID, null));
	}

	/**
	 * If you want to do anything when the window is dismissed
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		window.setOnDismissListener(listener);
	}

	/**
	 * Shows like a pop down menu from the anchor view
	 */
	public void showLikePopDownMenu() {
		preShow();
		setAnimationToWindow();
		// Only this show method sets the static flag. dismiss() clears it.
		DownloadManager.isDialogVisible = true;

	}

	/**
	 * Shows like a pop down menu from the anchor view.
	 * 
	 * @param xOffset
	 *            offset in X direction
	 * @param yOffset
	 *            offset in Y direction
	 */
	public void showLikePopDownMenu(int xOffset, int yOffset) {
		preShow();
		window.showAsDropDown(anchor, xOffset, yOffset);
	}

	/**
	 * Shows the window above the anchor view (below it when there is no room), or dismisses it if it is
	 * already showing.
	 */
	public void showLikeQuickAction() {
		showLikeQuickAction(0, 0);
	}

	/**
	 * Shows the window above the anchor view (below it when there is no room), or dismisses it if it is
	 * already showing. The root view is measured first.
	 * 
	 * @param xOffset
	 *            offset in the X direction
	 * @param yOffset
	 *            offset in the Y direction
	 */
	public void showLikeQuickAction(int xOffset, int yOffset) {
		preShow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		root.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		int rootWidth = root.getMeasuredWidth();
		int rootHeight = root.getMeasuredHeight();

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos = ((screenWidth - rootWidth) / 2) + xOffset;
		int yPos = anchorRect.top - rootHeight + yOffset;

		// display on bottom
		if (rootHeight > anchorRect.top) {
			yPos = anchorRect.bottom + yOffset;
		}

		// Acts as a toggle: a call while the window is showing dismisses it.
		synchronized (this) {
			if (!window.isShowing()) {
				// Places the window centred across the screen, above the anchor, or below it
				// when there is no room above, moved by the offsets.
				window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, xPos, yPos);
			} else {
				window.dismiss();
			}

		}
	}

	/**
	 * If the window is showing, dismiss it
	 */
	public void dismiss() {
		window.dismiss();
		DownloadManager.isDialogVisible = false;
	}

	/**
	 * Shows the window on the side of the anchor where it fits on screen,
	 * with a matching animation.
	 */
	void setAnimationToWindow() {

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		int sourceX = location[0];
		int sourceY = location[1];

		// Example: anchor at x=100 and window width 300 give DestinationX 400. On a 480-wide
		// screen that fits, so the window opens to the right.
		int DestinationX = sourceX + DMConstants.iModifiedDeviceWidth;
		int DestinationY = sourceY + DMConstants.iModifiedDeviceHeight;

		// The test is strict, so a window ending exactly at the screen edge opens on the other
		// side.
		if (DestinationX < DMConstants.iDeviceWidth) {

			if (DestinationY < DMConstants.iDeviceHeight) {

				// Fits right of and below the anchor
				window.setAnimationStyle(R.style.Animations_TDLR);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
						location[1] + anchor.getHeight());

			} else {
				// Fits right of and above the anchor
				window.setAnimationStyle(R.style.Animations_DTLR);
				// Shifted up by its full height, so its bottom edge meets the anchor's top.
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0],
						location[1] - DMConstants.iModifiedDeviceHeight);
			}

		} else {

			if (DestinationY < DMConstants.iDeviceHeight) {

				// Fits left of and below the anchor
				window.setAnimationStyle(R.style.Animations_TDRL);
				// Shifted left by its full width, so its right edge meets the anchor's left edge.
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]
						- DMConstants.iModifiedDeviceWidth, location[1]
						+ anchor.getHeight());

			} else {

				// Fits left of and above the anchor
				window.setAnimationStyle(R.style.Animations_DTRL);
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]
						- DMConstants.iModifiedDeviceWidth,
						location[1] - DMConstants.iModifiedDeviceHeight);
			}
		}
	}

	/**
	 * <br/>Checks the window is showing or not
	 */
	public boolean isShowing() {
		return window.isShowing();
	}

}
