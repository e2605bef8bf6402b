// Stand-in for the GAMA Carousel library (not served by any registry): a horizontal carousel built
// on android.widget.Gallery, written from the app's calls.
package com.digitalaria.gama.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * A Gallery: the selected item sits in the middle, and a tap on an item reaches the
 * OnItemClickListener.
 */
public class Carousel extends Gallery {

	/** Hears each selection, the first (after the adapter is set and laid out) included. */
	public interface OnItemSelectionUpdatedListener {
		void onItemSelectionUpdated(AdapterView<?> parent, View view, int position);
	}

	// Kept: a Gallery is a flat, finite, non-bouncing row that draws its selected item on top.
	int iType = 0;
	boolean bOverScrollBounceEnabled, bInfiniteScrollEnabled, bItemRearrangeEnabled;

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int iType) {
		this.iType = iType;
	}

	public void setOverScrollBounceEnabled(boolean bEnabled) {
		bOverScrollBounceEnabled = bEnabled;
	}

	public void setInfiniteScrollEnabled(boolean bEnabled) {
		bInfiniteScrollEnabled = bEnabled;
	}

	public void setItemRearrangeEnabled(boolean bEnabled) {
		bItemRearrangeEnabled = bEnabled;
	}

	public void setOnItemSelectionUpdatedListener(final OnItemSelectionUpdatedListener listener) {
		setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemSelectionUpdated(parent, view, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
