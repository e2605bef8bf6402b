/*
 * Robolectric tests that drive the download manager through a minimal DownloadActivity subclass
 * against a local stub server. setUp starts the server, reports a connected network and a mounted
 * SD card, and resets static DownloadManager fields before the activity is built. A download is
 * held by reporting a lost network with changeNetworkType(-1) and let go with
 * changeNetworkType(1); the tests then idle the main looper until the status callback fires. One
 * test follows the floating count view and its double-tap popup list. The other plants a partial
 * file and checks that the finished file continues from it.
 */
package com.brabelor.downloadmanager.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrinex.sanskar.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The download manager seen from an activity that extends DownloadActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	/**
	 * Records each status callback as "STATUS url" so tests can wait for it and compare the
	 * sequence.
	 */
	public static class TestDownloadActivity extends DownloadActivity {
		ArrayList<String> alEnded = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_calendar);
		}

		@Override
		public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String FileName) {
			alEnded.add(status + " " + Url);
		}
	}

	/**
	 * The stub server serves this URL from SERVER_FILE's path, so the downloaded bytes and sizes
	 * can be checked against that file.
	 */
	static final String URL = "http://localhost:8765/files/Patrika/Sanskar_Patrika_2026_05.pdf";
	static final File SERVER_FILE = new File("stubs/server/files/Patrika/Sanskar_Patrika_2026_05.pdf");

	TestDownloadActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		AppTestSupport.mountSd();
		// These statics can keep values from an earlier test, so they are reset before the
		// activity that reads them is built.
		DMConstants.strDefaultFolder = "";
		DownloadManager.netWorkAvailable = true;
		DownloadManager.isDialogVisible = false;
		activity = Robolectric.buildActivity(TestDownloadActivity.class).setup().get();
	}

	/**
	 * Two down/up pairs 150 ms apart at the same point make a double tap; lAt shifts the whole
	 * gesture ahead of now, so a later double tap is not read as part of an earlier one. Idling
	 * the main looper then runs whatever the taps posted.
	 */
	void doubleTap(long lAt) {
		long t = SystemClock.uptimeMillis() + lAt;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void floatingViewCountsRunningDownloadsAndDoubleTapTogglesTheList() {
		View floating = DownloadManager.objMainView;
		TextView txtvwCount = (TextView) floating.findViewById(R.id.xtxtvwDownloadCount);
		// Held by a lost network, so the download is seen running.
		DownloadManager.changeNetworkType(-1);
		assertEquals(DownloadManager.DownloadManagerStatus.ADDED, activity.addToDownloadManager(URL));
		// A URL still queued is refused, so the count stays at 1.
		assertEquals(DownloadManager.DownloadManagerStatus.ALREADY_IN_PROGRESS, activity.addToDownloadManager(URL));
		assertEquals("1", txtvwCount.getText().toString());

		DownloadManager.changeNetworkType(1);
		// With the network back the held download runs on a worker thread, and the wait allows up
		// to 10 s for its callback.
		assertTrue(AppTestSupport.idleUntil(() -> !activity.alEnded.isEmpty(), 10000));
		assertEquals(Arrays.asList("COMPLETED " + URL), activity.alEnded);
		assertEquals("0", txtvwCount.getText().toString());
		// Once finished, the same URL is recognised as already downloaded instead of being queued
		// again.
		assertEquals(DownloadManager.DownloadManagerStatus.ALREADY_COMPLETE, activity.addToDownloadManager(URL));

		// The first double tap opens the list as a popup and hides the floating view; the one a
		// second later closes the popup and shows the view again.
		doubleTap(0);
		assertTrue(DownloadManager.isDialogVisible);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView lstvwDownloads = (ListView) popup.getContentView();
		assertEquals(1, lstvwDownloads.getAdapter().getCount());
		View row = lstvwDownloads.getAdapter().getView(0, null, lstvwDownloads);
		assertEquals("Sanskar_Patrika_2026_05.pdf", ((TextView) row.findViewById(R.id.xtxtFileName)).getText().toString());
		// The size column is compared with the manager's own formatting of the served file's
		// length, so the test does not depend on the display format.
		assertEquals(DownloadManager.showFileSize(SERVER_FILE.length()),
				((TextView) row.findViewById(R.id.xtxtFileSize)).getText().toString());
		assertEquals(View.INVISIBLE, floating.getVisibility());

		doubleTap(1000);
		assertFalse(DownloadManager.isDialogVisible);
		assertFalse(popup.isShowing());
		assertEquals(View.VISIBLE, floating.getVisibility());
	}

	@Test
	public void aResumedDownloadGoesOnFromItsPartialFile() throws Exception {
		DownloadManager.changeNetworkType(-1);
		activity.addToDownloadManager(URL);
		// What a download stopped after 100 bytes leaves behind (zeros, to tell them from the server's).
		String strFilePath = activity.getDownloadManager().getFilePath(URL);
		FileOutputStream out = new FileOutputStream(strFilePath + ".part");
		out.write(new byte[100]);
		out.close();

		DownloadManager.changeNetworkType(1);
		assertTrue(AppTestSupport.idleUntil(() -> !activity.alEnded.isEmpty(), 10000));
		byte[] expected = Files.readAllBytes(SERVER_FILE.toPath());
		// If the download resumed, its first 100 bytes are the planted zeros and the rest comes
		// from the server, so the expected bytes are the server file with its head zeroed; a
		// download from scratch would have the server's bytes there instead.
		Arrays.fill(expected, 0, 100, (byte) 0);
		assertArrayEquals(expected, Files.readAllBytes(new File(strFilePath).toPath()));
		// No .part file is left once the download has completed.
		assertFalse(new File(strFilePath + ".part").exists());
	}
}
