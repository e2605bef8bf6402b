/*
 * Checks that opening YouTubePlayerActivity with a URL extra loads that video full screen and
 * stops BaseActivity's shared static media player. The test starts that player first, then builds
 * the activity and reads the text the player view writes into its first child.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** The YouTube player. */
@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerTest {

	@Test
	public void loadsVideoFullScreenAndStopsAudio() throws Exception {
		String strSong = "http://localhost:8765/files/Audio/bhajan1.mp3";
		// Registers a 5000 ms duration for this URL so the shadow player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(strSong), new MediaInfo(5000, 0));
		BaseActivity.mMediaPlayer = new MediaPlayer();
		BaseActivity.mMediaPlayer.setDataSource(strSong);
		BaseActivity.mMediaPlayer.prepare();
		BaseActivity.mMediaPlayer.start();
		// Idles the main looper 100 ms so the playing state settles before it is asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(BaseActivity.mMediaPlayer.isPlaying());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class)
				.putExtra("URL", "https://www.youtube.com/watch?v=stubVid0003");
		YouTubePlayerActivity activity = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
		// The first child is the TextView that YouTubePlayerView adds in its constructor.
		TextView txtvwPlayer = (TextView) ((ViewGroup) activity.findViewById(R.id.youtubeplayerview)).getChildAt(0);
		// The expected text follows showState: the id after "v=", then the full-screen flag.
		assertEquals("Video: stubVid0003\nFull screen: true", txtvwPlayer.getText().toString());
		assertFalse(BaseActivity.mMediaPlayer.isPlaying());
		// Clears the static player so later tests do not see this one.
		BaseActivity.mMediaPlayer = null;
	}
}
