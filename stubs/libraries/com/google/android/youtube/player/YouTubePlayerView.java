// Stand-in for the YouTube Android Player API (not served by any registry): the player view,
// written from the app's calls. It plays nothing; its TextView shows the loaded video id and
// whether the player is full screen.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	TextView txtvwPlayer;
	String strVideoID = "";
	boolean bFullscreen = false;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		txtvwPlayer = new TextView(context);
		addView(txtvwPlayer);
	}

	/** Hands the listener a player at once; the key is not checked. */
	public void initialize(String strDeveloperKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String strID) {
				strVideoID = strID;
				showState();
			}

			@Override
			public void setFullscreen(boolean bFull) {
				bFullscreen = bFull;
				showState();
			}
		}, false);
	}

	/** Shows e.g. "Video: abc\nFull screen: true". */
	void showState() {
		txtvwPlayer.setText("Video: " + strVideoID + "\nFull screen: " + bFullscreen);
	}
}
