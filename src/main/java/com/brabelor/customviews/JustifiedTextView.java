/*
 * Wraps the given text in a one-page HTML document whose body carries an inline CSS style, then
 * loads it into the WebView; the setters only pick the style and share one page template.
 */
package com.brabelor.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.melrinex.sanskar.R;

/**
 * A WebView that shows text (HTML allowed) justified, or centred.
 */
public class JustifiedTextView extends WebView {

	public JustifiedTextView(Context context) {
		super(context);
	}

	public JustifiedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String strText) {
		showText(strText, "text-align:justify");
	}

	public void setCenterText(String strText) {
		showText(strText, "text-align:center");
	}

	/** Centred, in app_text_color. */
	public void setColorCenterText(String strText) {
		// The colour resource is masked to its low 24 bits and printed as six hex digits, dropping
		// alpha; for example 0xFF336699 becomes "#336699".
		showText(strText, "text-align:center;color:" + String.format("#%06X",
				0xFFFFFF & getResources().getColor(R.color.app_text_color)));
	}

	private void showText(String strText, String strStyle) {
		// Each call replaces the whole page, so a later setter discards the earlier text.
		loadDataWithBaseURL(null, "<html><body style=\"" + strStyle + "\">" + strText
				+ "</body></html>", "text/html", "utf-8", null);
	}
}
