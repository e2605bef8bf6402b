/*
 * Plays one YouTube video full screen. The link arrives as the URL intent extra and its video ID
 * is extracted through Utilities. Once the player initializes, any playing app media is stopped
 * and the video is loaded; an initialization failure is ignored.
 */
package com.melrinex.sanskar;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";
	public String VIDEO_ID = "";
	public String strYoutubeLink = "";
	Utilities objUtilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtubeplayer);
		// Requires the starting intent to carry extras with a URL; without extras this call
		// throws.
		strYoutubeLink = getIntent().getExtras().getString("URL");

		objUtilities = new Utilities(YouTubePlayerActivity.this);
		VIDEO_ID = objUtilities.getYoutubeVideoID(strYoutubeLink);
		YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtubeplayerview);
		youTubeView.initialize(API_KEY, this);
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {

		// A restored player keeps its video, so stopping other media and loading happen only on a
		// fresh start.
		if (!wasRestored) {

			// The shared player is stopped and reset only while playing, so music started
			// elsewhere in the app does not play over the video.
			if (BaseActivity.mMediaPlayer != null && BaseActivity.mMediaPlayer.isPlaying()) {
				BaseActivity.mMediaPlayer.stop();
				BaseActivity.mMediaPlayer.reset();
			}
			player.loadVideo(VIDEO_ID);

			player.setFullscreen(true);

		}
	}
}
