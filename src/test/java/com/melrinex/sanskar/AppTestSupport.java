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

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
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
	 * while that page loads, and no further page may be asked for. The page's worker then ends
	 * without the main looper running: the list the adapter shows must not have changed yet.
	 */
	public static void scrollToEndOnce(AbsListView listView, IntSupplier pageIndex) {
		int iPage = pageIndex.getAsInt(), iCount = listView.getAdapter().getCount();
		try (HeldRequests held = new HeldRequests("/SanskarService/")) {
			listView.setSelection(iCount - 1);
			assertTrue(idleUntil(() -> pageIndex.getAsInt() > iPage && held.worker != null, 10000));
			listView.requestLayout();
			assertTrue(idleUntil(() -> !listView.isLayoutRequested(), 10000));
			assertEquals(iPage + 1, pageIndex.getAsInt());
			held.releaseAndJoin();
			assertEquals(iCount, listView.getAdapter().getCount());
		}
	}

	/**
	 * Chooses category 1, whose reply (the request with strPart) is held, then category 2; once
	 * that one shows, the held reply comes in and the main looper handles it.
	 */
	public static void chooseAnotherCategoryMeanwhile(String strPart, IntConsumer chooseCategory, BooleanSupplier secondShown) {
		try (HeldRequests held = new HeldRequests(strPart)) {
			chooseCategory.accept(1);
			assertTrue(idleUntil(() -> held.worker != null, 10000));
			chooseCategory.accept(2);
			assertTrue(idleUntil(secondShown, 10000));
			held.releaseAndJoin();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Holds the app's requests whose URL contains strPart until released, and keeps the worker
	 * thread that sent the last one; close() lets them go and gives the host its proxy selector back.
	 */
	public static class HeldRequests extends ProxySelector implements AutoCloseable {
		final String strPart;
		final ProxySelector previous = ProxySelector.getDefault();
		final CountDownLatch latch = new CountDownLatch(1);
		volatile Thread worker;

		public HeldRequests(String strPart) {
			this.strPart = strPart;
			ProxySelector.setDefault(this);
		}

		@Override
		public List<Proxy> select(URI uri) {
			if (uri.toString().contains(strPart)) {
				worker = Thread.currentThread();
				try {
					latch.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return List.of(Proxy.NO_PROXY);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress address, IOException e) {
		}

		/** Lets the held requests go on and waits, without running the main looper, for their worker's end. */
		public void releaseAndJoin() {
			latch.countDown();
			try {
				worker.join(10000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			assertTrue(!worker.isAlive());
		}

		@Override
		public void close() {
			latch.countDown();
			ProxySelector.setDefault(previous);
		}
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
