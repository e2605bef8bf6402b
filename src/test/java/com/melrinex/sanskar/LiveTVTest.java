/*
 * Checks that Live TV starts the default channel's stream from the server, and that a tap on the
 * video hides the header and sets the window's full-screen flag, while a second tap restores both.
 * setUp resets the shared static bLiveTVFullScreen, so each run starts windowed.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Live TV plays the default channel; a tap on the video toggles full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveTVTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 5;
		BaseActivity.bLiveTVFullScreen = false;
	}

	@Test
	public void playsDefaultChannelAndTapTogglesFullScreen() {
		LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class).setup().get();
		VideoView videoView = (VideoView) activity.findViewById(R.id.xvdvwLiveTV);
		// The stream URI is set only after the channel reply arrives, so the test waits for it.
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(videoView).getVideoURIString() != null, 10000));
		// Channel 2 is the default one, though channel 1 comes first.
		assertEquals("http://localhost:8765/files/Live/satsang.m3u8", shadowOf(videoView).getVideoURIString());
		assertEquals(View.GONE, activity.findViewById(R.id.xlinlayNoData).getVisibility());

		videoView.performClick();
		assertTrue(BaseActivity.bLiveTVFullScreen);
		assertHeader(activity, View.GONE);
		// Full screen is checked three ways: the static flag, the hidden header views and the
		// window's FLAG_FULLSCREEN bit.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		videoView.performClick();
		assertFalse(BaseActivity.bLiveTVFullScreen);
		assertHeader(activity, View.VISIBLE);
		// The mask gives 0 once the second tap has cleared the bit.
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void assertHeader(LiveTVActivity activity, int iVisibility) {
		// These four views make up the header that full screen hides.
		for (int iID : new int[] { R.id.ximgvwSlideMenu, R.id.xtxtvwTitle, R.id.ximgvwAboutUs, R.id.xrellaySearchTitleContainer })
			assertEquals(iVisibility, activity.findViewById(iID).getVisibility());
	}
}
