/*
 * Callback that receives the scrolled view and its new and old x and y offsets.
 */
package com.brabelor.customviews;

public interface ScrollViewListener {
	void onScrollChanged(ScrollViewExt scrollView, int iX, int iY, int iOldX,
			int iOldY);
}
