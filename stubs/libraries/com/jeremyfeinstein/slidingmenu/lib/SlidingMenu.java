// Stand-in for the SlidingMenu library (not served by any registry): a plain sliding layout, the
// content above, the menu behind it, written from the app's calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * Holds the menu (behind) and the content (above). Showing the menu slides the content aside by
 * the behind width; the menu view is visible only while it shows.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;

	FrameLayout frmlayBehind, frmlayAbove;
	boolean bMenuShowing = false;
	int iBehindWidth = 0;
	// Kept: this layout only slides to the left, and has no drag gestures.
	int iMode = LEFT, iTouchModeAbove = TOUCHMODE_MARGIN;
	boolean bSlidingEnabled = true;
	// Used while the content slides: the menu dims by the fade degree and lags by the scroll scale.
	boolean bFadeEnabled = false;
	float fFadeDegree = 0, fBehindScrollScale = 0;

	public SlidingMenu(Context context) {
		super(context);
		frmlayBehind = new FrameLayout(context);
		frmlayBehind.setVisibility(INVISIBLE);
		frmlayAbove = new FrameLayout(context);
		addView(frmlayBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(frmlayAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the layout as the content, above the menu. */
	public void setContent(int layoutResID) {
		frmlayAbove.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, frmlayAbove);
	}

	/** Inflates the layout as the menu, behind the content. */
	public void setMenu(int layoutResID) {
		frmlayBehind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, frmlayBehind);
	}

	public void setMode(int iMode) {
		this.iMode = iMode;
	}

	public void setBehindWidth(int iWidth) {
		iBehindWidth = iWidth;
		frmlayBehind.getLayoutParams().width = iWidth;
		frmlayBehind.requestLayout();
		slide(bMenuShowing, false);
	}

	public void setFadeEnabled(boolean bFadeEnabled) {
		this.bFadeEnabled = bFadeEnabled;
	}

	public void setFadeDegree(float fFadeDegree) {
		this.fFadeDegree = fFadeDegree;
	}

	public void setBehindScrollScale(float fScale) {
		fBehindScrollScale = fScale;
	}

	public void setSlidingEnabled(boolean bSlidingEnabled) {
		this.bSlidingEnabled = bSlidingEnabled;
	}

	public void setTouchModeAbove(int iTouchMode) {
		iTouchModeAbove = iTouchMode;
	}

	public boolean isMenuShowing() {
		return bMenuShowing;
	}

	public void showMenu(boolean bAnimate) {
		slide(true, bAnimate);
	}

	/** Shows the menu when the content shows, else the content; animated. */
	public void toggle() {
		slide(!bMenuShowing, true);
	}

	private void slide(boolean bShow, boolean bAnimate) {
		bMenuShowing = bShow;
		int iWidth = iBehindWidth > 0 ? iBehindWidth : getWidth();
		float fAboveX = bShow ? iWidth : 0;
		float fBehindX = bShow ? 0 : -iWidth * fBehindScrollScale;
		float fBehindAlpha = (bShow || !bFadeEnabled) ? 1 : 1 - fFadeDegree;
		if (bShow)
			frmlayBehind.setVisibility(VISIBLE);
		if (bAnimate) {
			frmlayAbove.animate().translationX(fAboveX);
			frmlayBehind.animate().translationX(fBehindX).alpha(fBehindAlpha).withEndAction(new Runnable() {
				@Override
				public void run() {
					frmlayBehind.setVisibility(bMenuShowing ? VISIBLE : INVISIBLE);
				}
			});
		} else {
			frmlayAbove.animate().cancel();
			frmlayBehind.animate().cancel();
			frmlayAbove.setTranslationX(fAboveX);
			frmlayBehind.setTranslationX(fBehindX);
			frmlayBehind.setAlpha(fBehindAlpha);
			frmlayBehind.setVisibility(bShow ? VISIBLE : INVISIBLE);
		}
	}
}
