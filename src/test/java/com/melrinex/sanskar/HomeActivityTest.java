/*
 * Drives the intro screen and Home under Robolectric, against the server AppTestSupport starts,
 * and checks which activity each user action starts. setUp resets the static selection state in
 * BaseActivity before each test, because those statics outlive any one activity. Each test builds
 * an activity, waits with AppTestSupport.idleUntil for its asynchronous reply to reach the views,
 * and then reads shadows for loaded HTML, video URIs, dialogs and started intents. assertOpened is
 * also used by MenuTest; it checks both the started activity and that the caller finished.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.brabelor.customviews.JustifiedTextView;
import com.digitalaria.gama.carousel.Carousel;
import com.galbedex.entities.Saint;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The intro clip; Home's saints, quote, no-data panel and offline alert; the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() {
		// Each activity below is built after these calls, so its first request finds the server
		// running and the network reported as up.
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 0;
		BaseActivity.iSelectedSaintPosition = 0;
		// A null list keeps saints from an earlier test out of the shared static field.
		BaseActivity.alSaints = null;
	}

	@Test
	public void introEndOrTapOpensHome() {
		// The video URI below embeds this resource id, so the id is checked first and compared as
		// it stands.
		assertEquals(2131099648, R.raw.intro);
		IntroVideoActivity intro = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
		VideoView videoView = (VideoView) intro.findViewById(R.id.videoViewIntro);
		assertEquals("android.resource://com.melrinex.sanskar/2131099648", shadowOf(videoView).getVideoURIString());
		// Calling the registered completion listener directly ends playback; the test passes a
		// null player.
		shadowOf(videoView).getOnCompletionListener().onCompletion(null);
		assertOpened(intro, HomeActivity.class);

		intro = Robolectric.buildActivity(IntroVideoActivity.class).setup().get();
		// A tap: a down and an up touch, which open Home once
		intro.findViewById(R.id.videoViewIntro).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		intro.findViewById(R.id.videoViewIntro).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertOpened(intro, HomeActivity.class);
		// Nothing else is queued, so the down and the up did not each open Home.
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void saintsFillCarouselWithQuoteAndTapOpensSantGuru() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Carousel carousel = (Carousel) home.findViewById(R.id.carousel);
		JustifiedTextView quote = (JustifiedTextView) home.findViewById(R.id.xtxtvwJustifiedQoute);
		// The quote HTML is waited on because it arrives asynchronously; the carousel assertions
		// after it rely on this wait.
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(quote).getLastLoadDataWithBaseURL() != null, 10000));
		assertEquals(3, carousel.getAdapter().getCount());
		assertEquals("Sadhvi Shanti Devi", ((Saint) carousel.getAdapter().getItem(1)).getSaintName());
		// Saint 1's quote "<p>Service to others is the truest prayer.</p>", its tags dropped
		assertTrue(shadowOf(quote).getLastLoadDataWithBaseURL().data
				.contains(">\u201C Service to others is the truest prayer. \u201D<"));
		assertEquals(View.GONE, home.findViewById(R.id.xlinlayNoData).getVisibility());
		// Saint 2's "<p>\u201CA calm mind ...\u201D</p>" is quoted already; saint 3's quote only opens with a mark.
		carousel.setSelection(1);
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(quote).getLastLoadDataWithBaseURL().data
				.contains(">\u201CA calm mind hears what a busy one cannot.\u201D<"), 10000));
		// In the expected text for saint 3, a space comes before its own opening mark and before
		// the added closing mark.
		carousel.setSelection(2);
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(quote).getLastLoadDataWithBaseURL().data
				.contains("> \u201CKnowledge grows when it is shared. \u201D<"), 10000));

		// Position 1 reaches SantGuru as SelectedPosition, and the shared index becomes 2, the
		// same index the SantGuru tile sets in bottomTileOpensItsSection.
		carousel.performItemClick(null, 1, 1);
		Intent intent = assertOpened(home, SantGuruActivity.class);
		assertEquals(1, intent.getIntExtra("SelectedPosition", -1));
		assertEquals(2, BaseActivity.iSelectedItemIndex);
	}

	@Test
	public void failedReplyShowsNoDataPanel() {
		// The server can't be reached: every connection goes through a proxy on a closed port.
		ProxySelector proxySelector = ProxySelector.getDefault();
		// The default selector is JVM-wide, so it must be restored in finally, or later tests in
		// the same JVM could not reach their server either.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			View noData = home.findViewById(R.id.xlinlayNoData);
			// A failed reply shows the no-data panel, hides the quote scroller and sets no
			// carousel adapter.
			assertTrue(AppTestSupport.idleUntil(() -> noData.getVisibility() == View.VISIBLE, 10000));
			assertEquals(View.GONE, home.findViewById(R.id.xscrvwQouteContainer).getVisibility());
			assertNull(((Carousel) home.findViewById(R.id.carousel)).getAdapter());
		} finally {
			ProxySelector.setDefault(proxySelector);
		}
	}

	@Test
	public void offlineShowsConnectionAlertAndSendsNoRequest() {
		// With the network off, the alert is already showing when setup returns.
		AppTestSupport.setNetwork(false);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(home.getString(R.string.check_internet_connection),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// No loading dialog, and after a while neither saints nor the no-data panel
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The condition is never true, so this idles the full 1000 ms, giving any stray request
		// time to land; the result is ignored.
		AppTestSupport.idleUntil(() -> false, 1000);
		assertNull(((Carousel) home.findViewById(R.id.carousel)).getAdapter());
		assertEquals(View.GONE, home.findViewById(R.id.xlinlayNoData).getVisibility());
	}

	@Test
	public void bottomTileOpensItsSection() {
		AppTestSupport.setNetwork(false);
		String[] strarrItems = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.bottombar_items);
		Class<?>[] arrSections = { BhajanAartiActivity.class, SantGuruActivity.class, BlogActivity.class,
				WallpaperActivity.class, LiveTVActivity.class, KarykramVivaranActivity.class,
				AajKaPanchangActivity.class, SanskarPatrikaActivity.class };
		// Tiles are matched to arrSections by index, so the string array and this class list must
		// keep the same length and order.
		assertEquals(arrSections.length, strarrItems.length);
		for (int i = 0; i < strarrItems.length; i++) {
			// A fresh Home is built for each tile, because each click finishes the Home that was
			// clicked.
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			LinearLayout linlayTiles = (LinearLayout) home.findViewById(R.id.xlinlayBottomOptionsContainer);
			assertEquals(strarrItems.length, linlayTiles.getChildCount());
			View tile = linlayTiles.getChildAt(i);
			assertEquals(strarrItems[i], ((TextView) tile.findViewById(R.id.xtxtvwSantName)).getText().toString());
			tile.findViewById(R.id.xfrmlayImageTextContainer).performClick();
			// The start is posted with a delay; idling the main looper for 20 ms runs it.
			assertNull(shadowOf(home).getNextStartedActivity());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			assertOpened(home, arrSections[i]);
			// Each tile sets the shared index to its position plus one, with Home keeping 0.
			assertEquals(i + 1, BaseActivity.iSelectedItemIndex);
		}
	}

	/** The activity started cls and finished; gives the intent. */
	static Intent assertOpened(Activity activity, Class<?> cls) {
		// getNextStartedActivity also removes the intent from the shadow's queue, so a later call
		// sees only newer starts; introEndOrTapOpensHome relies on this.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return intent;
	}
}
