/*
 * Tests the magazine screen: choosing a year, the issue grid, and downloads through the activity's
 * DownloadManager, with the server supplying issue lists and PDF files. setUp mounts storage and
 * clears the static year, the search flag, the default folder and DownloadManager's static network
 * and dialog flags. It then builds the activity and waits for the current year's 12 issues with
 * some cells laid out. The download tests click a cell's icon and follow dm.getStatus for that
 * issue's URL. Two of them compare the saved file with the server copy under stubs/server. cell
 * and path read a grid child and its issue URL by position.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.downloadmanager.android.DMConstants;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.galbedex.entities.SanskarPatrika;

import java.io.File;
import java.nio.file.Files;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sanskar Patrika's years, issues and the issue download. */
@RunWith(RobolectricTestRunner.class)
public class SanskarPatrikaTest {

	/**
	 * The controller is kept so that a test can drive the lifecycle itself, as the search test
	 * does.
	 */
	ActivityController<SanskarPatrikaActivity> ctl;
	SanskarPatrikaActivity activity;
	GridView grid;
	DownloadManager dm;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		// Storage is mounted before the activity is built, because the tests' downloads save files
		// through dm.getFilePath.
		AppTestSupport.mountSd();
		BaseActivity.iSelectedItemIndex = 8;
		SanskarPatrikaActivity.strCurrentSelectedYear = "";
		SanskarPatrikaActivity.bFromSearch = false;
		DMConstants.strDefaultFolder = "";
		// These DownloadManager fields are static, so each test starts with the network marked up
		// and no dialog marked as showing.
		DownloadManager.netWorkAvailable = true;
		DownloadManager.isDialogVisible = false;

		ctl = Robolectric.buildActivity(SanskarPatrikaActivity.class).setup();
		activity = ctl.get();
		grid = (GridView) activity.findViewById(R.id.gridView);
		dm = activity.objDownloadManager;
		// The default year has 12 issues; more than two cells must be laid out because the tests
		// touch cells 0, 1 and 2.
		assertTrue(AppTestSupport.idleUntil(() -> grid.getCount() == 12 && grid.getChildCount() > 2, 10000));
	}

	View cell(int i) {
		// Idling first lets any pending adapter or layout work rebuild the grid before a child is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(i);
	}

	String path(int i) {
		return activity.alSanskarPatrikas.get(i).getPatrikaPath();
	}

	@Test
	public void yearPickerLoadsThatYearsIssuesAndAnIssueDownloadsWithProgressAndOpens() throws Exception {
		// 2026 is shown first; the picker lists two years, with 2025 second.
		assertEquals("2026", ((TextView) activity.findViewById(R.id.xtxtvwSelectedYear)).getText().toString());
		activity.findViewById(R.id.ximgvwDownArrow).performClick();
		AlertDialog yearDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		ListView lstvwYears = yearDialog.getListView();
		assertEquals(2, lstvwYears.getCount());
		assertEquals("2025", lstvwYears.getAdapter().getItem(1).toString());
		lstvwYears.performItemClick(null, 1, 1);
		// Picking 2025 reloads the grid with its 6 issues, the first one being the 2025_07 file.
		assertTrue(AppTestSupport.idleUntil(() -> grid.getCount() == 6 && grid.getChildCount() > 0, 10000));
		assertEquals("http://localhost:8765/files/Patrika/Sanskar_Patrika_2025_07.pdf", path(0));

		String url = path(0);
		cell(0).findViewById(R.id.ximgvwDownloadSankarPatrika).performClick();
		// The click starts the download at once, so the status is already IN_PROGRESS before any
		// looper work.
		assertEquals(DownloadManager.Status.IN_PROGRESS, dm.getStatus(url));
		// Task by task, to see the cell between the progress and the end of the download.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		String strProgressSeen = null;
		long lEnd = System.currentTimeMillis() + 10000;
		// Running one main-looper task at a time, and sleeping when none is queued, lets the cell
		// be read after each progress update, before completion hides the progress row.
		while (dm.getStatus(url) != DownloadManager.Status.COMPLETE && System.currentTimeMillis() < lEnd) {
			if (looper.isIdle())
				Thread.sleep(10);
			else
				looper.runOneTask();
			View progress = grid.getChildAt(0).findViewById(R.id.xlinlayProgress);
			if (progress.getVisibility() == View.VISIBLE)
				strProgressSeen = ((TextView) progress.findViewById(R.id.xtxtvwProgress)).getText().toString();
		}
		assertEquals(DownloadManager.Status.COMPLETE, dm.getStatus(url));
		// The last progress text seen while the row was visible must be 100%.
		assertEquals("100%", strProgressSeen);
		File file = new File(dm.getFilePath(url));
		// Byte-for-byte equality with the server's source file shows the whole body was written.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/Patrika/Sanskar_Patrika_2025_07.pdf").toPath()),
				Files.readAllBytes(file.toPath()));
		assertEquals(View.GONE, cell(0).findViewById(R.id.ximgvwDownloadSankarPatrika).getVisibility());
		assertEquals(View.GONE, cell(0).findViewById(R.id.xlinlayProgress).getVisibility());

		// A tap on a downloaded issue opens it in ViewerActivity, with the saved file as the
		// intent data.
		grid.performItemClick(cell(0), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(file, new File(intent.getData().getPath()));
	}

	/** Back from a search on a year that has no issues (any more): an empty grid, no issue opened. */
	@Test
	public void searchReturnToAYearWithoutIssuesOpensNone() {
		SanskarPatrikaActivity.bFromSearch = true;
		SanskarPatrikaActivity.strCurrentSelectedYear = "2024";
		// The stop and restart with a new intent run the activity's return path with bFromSearch
		// set and the year 2024.
		ctl.pause().stop().newIntent(new Intent(activity, SanskarPatrikaActivity.class)).restart().start().resume();
		// The wait also requires the progress dialog to be gone, so the check below runs after the
		// 2024 reply has been handled.
		assertTrue(AppTestSupport.idleUntil(() -> Utilities.progressDialog == null && grid.getCount() == 0, 10000));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedDownloadEndsIncompleteAndShowsTheIconAgain() {
		// An issue the server has no file for, held in the list the grid shows.
		SanskarPatrika objMissing = activity.alSanskarPatrikas.get(1);
		// The path is changed on the object the grid shows, so the cell's click downloads this
		// URL.
		objMissing.setPatrikaPath("http://localhost:8765/files/Patrika/Sanskar_Patrika_missing.pdf");
		cell(1).findViewById(R.id.ximgvwDownloadSankarPatrika).performClick();

		// Any status other than IN_PROGRESS ends the wait; the next line then requires INCOMPLETE.
		assertTrue(AppTestSupport.idleUntil(() -> dm.getStatus(path(1)) != DownloadManager.Status.IN_PROGRESS, 10000));
		assertEquals(DownloadManager.Status.INCOMPLETE, dm.getStatus(path(1)));
		assertEquals("FAILED", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cell(1).findViewById(R.id.ximgvwDownloadSankarPatrika).getVisibility());
		// No partial file is left at the download path.
		assertFalse(new File(dm.getFilePath(path(1))).exists());
	}

	@Test
	public void aDownloadWaitsWhileTheNetworkIsDownAndFinishesWhenItReturns() throws Exception {
		String url = path(2);
		// No active network, as Android reports it.
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network followed by the connectivity broadcast clears DownloadManager's
		// static network flag, as the assert below checks.
		shadowOf(cm).setActiveNetworkInfo(null);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DownloadManager.netWorkAvailable);

		cell(2).findViewById(R.id.ximgvwDownloadSankarPatrika).performClick();
		Thread.sleep(300); // a started download of this file ends within it
		shadowOf(Looper.getMainLooper()).idle();
		// The status is still IN_PROGRESS and no file exists, so while offline the download waits
		// instead of failing.
		assertEquals(DownloadManager.Status.IN_PROGRESS, dm.getStatus(url));
		assertFalse(new File(dm.getFilePath(url)).exists());

		// Turning the network back on and broadcasting again lets the waiting download finish.
		AppTestSupport.setNetwork(true);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(AppTestSupport.idleUntil(() -> dm.getStatus(url) == DownloadManager.Status.COMPLETE, 10000));
		// Matching the length of the server's 2026_03 file shows the whole file arrived.
		assertEquals(new File("stubs/server/files/Patrika/Sanskar_Patrika_2026_03.pdf").length(),
				new File(dm.getFilePath(url)).length());
	}
}
