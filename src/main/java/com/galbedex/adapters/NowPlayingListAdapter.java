/*
 * Lists the songs in a now-playing queue, each row showing a name, a duration and an icon that
 * either marks the playing song or removes the row when tapped. The activity supplies the playing
 * song's ID, which chooses the icon, and the playing row's position, which keeps that row from
 * being removed. The list passed to the constructor is the one that removals change.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinex.sanskar.BhajanAartiActivity;
import com.melrinex.sanskar.R;
import com.galbedex.entities.AudioDetails;
import com.galbedex.entities.SongInterface;

import java.util.ArrayList;

public class NowPlayingListAdapter extends BaseAdapter {

	ArrayList<AudioDetails> alInput = new ArrayList<AudioDetails>();
	LayoutInflater inflater;
	Context mContext;
	Activity mActivity;
	SongInterface objSongInterface;
	/**
	 * -1 matches no row, so every row can be removed until a position is set.
	 */
	int currentSongPosition = -1;
	/**
	 * The playing icon appears only when this ID equals the row's audio ID and the activity's
	 * static MediaPlayer exists and is playing.
	 */
	int iCurrentPlayingSongID = 0;
	
	public void setSongInterfaceListener(SongInterface objSongInterface) {
		this.objSongInterface = objSongInterface;
	}

	public NowPlayingListAdapter(Context mContext, ArrayList<AudioDetails> alInput) {
		this.mContext = mContext;
		mActivity = (Activity) mContext;
		this.alInput = alInput;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	
	public void setCurrentPlayingSongPosition(int currentSongPosition) {
		this.currentSongPosition = currentSongPosition;
	}
	public void setCurrentPlayingID(int iCurrentPlayingSongID) {
		this.iCurrentPlayingSongID = iCurrentPlayingSongID;
	}
	
	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.view_now_playing_list_item, null);
		}

		TextView txtvwSongName = (TextView)convertView.findViewById(R.id.xtxtvwSongName);
		TextView txtvwSongDuration = (TextView)convertView.findViewById(R.id.xtxtvwSongDuration);
		ImageView imgvwRemoveSong = (ImageView)convertView.findViewById(R.id.ximgvwRemoveSong);

		
		// The tag holds the bind-time position as a string; notifyDataSetChanged rebinds the rows
		// after a removal, so the tags match the shortened list.
		imgvwRemoveSong.setTag(position+"");

		txtvwSongName.setText(alInput.get(position).getAudioName());
		txtvwSongDuration.setText(alInput.get(position).getDuration());

		if (alInput.size()>0) {
			
			// Every i that matches has the same ID as this row, and the row always matches itself,
			// so the icon is always set and depends only on this row's ID.
			for (int i = 0; i < alInput.size(); i++) {
				if (alInput.get(i).getAudioID() == alInput.get(position).getAudioID()) {
					
					if ((iCurrentPlayingSongID == alInput.get(i).getAudioID()) && 
					(BhajanAartiActivity.mMediaPlayer != null) && (BhajanAartiActivity.mMediaPlayer.isPlaying())) {
						imgvwRemoveSong.setImageResource(R.drawable.playing);
					} else {
						imgvwRemoveSong.setImageResource(R.drawable.remove_song);
					}
				}
			}
		}
		
		imgvwRemoveSong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int iSelectedPosition = Integer.parseInt(v.getTag().toString());
				// The row at currentSongPosition cannot be removed. Removing an earlier row shifts the
				// playing one down by one, and currentSongPosition follows it, as does the entry
				// that the activity steps from.
				if (iSelectedPosition != currentSongPosition) {
				alInput.remove(iSelectedPosition);
				// For example, with currentSongPosition 3, tapping row 1 removes it and moves both
				// positions to 2; tapping row 3 removes nothing but still refreshes the list.
				if (iSelectedPosition < currentSongPosition)
					BhajanAartiActivity.iSelectedAudioPosition = --currentSongPosition;
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

}
