package com.galbedex.adapters;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.galbedex.entities.Images;
import com.galbedex.entities.Saint;
import com.melrinex.sanskar.R;
import com.melrinex.sanskar.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The carousel's adapter: one image per Saint (getImageURL) or Images (getImagePath) item, its
 * thumbnail loaded with ImageLoader, image_placeholder shown until it loads or when it fails.
 */
public class GamaCoverFlowAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<Object> alInput;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	Utilities objUtilities;
	/** 0 until setDimension: the item views keep the carousel's default size. */
	int iWidth, iHeight;

	public GamaCoverFlowAdapter(Context mContext, ArrayList<Object> alInput) {
		this.mContext = mContext;
		this.alInput = alInput;
		imageLoader = ImageLoader.getInstance();
		objUtilities = new Utilities(mContext);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_placeholder)
				.showImageOnFail(R.drawable.image_placeholder)
				.cacheInMemory().build();
	}

	/**
	 * Sizes the item views and refreshes them. It is called on every layout pass, so only a
	 * change refreshes (a refresh lays out again).
	 */
	public void setDimension(int iWidth, int iHeight) {
		if (this.iWidth == iWidth && this.iHeight == iHeight)
			return;
		this.iWidth = iWidth;
		this.iHeight = iHeight;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alInput.size();
	}

	@Override
	public Object getItem(int position) {
		return alInput.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (iWidth > 0)
			imageView.setLayoutParams(new Gallery.LayoutParams(iWidth, iHeight));

		Object objItem = alInput.get(position);
		String strURL = objItem instanceof Saint ? ((Saint) objItem).getImageURL()
				: ((Images) objItem).getImagePath();
		imageLoader.displayImage(objUtilities.getThumbImageURL(strURL), imageView, options);
		return imageView;
	}
}
