package com.brabelor.downloadmanager.android;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.customviews.ProgressWheel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * One manager for the process. Each download runs in a {@link Downloader} on its own thread; the
 * manager keeps its {@link DownloadInfo} and tells the listeners on the main thread, where all its
 * own state changes.
 * <p>
 * A file is COMPLETE once it is whole under {@link DMConstants#strDefaultFolder}, so this survives
 * a restart of the app.
 */
public class DownloadManager {

	/**
	 * Hears the end of each download. A {@link DownloadActivity} is one.
	 */
	public interface StatusListener {
		public void onStatusChanged(Downloader.DownloadStatus status, String Url,
				String filePath);
	}

	public enum Status {
		IN_PROGRESS, COMPLETE, INCOMPLETE
	}

	/**
	 * The answer of {@link #addToDownloadManagerList}.
	 */
	public enum DownloadManagerStatus {
		ADDED, ALREADY_IN_PROGRESS, ALREADY_COMPLETE
	}

	private static DownloadManager objDownloadManager;

	/* Set by NetworkMonitor and changeNetworkType */
	public static boolean netWorkAvailable = true;

	/* Set while the downloads list shows */
	public static boolean isDialogVisible = false;

	/* Set while a long press drags the floating view */
	public static boolean isLongPressed = false;

	/* The floating view of the latest DownloadActivity, in its own window */
	static View objMainView;
	static WindowManager.LayoutParams lpMainView;

	Context context;
	Handler handler = new Handler(Looper.getMainLooper());
	NetworkMonitor objNetworkMonitor = new NetworkMonitor();
	boolean bReceiverRegistered = false;

	DownloadStatusListener objDownloadStatusListener;
	StatusListener objStatusListener;

	/* Running downloads and those waiting for the network, by URL */
	HashMap<String, Downloader> hmDownloaders = new HashMap<String, Downloader>();
	/* Every download of this process, by URL */
	LinkedHashMap<String, DownloadInfo> hmDownloadInfo = new LinkedHashMap<String, DownloadInfo>();

	DownloadView objDownloadView;

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();

		if (DMConstants.strDefaultFolder.length() == 0)
			DMConstants.strDefaultFolder = new File(
					Environment.getExternalStorageDirectory(),
					context.getString(R.string.app_name)).getAbsolutePath();
	}

	/**
	 * The manager; a context that is a {@link StatusListener} becomes its listener.
	 */
	public static DownloadManager getInstance(Context context) {
		// A process has one application; a new one (each Robolectric test makes one) gets a new
		// manager.
		if (objDownloadManager == null
				|| objDownloadManager.context != context.getApplicationContext())
			objDownloadManager = new DownloadManager(context);

		if (context instanceof StatusListener)
			objDownloadManager.objStatusListener = (StatusListener) context;

		return objDownloadManager;
	}

	public void setStatusListener(DownloadStatusListener objDownloadStatusListener) {
		this.objDownloadStatusListener = objDownloadStatusListener;
	}

	/**
	 * IN_PROGRESS while the URL's download runs or waits for the network, COMPLETE when its file
	 * is on storage (with the size known for it), else INCOMPLETE.
	 */
	public Status getStatus(String strUrl) {
		if (hmDownloaders.containsKey(strUrl))
			return Status.IN_PROGRESS;

		File file = new File(getFilePath(strUrl));
		DownloadInfo objDownloadInfo = hmDownloadInfo.get(strUrl);
		long lTotalSize = objDownloadInfo == null ? 0 : Long.parseLong(objDownloadInfo.getTotalSize());
		if (file.exists() && (lTotalSize == 0 || file.length() == lTotalSize))
			return Status.COMPLETE;

		return Status.INCOMPLETE;
	}

	/**
	 * The file of the URL: its last path segment under the default folder.
	 */
	public String getFilePath(String strUrl) {
		return DMConstants.strDefaultFolder + File.separator
				+ Uri.parse(strUrl).getLastPathSegment();
	}

	public void addToDownloadList(String strUrl) {
		addToDownloadManagerList(strUrl);
	}

	/**
	 * Starts a download of the URL (or lets it wait for the network), unless it runs already or
	 * is complete.
	 */
	public DownloadManagerStatus addToDownloadManagerList(String strUrl) {

		Status status = getStatus(strUrl);
		if (status == Status.IN_PROGRESS)
			return DownloadManagerStatus.ALREADY_IN_PROGRESS;
		if (status == Status.COMPLETE)
			return DownloadManagerStatus.ALREADY_COMPLETE;

		new File(DMConstants.strDefaultFolder).mkdirs();

		Downloader objDownloader = new Downloader(this, strUrl, getFilePath(strUrl));
		hmDownloaders.put(strUrl, objDownloader);

		DownloadInfo objDownloadInfo = new DownloadInfo();
		objDownloadInfo.setFileName(new File(getFilePath(strUrl)).getName());
		objDownloadInfo.setUrl(strUrl);
		objDownloadInfo.setTotalSize("0");
		objDownloadInfo.setDownloadedSize("0");
		objDownloadInfo.setStatus(Downloader.DownloadStatus.PAUSED.toString()); // until it starts
		objDownloadInfo.setShowInDownloadedList("true");
		objDownloadInfo.setDownloadDateTime(new SimpleDateFormat("dd-MM-yyyy HH:mm",
				Locale.US).format(new Date()));
		objDownloadInfo.setSDcardPath(getFilePath(strUrl));
		hmDownloadInfo.put(strUrl, objDownloadInfo);

		if (netWorkAvailable)
			objDownloader.resume();

		updateMainView();
		return DownloadManagerStatus.ADDED;
	}

	public void registerReceivers() {
		if (!bReceiverRegistered) {
			context.registerReceiver(objNetworkMonitor, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
			bReceiverRegistered = true;
		}
	}

	public void unregisterReceivers() {
		if (bReceiverRegistered) {
			context.unregisterReceiver(objNetworkMonitor);
			bReceiverRegistered = false;
		}
	}

	/**
	 * -1 (no network) pauses the downloads; a network resumes them from where they stopped.
	 */
	public static void changeNetworkType(int iNetworkType) {
		netWorkAvailable = iNetworkType != -1;

		if (objDownloadManager == null)
			return;

		for (Downloader objDownloader : objDownloadManager.hmDownloaders.values()) {
			if (netWorkAvailable)
				objDownloader.resume();
			else
				objDownloader.pause();
		}
	}

	/**
	 * Downloads go on on their own threads while the screen is away; their sizes are kept in
	 * their DownloadInfo.
	 */
	public void handleAllBackgroundDownload() {
		for (Downloader objDownloader : hmDownloaders.values())
			updateDownloadInfo(objDownloader);
	}

	private void updateDownloadInfo(Downloader objDownloader) {
		DownloadInfo objDownloadInfo = hmDownloadInfo.get(objDownloader.strUrl);
		objDownloadInfo.setTotalSize(objDownloader.lTotalSize + "");
		objDownloadInfo.setDownloadedSize(objDownloader.lDownloadedSize + "");
	}

	/* The Downloader's thread hands its changes over to the main thread */

	void postStatus(final Downloader objDownloader, final Downloader.DownloadStatus status) {
		handler.post(new Runnable() {
			public void run() {
				changeStatus(objDownloader, status);
			}
		});
	}

	void postFileSize(final Downloader objDownloader) {
		handler.post(new Runnable() {
			public void run() {
				updateDownloadInfo(objDownloader);
				if (objDownloadStatusListener != null)
					objDownloadStatusListener.onDownloadingFileSizeChanged(objDownloader);
			}
		});
	}

	void postProgress(final Downloader objDownloader, final int iProgress) {
		handler.post(new Runnable() {
			public void run() {
				updateMainView();
				if (objDownloadStatusListener != null) {
					objDownloadStatusListener.onItemDownloadProgressChanged(objDownloader.strUrl, iProgress);
					objDownloadStatusListener.onDownloadProgressChanged(iProgress, objDownloader.file.getName());
				}
			}
		});
	}

	private void changeStatus(Downloader objDownloader, Downloader.DownloadStatus status) {

		updateDownloadInfo(objDownloader);
		hmDownloadInfo.get(objDownloader.strUrl).setStatus(status.toString());

		boolean bEnded = status == Downloader.DownloadStatus.COMPLETED
				|| status == Downloader.DownloadStatus.FAILED;
		// Removed first, so the listeners read COMPLETE or INCOMPLETE.
		if (bEnded)
			hmDownloaders.remove(objDownloader.strUrl);
		updateMainView();

		String strFilePath = objDownloader.file.getAbsolutePath();
		if (objDownloadStatusListener != null) {
			if (status == Downloader.DownloadStatus.STARTED)
				objDownloadStatusListener.onDownloadingStarted(objDownloader);
			objDownloadStatusListener.onDownloadingStatusChanged(status, objDownloader);
			if (bEnded)
				objDownloadStatusListener.onDownloadStatusChanged(status, objDownloader.strUrl, strFilePath);
		}
		if (bEnded && objStatusListener != null)
			objStatusListener.onStatusChanged(status, objDownloader.strUrl, strFilePath);
	}

	/* The floating view */

	/**
	 * Shows the view (dynamic_layout_design's DragableParentView) as a small window over its
	 * activity. A long press then drags it.
	 */
	public static void setMainProgressView(View view) {

		// It comes inside a layout that is never shown.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);

		objMainView = view;
		lpMainView = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		lpMainView.gravity = Gravity.TOP | Gravity.LEFT;
		lpMainView.y = view.getResources().getDisplayMetrics().heightPixels / 2;

		view.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				isLongPressed = true;
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE && isLongPressed)
					setPositionOnScreen((int) event.getRawX() - v.getWidth() / 2,
							(int) event.getRawY() - v.getHeight() / 2);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					isLongPressed = false;
				return false;
			}
		});

		((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
				.addView(view, lpMainView);

		if (objDownloadManager != null)
			objDownloadManager.updateMainView();
	}

	public static void setPositionOnScreen(int x, int y) {
		lpMainView.x = x;
		lpMainView.y = y;
		((WindowManager) objMainView.getContext().getSystemService(Context.WINDOW_SERVICE))
				.updateViewLayout(objMainView, lpMainView);
	}

	/**
	 * The number of running downloads and their mean progress on the wheel (0-360).
	 */
	void updateMainView() {
		if (objMainView == null)
			return;

		int iProgress = 0;
		for (Downloader objDownloader : hmDownloaders.values())
			iProgress += objDownloader.iProgress;
		int iCount = hmDownloaders.size();

		((TextView) objMainView.findViewById(DMConstants.TextViewID)).setText(iCount + "");
		((ProgressWheel) objMainView.findViewById(DMConstants.CircularProgressBarID))
				.setProgress(iCount == 0 ? 0 : iProgress * 36 / 10 / iCount);
	}

	/**
	 * Shows the downloads list, or closes it when it shows.
	 */
	public void handleProgressBarView() {
		if (isDialogVisible)
			dismissDialog();
		else
			showDialog();
	}

	/**
	 * Opens a DownloadView with the DownloadInfo rows, anchored on the floating view, which hides
	 * until the list closes.
	 */
	public void showDialog() {
		getScreenDimension();
		handleAllBackgroundDownload();

		Context viewContext = objMainView.getContext();
		ListView lstvwDownloads = new ListView(viewContext);
		lstvwDownloads.setBackgroundColor(viewContext.getResources().getColor(R.color.setting_white));
		lstvwDownloads.setAdapter(new DownloadCompleteListAdapter(viewContext,
				new ArrayList<DownloadInfo>(hmDownloadInfo.values())));

		objDownloadView = new DownloadView(objMainView, lstvwDownloads, 0);
		objDownloadView.showLikePopDownMenu();
		objMainView.setVisibility(View.INVISIBLE);
	}

	public void dismissDialog() {
		if (objDownloadView != null)
			objDownloadView.dismiss();
	}

	/**
	 * The list has closed (DropDownWindow calls this on each dismissal): the floating view shows
	 * again.
	 */
	public static void showMainView() {
		isDialogVisible = false;
		objMainView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets the device size and the list window's size (three quarters of the width, half the
	 * height) in DMConstants.
	 */
	public void getScreenDimension() {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		DMConstants.iDeviceWidth = displayMetrics.widthPixels;
		DMConstants.iDeviceHeight = displayMetrics.heightPixels;
		DMConstants.iModifiedDeviceWidth = displayMetrics.widthPixels * 3 / 4;
		DMConstants.iModifiedDeviceHeight = displayMetrics.heightPixels / 2;
	}

	/**
	 * A size in bytes as KB, or as MB from 1 MB on, with two decimals.
	 */
	public static String showFileSize(long lSize) {
		if (lSize >= 1024 * 1024)
			return String.format(Locale.US, "%.2f MB", lSize / (1024f * 1024f));
		return String.format(Locale.US, "%.2f KB", lSize / 1024f);
	}
}
