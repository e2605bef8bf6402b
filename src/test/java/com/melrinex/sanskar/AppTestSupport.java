package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;
import android.os.Looper;
import android.widget.AbsListView;

import com.melrinex.stubserver.StubServer;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * What the tests set on the host: the stub server, the network, the SD card, and waiting for the
 * app's worker threads.
 */
public class AppTestSupport {

	public static void startServer() {
		StubServer.start();
	}

	public static void setNetwork(boolean bConnected) {
		ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = ShadowNetworkInfo.newInstance(
				bConnected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, bConnected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(connectivityManager).setActiveNetworkInfo(networkInfo);
	}

	public static void mountSd() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Scrolls a list or grid to its last item; once the next page is asked for, it is laid out again
	 * while that page loads, and no further page may be asked for.
	 */
	public static void scrollToEndOnce(AbsListView listView, IntSupplier pageIndex) {
		int iPage = pageIndex.getAsInt();
		listView.setSelection(listView.getAdapter().getCount() - 1);
		assertTrue(idleUntil(() -> pageIndex.getAsInt() > iPage, 10000));
		listView.requestLayout();
		assertTrue(idleUntil(() -> !listView.isLayoutRequested(), 10000));
		assertEquals(iPage + 1, pageIndex.getAsInt());
	}

	/**
	 * Waits until the loading dialog is gone and the latest alert shows strMessage (a ProgressDialog
	 * is an AlertDialog too, so the loading one is passed over).
	 */
	public static void waitForAlert(String strMessage) {
		assertTrue(idleUntil(() -> Utilities.progressDialog == null && ShadowAlertDialog.getLatestAlertDialog() != null
				&& strMessage.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
	}

	/** Idles the main looper, with short sleeps, until cond holds or lTimeoutMs passes; gives cond. */
	public static boolean idleUntil(BooleanSupplier cond, long lTimeoutMs) {
		long lEnd = System.currentTimeMillis() + lTimeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > lEnd)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}
}
