/*
 * Drives the header search from each section screen and checks where a tapped result leads: an
 * album, a video, a saint, a blog, a wallpaper or a magazine issue. A test opens a section with
 * open, which waits for its first load to finish. search types the query, takes the intent for
 * SearchActivity, and builds that activity while the section is paused and then stopped. tap
 * clicks a result row and returns whatever intent it started. reopen hands that intent back to the
 * still-running section controller and resumes it. setUp resets the static fields these activities
 * share, so one test's selection, search flag, player or download state does not carry into the
 * next.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DMConstants;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.galbedex.entities.Albums;
import com.galbedex.entities.Blog;
import com.galbedex.entities.Saint;
import com.galbedex.entities.SaintData;
import com.galbedex.entities.SanskarPatrika;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The header search, and a search result opening its item. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		AppTestSupport.mountSd();
		// alSearchResults is a static list read through the class, so it is cleared here;
		// otherwise the row positions tapped below would point at an earlier test's results.
		SearchActivity.alSearchResults.clear();
		BaseActivity.iSelectedTabPosition = 1;
		BaseActivity.iSelectedSaintPosition = 0;
		// No player or now-playing list from an earlier test is left behind when the Bhajan/Aarti
		// screen starts.
		BaseActivity.mMediaPlayer = null;
		BaseActivity.alNowPlaying = null;
		BhajanAartiActivity.bFromSearch = false;
		// -1 is the value albumOpensBhajanAartiWithItsSongs checks again afterwards, to show that
		// a search return leaves the song selection untouched.
		BhajanAartiActivity.iSelectedAudioPosition = -1;
		BlogActivity.bFromSearch = false;
		SantGuruActivity.bFromSearch = false;
		SanskarPatrikaActivity.bFromSearch = false;
		// Empty, so patrikaOpensWithThatIssueDownloading sees the section set its own first year
		// ("2026") before the search changes it.
		SanskarPatrikaActivity.strCurrentSelectedYear = "";
		// The download manager's static folder, network flag and dialog flag are reset, so the
		// image and magazine downloads start from the same state in every test.
		DMConstants.strDefaultFolder = "";
		DownloadManager.netWorkAvailable = true;
		DownloadManager.isDialogVisible = false;
	}

	/** Opens a section screen and waits for its own first load. */
	private <T extends BaseActivity> ActivityController<T> open(Class<T> cls, int iSection, Intent intent) {
		// The caller passes the section number that matches its class: 1 Bhajan/Aarti, 2 Sant
		// Guru, 3 Blog, 4 Wallpaper, 8 Patrika.
		BaseActivity.iSelectedItemIndex = iSection;
		ActivityController<T> section = Robolectric.buildActivity(cls, intent).setup();
		// The first load shows Utilities.progressDialog; once that field is back to null, the
		// section's data is in place before any search runs. If that takes more than 10 s, the
		// test fails.
		assertTrue(AppTestSupport.idleUntil(() -> Utilities.progressDialog == null, 10000));
		return section;
	}

	/** The header search: the search icon, the query typed, the keyboard's search action. */
	private void type(BaseActivity activity, String strQuery) {
		// The search icon opens the SearchView. Its text field only has a framework id, so it is
		// found by name through getIdentifier.
		activity.findViewById(R.id.ximgvwSearchFirst).performClick();
		TextView txtvwQuery = (TextView) activity.findViewById(R.id.searchView)
				.findViewById(activity.getResources().getIdentifier("android:id/search_src_text", null, null));
		txtvwQuery.setText(strQuery);
		// The query is submitted with IME_ACTION_SEARCH, as the keyboard's search key would do.
		txtvwQuery.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** Searches from the section screen, which pauses and stops while SearchActivity shows. */
	private SearchActivity search(ActivityController<? extends BaseActivity> section, String strQuery) {
		BaseActivity activity = section.get();
		type(activity, strQuery);
		// The start of SearchActivity can come after queued work, so the test idles until a
		// started intent is waiting and only then takes it.
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		// The section is paused before SearchActivity is built and stopped after it is resumed, so
		// the section goes through onPause and onStop as it does when another screen covers it.
		section.pause();
		SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		section.stop();
		return searchActivity;
	}

	/** A result's intent for the (singleTask) section screen goes to its running instance. */
	private <T extends BaseActivity> T reopen(ActivityController<T> section, Intent intent) throws Exception {
		// reopen first checks that the intent targets this section's class and that the manifest
		// declares it singleTask. Only then is it right to deliver the intent to the running
		// instance instead of building a new one.
		assertEquals(section.get().getClass().getName(), intent.getComponent().getClassName());
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(intent.getComponent(), 0).launchMode);
		// newIntent passes the result's intent to the same instance, then restart, start and
		// resume bring the stopped section back, so the tests read the screen the result went to.
		return section.newIntent(intent).restart().start().resume().get();
	}

	private View row(SearchActivity searchActivity, int iPosition) {
		ListView listView = (ListView) searchActivity.findViewById(R.id.xlstvwSearchResults);
		// getView with a null convertView builds a fresh row straight from the adapter, so no
		// layout pass of the ListView is needed.
		return listView.getAdapter().getView(iPosition, null, listView);
	}

	/** Taps a result row; gives the intent it started, if any. */
	private Intent tap(SearchActivity searchActivity, int iPosition) {
		// The click goes to the row's xrellayBlogItemContainer view, not to
		// ListView.performItemClick. The intent read afterwards is null when the tap started
		// nothing.
		row(searchActivity, iPosition).findViewById(R.id.xrellayBlogItemContainer).performClick();
		return shadowOf(searchActivity).getNextStartedActivity();
	}

	private Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	@Test
	public void searchListsResults() {
		SearchActivity searchActivity = search(open(BhajanAartiActivity.class, 1, intent(BhajanAartiActivity.class)), "aarti");
		ListView listView = (ListView) searchActivity.findViewById(R.id.xlstvwSearchResults);
		// "aarti" matches two results here, and row 1 is the album Evening Aarti.
		assertEquals(2, listView.getAdapter().getCount());
		assertEquals("Evening Aarti",
				((TextView) row(searchActivity, 1).findViewById(R.id.xtxtvwBlogTitle)).getText().toString());
	}

	@Test
	public void emptyQueryAndNoResults() {
		BlogActivity blog = open(BlogActivity.class, 3, intent(BlogActivity.class)).get();
		// A query of spaces only gives a toast and no search. "zzz" matches nothing, so an alert
		// shows and no activity is started.
		type(blog, "  ");
		assertEquals("Please insert search text.", ShadowToast.getTextOfLatestToast());
		type(blog, "zzz");
		AppTestSupport.waitForAlert("No records found.");
		assertNull(shadowOf(blog).getNextStartedActivity());
	}

	@Test
	public void albumOpensBhajanAartiWithItsSongs() throws Exception {
		ActivityController<BhajanAartiActivity> section = open(BhajanAartiActivity.class, 1, intent(BhajanAartiActivity.class));
		BhajanAartiActivity album = reopen(section, tap(search(section, "aarti"), 1));
		// the drawer's header names the album, its rows are the album's songs; the album is listed once
		assertTrue(AppTestSupport.idleUntil(() -> "Evening Aarti".equals(album.headerTextView.getText().toString()), 10000));
		// The reopened album lists its four songs, and entry 2 belongs to album 2. Album 2 appears
		// exactly once in alAlbums, so the search return did not add a second copy of it.
		assertEquals(4, album.mDrawerList.getAdapter().getCount());
		assertEquals(2, album.alAudioDetails.get(2).getAlbumID());
		assertEquals(1, album.alAlbums.stream().filter(objAlbum -> ((Albums) objAlbum).getAlbumID() == 2).count());
		// the search return taps the album; the song to play is left alone
		assertEquals(-1, BhajanAartiActivity.iSelectedAudioPosition);
	}

	/** An album past the loaded page is added to the grid and opens with its songs. */
	@Test
	public void albumNotYetLoadedOpensWithItsSongs() throws Exception {
		ActivityController<BhajanAartiActivity> section = open(BhajanAartiActivity.class, 1, intent(BhajanAartiActivity.class));
		// "mantra" gives a single result, album 11, which was not in the section's first load.
		BhajanAartiActivity album = reopen(section, tap(search(section, "mantra"), 0));
		assertTrue(AppTestSupport.idleUntil(() -> "Mantra Jaap".equals(album.headerTextView.getText().toString()), 10000));
		assertEquals(4, album.mDrawerList.getAdapter().getCount());
		// After the reopen, album 11 sits at index 10 of alAlbums, after the albums already
		// loaded.
		assertEquals(11, ((Albums) album.alAlbums.get(10)).getAlbumID());
	}

	@Test
	public void videoOpensPlayer() {
		ActivityController<BhajanAartiActivity> section = open(BhajanAartiActivity.class, 1, intent(BhajanAartiActivity.class));
		// Switching to the Video tab and waiting for its load makes "aarti" return videos. Tapping
		// row 1 then starts YouTubePlayerActivity directly instead of going back to the section.
		section.get().findViewById(R.id.xlinlayVideoTabContainer).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> Utilities.progressDialog == null, 10000));
		Intent intent = tap(search(section, "aarti"), 1);
		assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("https://www.youtube.com/watch?v=stubVid0010", intent.getStringExtra("URL"));
	}

	@Test
	public void saintOpensSantGuruOnThatSaintOnce() throws Exception {
		// Three saints are built by hand and stored in the static alSaints and objSaintData, so
		// Sant Guru opens with its list already filled; saint i gets ID i + 1.
		ArrayList<Object> alSaints = new ArrayList<Object>();
		String[] strarrNames = { "Swami Anand Dev", "Sadhvi Shanti Devi", "Acharya Gyan Prakash" };
		for (int i = 0; i < 3; i++) {
			Saint saint = new Saint();
			saint.setSaintID(i + 1);
			saint.setSaintName(strarrNames[i]);
			saint.setImageURL("http://localhost:8765/files/Images/Sant/sant" + (i + 1) + ".png");
			alSaints.add(saint);
		}
		BaseActivity.alSaints = alSaints;
		BaseActivity.objSaintData = new SaintData();
		BaseActivity.objSaintData.setAlSaints(alSaints);
		ActivityController<SantGuruActivity> section = open(SantGuruActivity.class, 2, intent(SantGuruActivity.class)
				.putExtra("SaintData", BaseActivity.objSaintData).putExtra("SelectedPosition", 0));
		// "dev" is searched from Sant Guru; row 1 of the results maps to SelectedPosition 1,
		// Sadhvi Shanti Devi.
		SearchActivity searchActivity = search(section, "dev");
		Intent intent = tap(searchActivity, 1);
		assertEquals(1, intent.getIntExtra("SelectedPosition", -1));
		// A second read finds no other started intent, so one tap starts one screen.
		assertNull(shadowOf(searchActivity).getNextStartedActivity());
		// The Life tab shows the tapped saint, not the first
		SantGuruActivity santGuru = reopen(section, intent);
		// The Life tab's text goes through loadDataWithBaseURL; waiting for "Shanti Devi" in it
		// shows the reopened screen switched away from saint 0.
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(santGuru.txtvwSantJivan).getLastLoadDataWithBaseURL() != null
				&& shadowOf(santGuru.txtvwSantJivan).getLastLoadDataWithBaseURL().data.contains("Shanti Devi"), 10000));
	}

	@Test
	public void blogOpensItsDetails() throws Exception {
		ActivityController<BlogActivity> section = open(BlogActivity.class, 3, intent(BlogActivity.class));
		BlogActivity details = reopen(section, tap(search(section, "yoga"), 1));
		// The blog's details panel is shown, and its title equals the title of result row 1 in
		// alSearchResults.
		assertEquals(View.VISIBLE, details.findViewById(R.id.xlinlayBlogDetailsContainer).getVisibility());
		assertEquals(((Blog) SearchActivity.alSearchResults.get(1)).getTitle(),
				((TextView) details.findViewById(R.id.xtxtvwBlogTitleDetails)).getText().toString());
	}

	@Test
	public void imageShowsFullImageWithDownload() {
		ActivityController<WallpaperActivity> section = open(WallpaperActivity.class, 4, intent(WallpaperActivity.class));
		// A wallpaper result starts no activity; the full image opens in a dialog instead, read
		// with getLatestDialog.
		assertNull(tap(search(section, "krishna"), 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View imgvwDownload = dialog.findViewById(R.id.ximgvwDownloadImage);
		// The download icon in the dialog appears only after the full image has loaded. The
		// download is confirmed on the alert, and the file is named from the image title and
		// result index 0.
		assertTrue(AppTestSupport.idleUntil(() -> imgvwDownload.getVisibility() == View.VISIBLE, 10000));
		imgvwDownload.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppTestSupport.idleUntil(
				() -> "Image saved in your sdcard.".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				section.get().getString(R.string.app_name) + "/Shri Krishna 0.png").length() > 0);
	}

	@Test
	public void patrikaOpensWithThatIssueDownloading() throws Exception {
		ActivityController<SanskarPatrikaActivity> section = open(SanskarPatrikaActivity.class, 8, intent(SanskarPatrikaActivity.class));
		// The section's first load selects 2026, the newest year.
		assertEquals("2026", SanskarPatrikaActivity.strCurrentSelectedYear);
		// October 2025: a year that is not the newest
		Intent intent = tap(search(section, "2025"), 3);
		// The tap itself switches strCurrentSelectedYear to 2025, before the section is reopened.
		assertEquals("2025", SanskarPatrikaActivity.strCurrentSelectedYear);
		SanskarPatrikaActivity issue = reopen(section, intent);
		String strUrl = "http://localhost:8765/files/Patrika/Sanskar_Patrika_2025_10.pdf";
		DownloadManager downloadManager = DownloadManager.getInstance(issue);
		// Reopening with the issue starts the download of its PDF; the test waits for COMPLETE and
		// then checks the file exists on disk.
		assertTrue(AppTestSupport.idleUntil(
				() -> downloadManager.getStatus(strUrl) == DownloadManager.Status.COMPLETE, 10000));
		assertTrue(new File(downloadManager.getFilePath(strUrl)).exists());
		assertEquals("2025", ((TextView) issue.findViewById(R.id.xtxtvwSelectedYear)).getText().toString());
		GridView grdvwIssues = (GridView) issue.findViewById(R.id.gridView);
		// The grid now holds the six 2025 issues, and its year label matches.
		assertEquals(6, grdvwIssues.getAdapter().getCount());
		assertEquals("2025", ((SanskarPatrika) grdvwIssues.getAdapter().getItem(0)).getYear());
	}
}
