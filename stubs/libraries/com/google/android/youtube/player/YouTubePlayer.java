// Stand-in for the YouTube Android Player API (not served by any registry): the player, written
// from the app's calls. YouTubePlayerView's player plays nothing.
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/** Loads the video with this id. */
	void loadVideo(String strVideoID);

	void setFullscreen(boolean bFullscreen);

	/** What hands out players: a YouTubePlayerView. */
	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
