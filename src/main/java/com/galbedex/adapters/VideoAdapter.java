/*
 * Backs a list or grid whose rows can be either Videos or Albums from one mixed input list. Each
 * row shows a title and a thumbnail loaded through Universal Image Loader, with a progress bar
 * visible while loading. Video rows also show a video icon. Once setCurrentSelectedItem picks a
 * position, every album row except that one is drawn at half opacity. Rows are recycled through a
 * ViewHolder stored as each view's tag, so every bound row must reset the state that an earlier
 * item may have changed.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.melrinex.sanskar.R;
import com.melrinex.sanskar.Utilities;
import com.galbedex.entities.Albums;
import com.galbedex.entities.Videos;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

	private LayoutInflater inflater=null;
	TextView video_name;
	ViewHolder viewHolder;
	Activity activity;
	/**
	 * -1 means nothing is selected, so no album is dimmed.
	 */
	int iSelectedItem = -1;
	ImageLoader imageLoader;
	ArrayList<Videos> alVideos = new ArrayList<Videos>();
	/**
	 * Holds Videos and Albums objects side by side; getView picks the display by runtime type.
	 */
	ArrayList<Object> alInput = new ArrayList<Object>();
	Utilities objUtilities;
	public VideoAdapter(Context context,ArrayList<Object> alInput) {
		activity= (Activity) context;
		this.alInput=alInput;
		inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Returns the library's shared loader, which must already be configured before display
		// runs.
		imageLoader = ImageLoader.getInstance();
		objUtilities = new Utilities(context);
	}
	/**
	 * Redraws all rows so the new selection's dimming shows at once.
	 */
	public void setCurrentSelectedItem(int iSelectedItem){
		this.iSelectedItem = iSelectedItem;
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
	public View getView(int position, View convertView, ViewGroup parentView) {
		// A new holder is made on every call, but it is replaced by the cached one whenever a row
		// is reused.
		viewHolder = new ViewHolder();
		if(convertView==null){
			convertView = inflater.inflate(R.layout.view_video_item, null);
			viewHolder.imgvwAlbum = (ImageView)convertView.findViewById(R.id.ximgvwVideoThumb);
			viewHolder.imgvwVideoIcon = (ImageView)convertView.findViewById(R.id.ximgvwVideoIcon);
			viewHolder.txtvwVideoTitle = (TextView)convertView.findViewById(R.id.xtxtvwVideoTitle);
			viewHolder.pb =(ProgressBar) convertView.findViewById(R.id.progressBar);
			// Caching the looked-up views on the row lets reused rows skip findViewById.
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();            
		}
		
		// Guards against a position beyond the list. Objects that are neither Videos nor Albums
		// leave the row's previous content in place, but for the thumbnail's alpha: a reused row
		// is undimmed first.
		if(position<alInput.size()){
			Object object = alInput.get(position);
			viewHolder.imgvwAlbum.setAlpha(1.0f);
			if(object instanceof Videos){
				viewHolder.imgvwVideoIcon.setVisibility(View.VISIBLE);
				viewHolder.txtvwVideoTitle.setText(((Videos)object).getVideoName());
				display(((Videos)object).getImagePath(),viewHolder.imgvwAlbum,viewHolder.pb);
			}else if(object instanceof Albums){
				// GONE rather than INVISIBLE, so a recycled video row does not leave an album row
				// with a visible icon or a reserved gap.
				viewHolder.imgvwVideoIcon.setVisibility(View.GONE);
				viewHolder.txtvwVideoTitle.setText(((Albums)object).getAlbumName());
				display(((Albums)object).getImagePath(),viewHolder.imgvwAlbum,viewHolder.pb);
				// Dim every album except the selected one once a selection exists
				if(iSelectedItem!=-1){
					// With iSelectedItem 2, album rows at positions 0 and 1 get alpha 0.5 and
					// position 2 keeps 1.0.
					if(iSelectedItem==position)
						viewHolder.imgvwAlbum.setAlpha(1.0f);
					else
						viewHolder.imgvwAlbum.setAlpha(0.5f);
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Inner class, so holders are created only through an adapter instance, as getView does.
	 */
	public class ViewHolder {
		ProgressBar pb;
		ImageView imgvwAlbum,imgvwVideoIcon;
		TextView txtvwVideoTitle;
	}
	/**
	 * Loads the thumbnail URL derived from the given path by Utilities into the image view. The
	 * progress bar is shown when loading starts and hidden on success, failure or cancellation, so
	 * it is never left spinning.
	 */
	public void display(String strURL,final ImageView imageView,final ProgressBar progressBar) {
		imageLoader.displayImage(objUtilities.getThumbImageURL(strURL), imageView, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}
}
