// Stand-in for android-smart-image-view (not served by any registry): an ImageView that shows the
// image at a URL, loaded by Universal Image Loader; written from the app's calls.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the image at the URL once it has loaded. */
	public void setImageUrl(String strUrl) {
		ImageLoader.getInstance().displayImage(strUrl, this);
	}
}
