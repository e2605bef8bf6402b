/*
 * Supplies one list row per AudioDetails in the input list, each showing the song name and an icon
 * that passes that song to the listener's addToPlaylist when tapped. A row whose audio ID is also
 * in the now-playing list hides the icon. It shows the playing drawable instead when that ID
 * equals the current playing ID and the shared BhajanAartiActivity media player exists and is
 * playing. setNowPlayingList redraws at once, while setCurrentPlayingSongID only takes effect at
 * the next redraw, such as a call to setData.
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

public class SongListAdapter extends BaseAdapter{
	Context mContext;		
	Activity mActivity;
	LayoutInflater inflater;
	SongInterface objSongInterface;
	/**
	 * Zero until set, so with no song set no row matches.
	 */
	int iCurrentPlayingSongID = 0;
	ArrayList<AudioDetails> alInput = new ArrayList<AudioDetails>();
	ArrayList<AudioDetails> alNowPlaying = new ArrayList<AudioDetails>();
	
	public SongListAdapter(Context context,ArrayList<AudioDetails> alInput){
		this.mContext=context;
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity=(Activity) mContext;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.alInput = alInput;
	}
	public void setSongInterfaceListener(SongInterface objSongInterface){
		this.objSongInterface = objSongInterface;
	}
	public void setNowPlayingList(ArrayList<AudioDetails> alNowPlaying){
		this.alNowPlaying = alNowPlaying;
		notifyDataSetChanged();
	}
	public void setCurrentPlayingSongID(int iCurrentPlayingSongID){
		// Does not redraw, so the playing icon lags until something calls notifyDataSetChanged.
		this.iCurrentPlayingSongID = iCurrentPlayingSongID;
	}
	@Override
	public int getCount() {
		return alInput.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the AudioDetails at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parentView) {
		TextView txtvwSongName;
		final ImageView imgvwAddNowPlaying;
		// A fresh row is inflated on every call and convertView is not reused, so each row starts
		// from the layout's default icon and visibility.
		View view = inflater.inflate(R.layout.view_album_songs_list_item, null);
		txtvwSongName = (TextView)view.findViewById(R.id.xtxtvwSongName);
		imgvwAddNowPlaying = (ImageView)view.findViewById(R.id.ximgvwAddPlaying);
		// The position is stored as a string so the click handler can recover which song the icon
		// belongs to.
		imgvwAddNowPlaying.setTag(""+position);
		txtvwSongName.setText(alInput.get(position).getAudioName());
		if(alNowPlaying.size()>0){
			// Songs are matched by audio ID, not object identity, so a copy with the same ID in
			// the now-playing list still counts.
			for(int i=0;i<alNowPlaying.size();i++){
				if(alNowPlaying.get(i).getAudioID()==alInput.get(position).getAudioID()){
					// Songs already in the now-playing list show the playing icon only while actually playing
					if(iCurrentPlayingSongID==alNowPlaying.get(i).getAudioID()
							&& BhajanAartiActivity.mMediaPlayer!=null && BhajanAartiActivity.mMediaPlayer.isPlaying())
						imgvwAddNowPlaying.setImageResource(R.drawable.playing);
					else
						imgvwAddNowPlaying.setVisibility(View.INVISIBLE);
				}
			}
		}
		imgvwAddNowPlaying.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int iClickedPosition = Integer.parseInt(v.getTag().toString());
				// Requires setSongInterfaceListener to have been called before any icon is tapped.
				objSongInterface.addToPlaylist(alInput.get(iClickedPosition));
			}
		});
		return view;
	}
	
	/**
	 * The position is not used; every row is redrawn.
	 */
	public void setData(int position){
		notifyDataSetChanged();
	}
}
