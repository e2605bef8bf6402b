// Stand-in for the FancyCoverFlow library (not served by any registry): the cover flow view, of
// which the app uses only its item LayoutParams; written from the app's calls.
package at.technikum.mti.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A Gallery of cover flow items.
 */
public class FancyCoverFlow extends Gallery {

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The size of one item. */
	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int iWidth, int iHeight) {
			super(iWidth, iHeight);
		}
	}
}
