/*
 * Supplies list rows for downloaded files from its own copy of the DownloadInfo list given at
 * construction. Each row shows the file name, the downloaded size formatted by
 * DownloadManager.showFileSize, the stored date text, and a status icon that is visible only when
 * no file exists at the stored path. Rows alternate grey and white by position.
 */
package com.brabelor.downloadmanager.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * DownloadManager List Adapter
 */
public class DownloadCompleteListAdapter extends BaseAdapter {

	Context context;
	ArrayList<DownloadInfo> arrDownloadInfo;
	private LayoutInflater inflater = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param DownloadInfo
	 */
	public DownloadCompleteListAdapter(Context context,
			ArrayList<DownloadInfo> DownloadInfo) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;
		// A new list is filled so that later adds or removes on the caller's list do not change
		// what this adapter shows; the DownloadInfo objects themselves are still shared.
		this.arrDownloadInfo = new ArrayList<DownloadInfo>();
		this.arrDownloadInfo.addAll(DownloadInfo);

	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return arrDownloadInfo.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	public DownloadInfo getItem(int position) {
		return arrDownloadInfo.get(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}

	public String roundUpSize(float f) {
		return "";
	}

	/**
	 * Shows name, size, date and file status of a downloaded file
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as is, so every field below must be set again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_complete_row, null);

		}

		ImageView imgFileStatus = (ImageView) convertView
				.findViewById(R.id.ximgFileStaus);

		TextView txtFileName = (TextView) convertView
				.findViewById(R.id.xtxtFileName);

		TextView txtFileSize = (TextView) convertView
				.findViewById(R.id.xtxtFileSize);

		TextView txtDateTime = (TextView) convertView
				.findViewById(R.id.xtxtDateTime);

		txtFileName.setText(getItem(position).getFileName());

		// The size is stored as text; a null or non-numeric value makes parseLong throw, and
		// nothing here catches it.
		long lDownloadedSize = Long.parseLong(getItem(position).getDownloadedSize());
		
		txtFileSize.setText(DownloadManager.showFileSize(lDownloadedSize));

		txtDateTime.setText(getItem(position).getDownloadDateTime());

		// Checks the disk on every bind, so a file deleted after download shows the icon the next
		// time its row is drawn.
		if (getItem(position).isFileExist())
			imgFileStatus.setVisibility(View.INVISIBLE);
		else
			imgFileStatus.setVisibility(View.VISIBLE);

		// Position 0 is grey, position 1 is white, and so on.
		if (position % 2 == 0)
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.setting_grey));
		else
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.setting_white));

		return convertView;
	}

}
