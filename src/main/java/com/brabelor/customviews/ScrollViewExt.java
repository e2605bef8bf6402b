/*
 * Forwards each scroll position change, after ScrollView has handled it, to at most one listener;
 * a later setScrollViewListener replaces it and null stops the reports.
 */
package com.brabelor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to its ScrollViewListener.
 */
public class ScrollViewExt extends ScrollView {

	private ScrollViewListener scrollViewListener = null;

	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int iX, int iY, int iOldX, int iOldY) {
		super.onScrollChanged(iX, iY, iOldX, iOldY);
		// Until a listener is set, scrolling still works and nothing is reported.
		if (scrollViewListener != null)
			scrollViewListener.onScrollChanged(this, iX, iY, iOldX, iOldY);
	}
}
