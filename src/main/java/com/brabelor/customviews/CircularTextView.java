/*
 * Draws a filled, anti-aliased green circle centred in the view, then lets TextView draw its text
 * over it.
 */
package com.brabelor.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class CircularTextView extends TextView {

	private final Paint mCirclePaint = new Paint();
	/**
	 * Used as the padding on every side and as the circle radius, so the circle is always 60 px
	 * across.
	 */
	private static final int PADDING = 30;

	public CircularTextView(Context context) {
		super(context);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(Color.GREEN);
		setPadding(PADDING, PADDING, PADDING, PADDING);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Draw the green circle
		c.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, PADDING,
				mCirclePaint);

		// Draw the text on top of the circle
		super.onDraw(c);
	}
}
