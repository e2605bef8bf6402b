package com.brabelor.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

public class CircularTextView extends TextView {

	private final Paint mCirclePaint = new Paint();
	/**
	 * Used both as the circle radius and as the margin added on each side.
	 */
	private static final int PADDING = 30;

	public CircularTextView(Context context) {
		super(context);
		mCirclePaint.setStyle(Paint.Style.FILL);
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setColor(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas c) {
		// Draw the green circle
		c.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, PADDING,
				mCirclePaint);

		// Draw the text on top of the circle
		super.onDraw(c);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A text width of 40 becomes 40 + 2 * 30 = 100, which resolveSize then limits to the
		// parent's spec.
		int width = resolveSize(getMeasuredWidth() + PADDING * 2,
				widthMeasureSpec);
		int height = resolveSize(getMeasuredHeight() + PADDING * 2,
				heightMeasureSpec);
		this.setMeasuredDimension(width, height);
	}
}
