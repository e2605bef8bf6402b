/*
 * Binds a list of blog posts to recycled rows that show the title, the description and the blogger
 * name as rendered HTML, plus a thumbnail loaded asynchronously through the shared ImageLoader
 * instance. Each row's position is stored on its container, and a tap reports that position to the
 * BlogItemClickInterface given through setBlogItemClickInterface, so that listener must be set
 * before any row can be tapped.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.melrinex.sanskar.R;
import com.melrinex.sanskar.Utilities;
import com.galbedex.entities.Blog;
import com.galbedex.entities.BlogItemClickInterface;

import java.util.ArrayList;

public class BlogListAdapter extends BaseAdapter {
	
	/**
	 * Elements are typed as Object, but getView casts every one it binds to Blog, so each element
	 * must be a Blog or binding that row throws ClassCastException.
	 */
	ArrayList<Object> alBlogInput = new ArrayList<Object>();
	LayoutInflater inflater;
	Context mContext;
	Activity mActivity;
	Typeface typeface;
	BlogItemClickInterface objBlogItemClickInterface;
    Utilities objUtilities;
	
    ImageLoader imageLoader;

	/**
	 * The click handler calls this receiver without a null check, so a tap before it is set throws
	 * NullPointerException.
	 */
	public void setBlogItemClickInterface(BlogItemClickInterface objBlogItemClickInterface) {
		this.objBlogItemClickInterface = objBlogItemClickInterface;
	}

	public BlogListAdapter(Context mContext, ArrayList<Object> alBlogInput) {
		this.mContext = mContext;
		mActivity = (Activity) mContext;
		typeface = Typeface.createFromAsset(this.mContext.getAssets(),
         "fonts/OPENSANS-LIGHT.TTF");
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.alBlogInput = alBlogInput;
		objUtilities = new Utilities(mContext);
		
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public int getCount() {
		return this.alBlogInput.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Blog, so callers get an Integer index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parentView) {
		
		// A recycled row is reused as it is, because its text, tag, click listener and image are
		// all rebound below for the new position.
		if(convertView == null){ 
			convertView = inflater.inflate(R.layout.view_blog_list_item, null);
		}
		
		final RelativeLayout rellayContainer = (RelativeLayout) convertView.findViewById(R.id.xrellayBlogItemContainer);
		
		final TextView txtvwTitle = (TextView) convertView.findViewById(R.id.xtxtvwBlogTitle);
		final TextView txtvwSubTitle = (TextView) convertView.findViewById(R.id.xtxtvwBlogSubTitle);
		final TextView txtvwBloggerName = (TextView) convertView.findViewById(R.id.xtxtvwBloggerName);
		final ImageView imgvwBlogImage = (ImageView) convertView.findViewById(R.id.ximgvwBlogImage);
		
		final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
		 
		txtvwTitle.setText(Html.fromHtml(((Blog)alBlogInput.get(position)).getTitle()));
		// The description has its p tags stripped by removePTags before HTML rendering, so the
		// subtitle does not gain paragraph spacing from them.
		txtvwSubTitle.setText(Html.fromHtml(objUtilities.removePTags(((Blog)alBlogInput.get(position)).getDescription())));
     	txtvwBloggerName.setText(Html.fromHtml(((Blog)alBlogInput.get(position)).getBloggerName()));
  		// The position is stored as a string so the click handler can parse it back; it is
  		// rewritten on each bind, so a recycled row reports its current position.
  		rellayContainer.setTag(position+"");
        
 	   	rellayContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int iSelectedPosition = Integer.parseInt(v.getTag().toString());
				objBlogItemClickInterface.itemClicked(iSelectedPosition);
			}
		});
 	   	// The thumbnail URL is derived from the post's image path; the listener shows the progress
 	   	// bar when loading starts and hides it on both success and failure.
 	   	imageLoader.displayImage(objUtilities.getThumbImageURL(((Blog)alBlogInput.get(position)).getImagePath()), 
				imgvwBlogImage,
				new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				
				progressBar.setVisibility(View.VISIBLE);
			}
			});
	
		return convertView;
	}
}
