/*
 * Robolectric tests of two custom views, run with native graphics so that drawing gives real
 * pixels. The first test measures a CircularTextView against a plain TextView with the same text
 * to find the margin it adds. It then draws the circular view into a bitmap, samples pixels inside
 * and outside a green disc, and checks where the blue text lands. The second test scrolls a
 * ScrollViewExt over a tall child and records what its listener receives.
 */
package com.brabelor.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** CircularTextView and ScrollViewExt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

	Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void circularTextViewDrawsTextOnGreenCirclePaddedByRadius() {
		TextView plain = new TextView(mContext);
		CircularTextView circular = new CircularTextView(mContext);
		for (TextView textView : new TextView[] { plain, circular }) {
			textView.setText("Om");
			textView.setTextColor(Color.BLUE);
			int iSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			textView.measure(iSpec, iSpec);
		}
		// The radius, 30, added on each side; the text is narrower than the circle
		int iTextWidth = plain.getMeasuredWidth(), iTextHeight = plain.getMeasuredHeight();
		int iWidth = circular.getMeasuredWidth(), iHeight = circular.getMeasuredHeight();
		// Both views got the same text, color and unbounded measure specs, so any size difference
		// is the circular view's own margin, and 60 is two radii of 30.
		assertEquals(iTextWidth + 60, iWidth);
		assertEquals(iTextHeight + 60, iHeight);
		assertTrue(iTextWidth < 60);

		circular.layout(0, 0, iWidth, iHeight);
		Bitmap bitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
		circular.draw(new Canvas(bitmap));
		int iX = iWidth / 2, iY = iHeight / 2;
		// The disc has a radius of 30 about the centre, so 27 pixels below the centre lies inside
		// it, 33 pixels below lies outside, and the corner is never painted.
		assertEquals(Color.GREEN, bitmap.getPixel(iX, iY + 27));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(iX, iY + 33));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(0, 0));
		// Text pixels (blue) lie on the circle, none outside the box within the margin
		int iInCircle = 0;
		for (int x = 0; x < iWidth; x++)
			for (int y = 0; y < iHeight; y++) {
				// Only text has a blue component, since green and transparent pixels have none.
				// Every such pixel must stay within the box inset by the radius, and at least one
				// must fall inside the disc, which shows the text is painted over the circle.
				if (Color.blue(bitmap.getPixel(x, y)) == 0)
					continue;
				if (x < 30 || x >= 30 + iTextWidth || y < 30 || y >= 30 + iTextHeight)
					throw new AssertionError("text outside the margin box at " + x + "," + y);
				else if ((x - iX) * (x - iX) + (y - iY) * (y - iY) < 30 * 30)
					iInCircle++;
			}
		assertTrue(iInCircle > 0);
	}

	@Test
	public void scrollViewExtReportsEachScroll() {
		ScrollViewExt scrollView = new ScrollViewExt(mContext);
		View child = new View(mContext);
		// A 1000-pixel child in a 100-pixel viewport leaves room to scroll to both offsets below.
		child.setMinimumHeight(1000);
		scrollView.addView(child);
		scrollView.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, 100, 100);
		List<String> alScrolls = new ArrayList<>();
		scrollView.setScrollViewListener((view, iX, iY, iOldX, iOldY) ->
				alScrolls.add((view == scrollView) + " " + iX + "," + iY + " from " + iOldX + "," + iOldY));
		// scrollTo calls onScrollChanged at once, so no looper idling is needed; each report
		// carries the previous offset as its old value, which is why the second one starts from
		// 50.
		scrollView.scrollTo(0, 50);
		scrollView.scrollTo(0, 120);
		assertEquals(List.of("true 0,50 from 0,0", "true 0,120 from 0,50"), alScrolls);
	}
}
