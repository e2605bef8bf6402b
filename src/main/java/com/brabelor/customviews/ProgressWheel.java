/*
 * Draws a stroked arc that fills the view inside its padding, with the sweep taken from
 * setProgress; each setProgress call redraws, and the paint is set up once at construction from
 * the app text colour.
 */
package com.brabelor.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melrinex.sanskar.R;

/**
 * Draws an arc of setProgress degrees (0 to 360), clockwise from the top.
 */
public class ProgressWheel extends View {

	private final Paint mArcPaint = new Paint();
	private final RectF rectArc = new RectF();
	private int iProgress = 0;

	public ProgressWheel(Context context) {
		super(context);
		setupPaint();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupPaint();
	}

	private void setupPaint() {
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setAntiAlias(true);
		// 4 dp converted to pixels, for example 8 px at density 2.
		mArcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		mArcPaint.setColor(getResources().getColor(R.color.app_text_color));
	}

	public void setProgress(int iProgress) {
		this.iProgress = iProgress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on the oval's edge, so the bounds are inset by half its width to
		// keep the arc inside the view.
		float fInset = mArcPaint.getStrokeWidth() / 2;
		rectArc.set(getPaddingLeft() + fInset, getPaddingTop() + fInset,
				getWidth() - getPaddingRight() - fInset, getHeight() - getPaddingBottom() - fInset);
		canvas.drawArc(rectArc, -90, iProgress, false, mArcPaint);
	}
}
