/*
 * Fetches the channel list on a worker thread behind a loading dialog. Back on the UI thread it
 * dismisses the dialog and either plays one channel or shows the no-data panel. Without a
 * connection only an alert shows and no fetch starts.
 */
package com.melrinex.sanskar;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galbedex.entities.JSONParser;
import com.galbedex.entities.LiveTV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the default Live TV channel (the first one when none is default). A tap on the video
 * flips bLiveTVFullScreen: full screen hides the header bar, a second tap brings it back.
 */
public class LiveTVActivity extends BaseActivity {

	VideoView vdvwLiveTV;
	String strGetLiveTVMethod = "GetLiveTV";
	ArrayList<LiveTV> alLiveTVChannels = new ArrayList<LiveTV>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_tv);

		vdvwLiveTV = (VideoView) findViewById(R.id.xvdvwLiveTV);
		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		vdvwLiveTV.setOnClickListener(this);

		objUtility.overrideFonts(this, linlayBaseParent);
		txtvwSearchTitle.setText(strarrMenuTitles[5]);
		// Live TV has no search.
		imgvwSearchTitle.setVisibility(View.INVISIBLE);
		setFullScreen(bLiveTVFullScreen);

		// The thread is built before the connectivity check and started only when connected; view
		// work is posted back with runOnUiThread because views may only be touched on that thread.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getLiveTVChannels();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						objUtility.dismissDialog();
						setLiveTVView();
					}
				});
			}
		});

		if (objUtility.isInternetConnected(mActivity)) {
			objUtility.showDialog(mActivity, getString(R.string.loading));
			mThread.start();
		} else
			objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
	}

	public void getLiveTVChannels() {
		JSONParser jsonParser = new JSONParser();
		// The request joins the server base, the method name, the language ID and the device type
		// with strParameterSeparator.
		JSONArray jsonArray = jsonParser.getJSONFromUrl(objUtility.strServerURL + strGetLiveTVMethod
				+ strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
		// The list is cleared first, so a repeated fetch adds no duplicates; a null reply leaves
		// it empty, and setLiveTVView then shows no data.
		alLiveTVChannels.clear();
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each row has its own try, so a row missing ID, URL or IsDefault, or with a wrong
				// type, is dropped while the others still load.
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LiveTV objLiveTV = new LiveTV();
					objLiveTV.setID(jsonObject.getInt("ID"));
					objLiveTV.setURL(jsonObject.getString("URL"));
					objLiveTV.setDefault(jsonObject.getBoolean("IsDefault"));
					alLiveTVChannels.add(objLiveTV);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Plays the default channel, or the first one when none is default; no channels show the
	 * no-data panel.
	 */
	public void setLiveTVView() {
		if (alLiveTVChannels.size() == 0) {
			vdvwLiveTV.setVisibility(View.GONE);
			linlayNoData.setVisibility(View.VISIBLE);
			return;
		}
		// The first channel is the fallback; the loop takes the first default found, so of two
		// defaults the earlier one wins.
		LiveTV objLiveTV = alLiveTVChannels.get(0);
		for (int i = 0; i < alLiveTVChannels.size(); i++) {
			if (alLiveTVChannels.get(i).isDefault()) {
				objLiveTV = alLiveTVChannels.get(i);
				break;
			}
		}
		linlayNoData.setVisibility(View.GONE);
		vdvwLiveTV.setVisibility(View.VISIBLE);
		vdvwLiveTV.setVideoURI(Uri.parse(objLiveTV.getURL()));
		vdvwLiveTV.start();
	}

	/**
	 * Full screen hides the header bar and the status bar, so the video takes the whole screen.
	 */
	public void setFullScreen(boolean bFullScreen) {
		int iVisibility = bFullScreen ? View.GONE : View.VISIBLE;
		imgvwSlideMenu.setVisibility(iVisibility);
		imgvwAboutUs.setVisibility(iVisibility);
		txtvwTitle.setVisibility(iVisibility);
		rellaySearchTitleContainer.setVisibility(iVisibility);
		if (bFullScreen) {
			// The search bar is hidden only on entering full screen; leaving full screen does not
			// show it again.
			rellaySearchContainer.setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onClick(View view) {
		// super.onClick runs for every view; only a tap on the video toggles full screen.
		super.onClick(view);
		if (view == vdvwLiveTV) {
			bLiveTVFullScreen = !bLiveTVFullScreen;
			setFullScreen(bLiveTVFullScreen);
		}
	}
}
