package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import com.galbedex.entities.Saint;
import com.galbedex.entities.SaintData;
import com.galbedex.entities.Videos;

import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Sant Guru tabs against the stub server's saints. */
@RunWith(RobolectricTestRunner.class)
public class SantGuruTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 2;
		BaseActivity.alSaints = null;
		BaseActivity.objSaintData = null;
		SantGuruActivity.bFromSearch = false;
	}

	/**
	 * Opens Sant Guru on the saint at iPosition with tab iTab, the way the menu does before Home has
	 * its saints: the empty SaintData makes the tab's worker fetch them (getQuotes).
	 */
	private SantGuruActivity open(int iPosition, int iTab) {
		BaseActivity.iSelectedTabPosition = iTab;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SantGuruActivity.class)
				.putExtra("SelectedPosition", iPosition).putExtra("SaintData", new SaintData());
		return Robolectric.buildActivity(SantGuruActivity.class, intent).setup().get();
	}

	private static String lifeHtml(SantGuruActivity activity) {
		return shadowOf(activity.txtvwSantJivan).getLastLoadDataWithBaseURL() == null ? ""
				: shadowOf(activity.txtvwSantJivan).getLastLoadDataWithBaseURL().data;
	}

	private static void waitFor(BooleanSupplier cond) {
		assertTrue(AppTestSupport.idleUntil(cond, 10000));
	}

	/** Scrolls the grid to its last item, which asks for one page, and waits until the grid shows iCount items. */
	private static void scrollToEnd(SantGuruActivity activity, int iCount) {
		AppTestSupport.scrollToEndOnce(activity.mGridView, () -> activity.iCurrentPageIndex);
		waitFor(() -> activity.mGridView.getCount() == iCount);
	}

	/** The selected saint's life text; a tile at the bottom switches to another saint. */
	@Test
	public void lifeTabShowsSaintAndTilesSwitchSaints() {
		SantGuruActivity activity = open(1, 1);
		waitFor(() -> lifeHtml(activity).contains("Sadhvi Shanti Devi was born"));
		assertEquals("Sadhvi Shanti Devi", activity.txtvwSantName.getText().toString());
		assertEquals(3, activity.linlaySantGuruContainer.getChildCount());
		assertEquals(View.VISIBLE, activity.linlayLifeContainer.getVisibility());
		// The saints, the life now held by this one, still go into an intent (the menu's to Sant Guru).
		assertFalse(((Saint) BaseActivity.objSaintData.getAlSaints().get(1)).getAlJivan().isEmpty());
		new Intent().putExtra("SaintData", BaseActivity.objSaintData).writeToParcel(Parcel.obtain(), 0);

		activity.linlaySantGuruContainer.getChildAt(0).performClick();
		waitFor(() -> lifeHtml(activity).contains("Swami Anand Dev was born"));
		assertEquals("Swami Anand Dev", activity.txtvwSantName.getText().toString());
		assertEquals(3, activity.linlaySantGuruContainer.getChildCount());
	}

	/**
	 * The Video tab shows the saint's first page, loads the second once the end of
	 * the grid shows, and a tap opens the player on that video.
	 */
	@Test
	public void videoTabPagesAndOpensPlayer() {
		SantGuruActivity activity = open(0, 2);
		waitFor(() -> activity.mGridView.getAdapter() != null && activity.mGridView.getAdapter().getCount() == 10);

		scrollToEnd(activity, 20);

		activity.mGridView.performItemClick(null, 11, 11);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=stubS1V0012", intent.getStringExtra("URL"));
	}

	/**
	 * The Pravachan/Katha tab; a saint without any shows the no-data panel, another saint's
	 * tile loads that saint's grid, and a tap opens the player.
	 */
	@Test
	public void kathaTabShowsNoDataThenOtherSaintsGrid() {
		SantGuruActivity activity = open(2, 4);
		waitFor(() -> activity.linlayNoData.getVisibility() == View.VISIBLE);

		activity.linlaySantGuruContainer.getChildAt(1).performClick();
		waitFor(() -> activity.mGridView.getAdapter() != null && activity.mGridView.getAdapter().getCount() == 2);
		assertEquals(View.GONE, activity.linlayNoData.getVisibility());

		activity.mGridView.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=stubS2K0002", intent.getStringExtra("URL"));
	}

	/** Back on Video after Life, the next page follows the 20 videos loaded (21-22, once). */
	@Test
	public void videoPagingFollowsLoadedPagesAfterLifeTab() {
		SantGuruActivity activity = open(0, 2);
		waitFor(() -> activity.mGridView.getAdapter() != null && activity.mGridView.getAdapter().getCount() == 10);
		scrollToEnd(activity, 20);
		activity.btnLife.performClick();
		waitFor(() -> lifeHtml(activity).contains("Swami Anand Dev was born"));

		activity.btnVideo.performClick();
		activity.mGridView.setSelection(19);
		waitFor(() -> activity.mGridView.getAdapter().getCount() >= 22);
		Videos objVideos = (Videos) activity.mGridView.getAdapter().getItem(21);
		assertEquals("https://www.youtube.com/watch?v=stubS1V0022", objVideos.getVideoPath());
		assertEquals(22, activity.mGridView.getAdapter().getCount());
	}

	/**
	 * The Pravachan/Katha grid's end loads its page 2; back on Video, the end of the grid
	 * loads the next video page.
	 */
	@Test
	public void videoPagingGoesOnAfterKathaTab() {
		SantGuruActivity activity = open(0, 2);
		waitFor(() -> activity.mGridView.getAdapter() != null && activity.mGridView.getAdapter().getCount() == 10);
		activity.btnPravachanKatha.performClick();
		waitFor(() -> activity.mGridView.getAdapter() != null && activity.mGridView.getAdapter().getCount() == 10);
		scrollToEnd(activity, 11);

		activity.btnVideo.performClick();
		scrollToEnd(activity, 20);
	}

	/** The saint's programs, each date once, every time slot of a program listed. */
	@Test
	public void forthcomingTabListsProgramsByDate() {
		SantGuruActivity activity = open(0, 3);
		waitFor(() -> activity.lstvwAagami.getAdapter() != null);
		assertEquals("Swami Anand Dev", activity.txtvwSantNameAagami.getText().toString());
		// Days 0-6 one Bhagwat Katha each, day 9 Satsang, day 10 Satsang and Guru Vandana.
		assertEquals(10, activity.lstvwAagami.getAdapter().getCount());

		HashSet<String> setDates = new HashSet<String>();
		for (int i = 0; i < 10; i++) {
			View row = activity.lstvwAagami.getAdapter().getView(i, null, activity.lstvwAagami);
			TextView txtvwDate = (TextView) row.findViewById(R.id.xtxtvwDateAagami);
			if (txtvwDate.getVisibility() == View.VISIBLE)
				assertTrue(setDates.add(txtvwDate.getText().toString()));
			String strTimes = ((TextView) row.findViewById(R.id.xtxtvwTime1)).getText().toString();
			String strTitle = ((TextView) row.findViewById(R.id.xtxtvwProgramNameAagami)).getText().toString();
			// Bhagwat Katha has two slots (9-11 and 17-19), the others one.
			assertEquals(strTitle.equals("Shrimad Bhagwat Katha") ? 2 : 1, strTimes.split("\n").length);
		}
		assertEquals(9, setDates.size());
		assertTrue(((TextView) activity.lstvwAagami.getAdapter().getView(0, null, activity.lstvwAagami)
				.findViewById(R.id.xtxtvwTime1)).getText().toString().contains("5:00"));
	}

	/** A saint without programs shows the no-data panel under that saint's name. */
	@Test
	public void forthcomingTabNamesSaintWithoutPrograms() {
		SantGuruActivity activity = open(0, 3);
		waitFor(() -> activity.lstvwAagami.getAdapter() != null);
		activity.linlaySantGuruContainer.getChildAt(2).performClick();
		waitFor(() -> activity.linlayNoData.getVisibility() == View.VISIBLE);
		assertEquals("Acharya Gyan Prakash", activity.txtvwSantNameAagami.getText().toString());
	}

	/** The saint's photos in the cover flow; a tap shows the full image; back returns. */
	@Test
	public void photosTabShowsFullImageAndBack() {
		SantGuruActivity activity = open(0, 5);
		waitFor(() -> activity.myCarousel.getAdapter() != null && activity.myCarousel.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, activity.rellayCoverFlowContainer.getVisibility());

		activity.myCarousel.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, activity.frmlayFullImageContainer.getVisibility());
		assertEquals(View.GONE, activity.rellayCoverFlowContainer.getVisibility());
		waitFor(() -> activity.imgvwFullImage.getDrawable() != null
				&& activity.progressBar.getVisibility() == View.GONE);
		assertNotNull(activity.imgvwFullImage.getDrawable());

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.rellayCoverFlowContainer.getVisibility());
		assertEquals(View.GONE, activity.frmlayFullImageContainer.getVisibility());
		assertFalse(activity.isFinishing());
	}
}
