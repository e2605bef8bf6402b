/*
 * Fills a list of monthly patrika entries. Each row shows a thumbnail, a month label and a
 * download control whose state follows the shared DownloadManager. Tapping download hands the
 * entry's patrika path to the DownloadInterface given through setDownloadInterface and hides the
 * button. While a download runs, its percentage is read from SanskarPatrikaActivity.progressMap
 * under that same path and drawn as text and as a wheel. The click calls the interface without a
 * null check, so setDownloadInterface must be called before any download button is tapped.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.melrinex.sanskar.R;
import com.melrinex.sanskar.SanskarPatrikaActivity;
import com.melrinex.sanskar.Utilities;
import com.galbedex.entities.DownloadInterface;
import com.galbedex.entities.SanskarPatrika;
import com.brabelor.customviews.ProgressWheel;
import com.brabelor.downloadmanager.android.DownloadManager;

import java.util.ArrayList;
import java.util.Locale;

public class SanskarPatrikaListAdapter extends BaseAdapter {

	ArrayList<SanskarPatrika> alInput = new ArrayList<SanskarPatrika>();
	Context mContext;
	Activity mActivity;
	LayoutInflater inflater;
	Utilities objUtilities;
	ImageLoader imageLoader;

	DownloadManager objDownloadManager;
	DownloadInterface objDownloadInterface;

	public SanskarPatrikaListAdapter(Context mContext,
			ArrayList<SanskarPatrika> alInput) {
		this.mContext = mContext;
		// The context is cast to Activity, so the adapter must be built with an Activity; any
		// other Context throws ClassCastException here.
		mActivity = (Activity) mContext;
		this.alInput = alInput;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		objDownloadManager = DownloadManager.getInstance(mContext);
		objUtilities = new Utilities(mContext);
	}

	public void setDownloadInterface(DownloadInterface objDownloadInterface) {
		this.objDownloadInterface = objDownloadInterface;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled. A new row inflates the layout once and caches its child views in a
		// ViewHolder tag, and a reused row reads them back from that tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.view_sanskar_patrika_item, null);
			holder = new ViewHolder();
			holder.linlayProgress = (FrameLayout) convertView
					.findViewById(R.id.xlinlayProgress);
			holder.imgvwPatrikaImage = (ImageView) convertView
					.findViewById(R.id.ximgvwPatrikaImage);
			holder.txtvwMonthYear = (TextView) convertView
					.findViewById(R.id.xtxtvwMonthYear);
			holder.txtvwProgress = (TextView) convertView
					.findViewById(R.id.xtxtvwProgress);
			holder.imgvwDownload = (ImageView) convertView
					.findViewById(R.id.ximgvwDownloadSankarPatrika);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holder.progressWheel = (ProgressWheel) convertView
					.findViewById(R.id.progress_wheel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The click handler reads the row index back from this tag. It is rewritten on every bind,
		// so a recycled button always points at its current row.
		holder.imgvwDownload.setTag(position + "");
		// The month number is formatted with Utilities' month patterns in the US locale. It is
		// followed by the year currently selected in SanskarPatrikaActivity, not by a year taken
		// from the entry.
		holder.txtvwMonthYear.setText(objUtilities.formatDate(""
				+ alInput.get(position).getMonth(),
				Utilities.strDateFormatMonth,
				Utilities.strDateFormatDisplayMonth, Locale.US)
				+ " "
				+ SanskarPatrikaActivity.strCurrentSelectedYear);
		display(alInput.get(position).getImagePath(), holder.imgvwPatrikaImage,
				holder.progressBar);
		holder.imgvwDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iClickedPosition = Integer.parseInt(v.getTag().toString());
				objDownloadInterface.clickedOnDownload(alInput.get(
						iClickedPosition).getPatrikaPath());
				// The button is hidden at once so the row stops offering a second tap. The next
				// bind sets its visibility again from the download status.
				v.setVisibility(View.GONE);
			}
		});

		// Visibility follows the download status of the entry's path. In progress hides the
		// button, complete hides both the button and the progress, and incomplete shows only the
		// button.
		if (objDownloadManager.getStatus(alInput.get(position).getPatrikaPath()) == DownloadManager.Status.IN_PROGRESS) {
			holder.imgvwDownload.setVisibility(View.GONE);
			// The percentage is shown only once progressMap holds a value for this path. Until
			// then INVISIBLE hides the overlay but keeps its layout space.
			if (SanskarPatrikaActivity.progressMap.containsKey(alInput.get(
					position).getPatrikaPath())) {
				holder.linlayProgress.setVisibility(View.VISIBLE);
				int progress = SanskarPatrikaActivity.progressMap.get(alInput
						.get(position).getPatrikaPath());
				holder.txtvwProgress.setText(progress + "%");
				int iCircleProgress = getCircleProgress(progress);
				holder.progressWheel.setProgress(iCircleProgress);
			} else {
				holder.linlayProgress.setVisibility(View.INVISIBLE);
			}
		} else if (objDownloadManager.getStatus(alInput.get(position)
				.getPatrikaPath()) == DownloadManager.Status.COMPLETE) {
			holder.imgvwDownload.setVisibility(View.GONE);
			holder.linlayProgress.setVisibility(View.GONE);
		} else if (objDownloadManager.getStatus(alInput.get(position)
				.getPatrikaPath()) == DownloadManager.Status.INCOMPLETE) {
			holder.imgvwDownload.setVisibility(View.VISIBLE);
			holder.linlayProgress.setVisibility(View.GONE);
		}
		return convertView;
	}

	// maps a 0-100 percentage onto the wheel's 0-360 range
	private int getCircleProgress(int progress) {
		// For example, 50% gives 50*36/10 = 180. Integer division truncates, so 33% gives 1188/10
		// = 118.
		return progress * 36 / 10;
	}

	public class ViewHolder {
		FrameLayout linlayProgress;
		ImageView imgvwPatrikaImage, imgvwDownload;
		ProgressBar progressBar;
		TextView txtvwMonthYear, txtvwProgress;
		ProgressWheel progressWheel;
	}

	/**
	 * Loads the thumbnail URL built by Utilities.getThumbImageURL into imageView. progressBar
	 * shows from the start of the load until it completes, fails or is cancelled.
	 */
	public void display(String strURL, ImageView imageView,
			final ProgressBar progressBar) {

		imageLoader.displayImage(objUtilities.getThumbImageURL(strURL),
				imageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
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
