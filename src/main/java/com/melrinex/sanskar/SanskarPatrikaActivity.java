/*
 * Shows a grid of patrika issues for one year, with the years and issues fetched as JSON from the
 * server. onCreate fetches the year list on a worker thread, fills `year`, picks the first year
 * and runs GetSanskarPatrikaTask, which refills alSanskarPatrikas in the background and binds a
 * new adapter. The year picker reruns that task whenever a different year is chosen. Static fields
 * let another screen set bFromSearch and iClickedPatrikaID so onResume reloads the current year,
 * starts the clicked issue's download and opens it. Downloads go through objDownloadManager, whose
 * callbacks redraw grid cells and record per-path progress in progressMap; a completed file opens
 * in ViewerActivity.
 */
package com.melrinex.sanskar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbedex.adapters.SanskarPatrikaListAdapter;
import com.galbedex.entities.DownloadInterface;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.SanskarPatrika;
import com.galbedex.entities.SanskarPatrikaYearList;
import com.brabelor.downloadmanager.android.DownloadManager;
import com.brabelor.downloadmanager.android.DownloadStatusListener;
import com.brabelor.downloadmanager.android.Downloader;

import java.util.ArrayList;
import java.util.HashMap;

import org.ebookdroid.ui.viewer.ViewerActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class SanskarPatrikaActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadInterface, DownloadStatusListener
{
	LinearLayout linlayNoData;
	TextView txtvwNoData;
	ImageView imgvwDownArrow;
	TextView txtvwSelectedYear;
	RelativeLayout rellayYearContainer;
	
	GridView grdvwSanskarPatrika;

	SanskarPatrikaListAdapter objSanskarPatrikaListAdapter;
	/**
	 * Year labels in server order; null until the worker in onCreate has run, and index 0 becomes
	 * the default selection.
	 */
	CharSequence year[];
	/**
	 * Inserted into the issue-list URL; being static it outlives this instance, which is why
	 * onResume can restore the label from it.
	 */
	public static String strCurrentSelectedYear = "";

	ArrayList<SanskarPatrikaYearList> alSanskarPatrikaYearLists = new ArrayList<SanskarPatrikaYearList>();
	ArrayList<SanskarPatrika> alSanskarPatrikas = new ArrayList<SanskarPatrika>();

	boolean bDialogStatus;

	AlertDialog yearDialog = null;

	GestureDetector mDetector;

	/**
	 * Set by another screen before this one resumes; onResume clears it and then runs the
	 * open-from-search path once.
	 */
	public static boolean bFromSearch = false;
	/**
	 * Matched against getPatrikaID in onResume; when no issue matches, position 0 is used instead.
	 */
	public static int iClickedPatrikaID = 0;
	
	/**
	 * Latest reported percent per patrika path, keyed by the download URL; recreated empty on each
	 * onCreate.
	 */
	public static  HashMap<String, Integer>	progressMap; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sanskar_patrika);

		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		txtvwNoData = (TextView) linlayNoData.findViewById(R.id.textView1);

		txtvwSelectedYear = (TextView) findViewById(R.id.xtxtvwSelectedYear);
		imgvwDownArrow = (ImageView) findViewById(R.id.ximgvwDownArrow);
		rellayYearContainer = (RelativeLayout) findViewById(R.id.xrellayYearContainer);
		grdvwSanskarPatrika = (GridView) findViewById(R.id.gridView);

		imgvwDownArrow.setOnClickListener(this);
		txtvwSelectedYear.setOnClickListener(this);
		
		progressMap = new HashMap<String, Integer>();

		// Network work runs off the UI thread; `year` is fully built here before the UI callback
		// reads it.
		final Thread mThread = new Thread(new Runnable() {
			public void run() {
				getYearList();
				year = new CharSequence[alSanskarPatrikaYearLists.size()];
				for (int i = 0; i < alSanskarPatrikaYearLists.size(); i++)
				{
					year[i] = alSanskarPatrikaYearLists.get(i).getYear();
				}

				runOnUiThread(new Runnable() {
					public void run() {
						// An empty or failed year fetch shows the no-data panel; every branch
						// dismisses the loading dialog.
						if (year != null && year.length > 0)
						{
							txtvwSelectedYear.setText(year[0]);
							strCurrentSelectedYear = year[0].toString();
							
							rellayYearContainer.setVisibility(View.VISIBLE);
							if (objUtility.isInternetConnected(mActivity))
								new GetSanskarPatrikaTask().execute();
							else
							{
									objUtility.dismissDialog();
									objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
							}
						}
						else
						{
							objUtility.dismissDialog();
							linlayNoData.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
		
		// The loading dialog is shown only when the worker actually starts; when offline, the grid
		// stays empty and an alert is shown.
		if(objUtility.isInternetConnected(mActivity))
		{
			objUtility.showDialog(mActivity, getString(R.string.loading));
			mThread.start();
		}
		else
		{
			objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
		}
		
		grdvwSanskarPatrika.setOnItemClickListener(SanskarPatrikaActivity.this);
		txtvwSearchTitle.setText(R.string.sanskar_patrika);
		// Routes download status and progress callbacks to this activity.
		objDownloadManager.setStatusListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(objDownloadManager==null)
			objDownloadManager = DownloadManager.getInstance(this);
		if(objDownloadManager!=null)
		objDownloadManager = DownloadManager.getInstance(this);
		// Receivers are registered on every resume and unregistered in onPause, so the two calls
		// stay paired.
		objDownloadManager.registerReceivers();
		 
		// The flag is cleared first so later resumes do not repeat the automatic download and
		// open.
		if(bFromSearch)
		{
			bFromSearch = false;

			// Collapses the search view the user came from.
			mSearchView.setIconified(true);
			mSearchView.setIconified(true); 
			final Thread mThread = new Thread(new Runnable() {
				public void run() {
					
					getSanskarPatrikas();
					runOnUiThread(new Runnable() {
						public void run() {
							objUtility.dismissDialog();
							
							objSanskarPatrikaListAdapter = new SanskarPatrikaListAdapter(SanskarPatrikaActivity.this, alSanskarPatrikas);
							
							grdvwSanskarPatrika.setAdapter(objSanskarPatrikaListAdapter);
							objSanskarPatrikaListAdapter.setDownloadInterface(SanskarPatrikaActivity.this);
							// Without any issue of the year there is none to open.
							if (alSanskarPatrikas.isEmpty())
								return;
							
							// Falls back to the first issue when the clicked ID is not in this
							// year's list.
							int iActivePosition = 0;
							for(int i=0;i<alSanskarPatrikas.size();i++)
							{
								if (iClickedPatrikaID == alSanskarPatrikas.get(i).getPatrikaID()) 
								{
									iActivePosition = i;
									break; 
								}
							} 
							// Records 0 percent for the issue's path before its download is
							// triggered.
							progressMap.put(alSanskarPatrikas.get(iActivePosition).getPatrikaPath(), 0);
							// A fresh cell is built only to reach its download button;
							// performClick then runs whatever listener the adapter attached to it.
							ImageView imgvwDownload = (ImageView) grdvwSanskarPatrika.getAdapter().getView(iActivePosition, null, null).findViewById(R.id.ximgvwDownloadSankarPatrika);
							
							imgvwDownload.performClick();
							
							
							// Simulates a tap on the same position, so onItemClick opens the file
							// if its download is already complete.
							grdvwSanskarPatrika.performItemClick(grdvwSanskarPatrika.getChildAt(iActivePosition), iActivePosition, grdvwSanskarPatrika.getAdapter().getItemId(iActivePosition));
						}
					});
				}
			});
			
			if(objUtility.isInternetConnected(mActivity))
			{
				objUtility.showDialog(mActivity, getString(R.string.loading));
				// The grid lets go of the list before the worker empties and fills it.
				grdvwSanskarPatrika.setAdapter(null);
				mThread.start();
			}
			else
			{
				objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
			}
		}
		// Restores the label from the static year, which the picker or an earlier instance may
		// have changed.
		txtvwSelectedYear.setText(strCurrentSelectedYear);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(objDownloadManager!=null)
			objDownloadManager.handleAllBackgroundDownload();
		if(objDownloadManager!=null)
		objDownloadManager.unregisterReceivers();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(objDownloadManager!=null)
			objDownloadManager.handleAllBackgroundDownload();
		if(objDownloadManager!=null)
		objDownloadManager.unregisterReceivers();
	}

	public void getYearList()
	{
		String url;
		JSONParser jsonParser = new JSONParser();

		// URL parts (server base, method, language, device type) come from BaseActivity fields and
		// are joined by strParameterSeparator.
		url = objUtility.strServerURL + strGetSanskarPatrikaYearList + strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType;

		JSONArray arrJsonYearList = jsonParser.getJSONFromUrl(url);
		// Cleared after the fetch returns, so a failed fetch leaves an empty list and the caller
		// shows the no-data panel.
		alSanskarPatrikaYearLists.clear();

		if (arrJsonYearList != null)
		{
			for (int iIndex = 0; iIndex < arrJsonYearList.length(); iIndex++)
			{
				// Each record is parsed in its own try, so a malformed entry is skipped and the
				// rest are kept.
				try
				{
					JSONObject objJsonObject = arrJsonYearList.getJSONObject(iIndex);
					SanskarPatrikaYearList objSanskarPatrikaYearList = new SanskarPatrikaYearList();

					objSanskarPatrikaYearList.setYear(objJsonObject.getString("Year"));
					objSanskarPatrikaYearList.setRecordCount(objJsonObject.getInt("RecordCount"));

					alSanskarPatrikaYearLists.add(objSanskarPatrikaYearList);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			} 
		}
		else
		{
			// This method runs on the worker thread, so the dialog is dismissed through
			// runOnUiThread.
			runOnUiThread(new Runnable()  
            {  
                public void run()  
                {  
				objUtility.dismissDialog();
                }
             });  
		}
	}

	public void getSanskarPatrikas()
	{
		String url;
		JSONParser jsonParser = new JSONParser();
		// Same form as the year-list URL, with the selected year placed between the method name
		// and the language ID.
		url = objUtility.strServerURL + strGetSanskarPatrikaMethod + strParameterSeparator + strCurrentSelectedYear + strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType;

		JSONArray arrJsonSanskarPatrikas = jsonParser.getJSONFromUrl(url);
		alSanskarPatrikas.clear();

		if (arrJsonSanskarPatrikas != null)
		{
			for (int iIndex = 0; iIndex < arrJsonSanskarPatrikas.length(); iIndex++)
			{
				try
				{
					JSONObject objJsonObject = arrJsonSanskarPatrikas.getJSONObject(iIndex);
					SanskarPatrika objSanskarPatrika = new SanskarPatrika();

					// A record missing PatrikaID, ImagePath, PatrikaPath or Month throws and is
					// dropped by the outer catch.
					objSanskarPatrika.setPatrikaID(objJsonObject.getInt("PatrikaID"));
					objSanskarPatrika.setImagePath(objJsonObject.getString("ImagePath"));
					objSanskarPatrika.setPatrikaPath(objJsonObject.getString("PatrikaPath"));
					objSanskarPatrika.setMonth(objJsonObject.getInt("Month"));
					
					
					// Year is optional: a record without it is still added, with its year left
					// unset.
					try {
						objSanskarPatrika.setYear(objJsonObject.getString("Year"));
					} catch (Exception e) {
					e.printStackTrace();
					}


					alSanskarPatrikas.add(objSanskarPatrika);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			} 
		}
		else
		{
			runOnUiThread(new Runnable()  
            {  
                public void run()  
                {  
				objUtility.dismissDialog();
                }
             });  
		}
	}

	public void selectYearDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_year);

		// Preselects the row matching the current year; if none matches, row 0 is checked.
		int checkedItem = 0;

		for (int i = 0; i < year.length; i++)
		{
			if (strCurrentSelectedYear.equals(year[i]))
			{
				checkedItem = i;
				break;
			}
		}

		builder.setSingleChoiceItems(year, checkedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				ListView lw = ((AlertDialog) dialog).getListView();
				// Reads the chosen label from the list's checked position rather than from the
				// item argument.
				Object checkedItem = lw.getAdapter().getItem(lw.getCheckedItemPosition());

				// Picking the year already shown skips the reload and only closes the dialog.
				if (!strCurrentSelectedYear.equals(checkedItem.toString()))
				{
					strCurrentSelectedYear = checkedItem.toString();

					if (objUtility.isInternetConnected(mActivity))
						new GetSanskarPatrikaTask().execute();
					else
					{
						objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
					}
				}

				txtvwSelectedYear.setText(checkedItem.toString());

				// The dialog is kept in a field so this listener can dismiss it after one choice.
				yearDialog.dismiss();
			}

		});
		yearDialog = builder.create();
		yearDialog.show();
	}

	/**
	 * Reloads the issues for strCurrentSelectedYear: doInBackground fetches, and onPostExecute
	 * either binds a new adapter or shows the empty message.
	 */
	public class GetSanskarPatrikaTask extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			linlayNoData.setVisibility(View.GONE);
			objUtility.showDialog(mActivity, getString(R.string.loading));
			// The old adapter is detached before doInBackground empties and fills the list, so an
			// empty result leaves no stale cells behind.
			grdvwSanskarPatrika.setAdapter(null);
		}

		@Override
		protected String doInBackground(String... params)
		{
			getSanskarPatrikas();
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			objUtility.dismissDialog();

			// The new adapter wraps the same list object that getSanskarPatrikas fills.
			if (alSanskarPatrikas.size() > 0)
			{
				objSanskarPatrikaListAdapter = new SanskarPatrikaListAdapter(SanskarPatrikaActivity.this, alSanskarPatrikas);
				
				grdvwSanskarPatrika.setAdapter(objSanskarPatrikaListAdapter);
				objSanskarPatrikaListAdapter.setDownloadInterface(SanskarPatrikaActivity.this);
			}
			else
			{
				linlayNoData.setVisibility(View.VISIBLE);
				txtvwNoData.setText("No patrika available.");
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		// Both the arrow and the year label open the picker; super.onClick handles the base
		// screen's clicks first.
		if (v == imgvwDownArrow || v == txtvwSelectedYear)
		{
			selectYearDialog();
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try {
									
			// Only a completed download opens; tapping an issue that is not yet downloaded does
			// nothing here.
			if(objDownloadManager.getStatus(alSanskarPatrikas.get(position).getPatrikaPath())==DownloadManager.Status.COMPLETE)
			{
				// The viewer gets a file URI built from the download manager's local path for the
				// patrika URL.
				Uri uri = Uri.parse("file:///"+objDownloadManager.getFilePath(alSanskarPatrikas.get(position).getPatrikaPath()));
				
				Intent intent = new Intent(this, ViewerActivity.class);
				intent.setData(uri);
				startActivity(intent);  
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public void clickedOnDownload(String strURL) 
	{
		// The manager is created lazily, with its receivers registered, when this runs before
		// onResume has set it up.
		if(objDownloadManager==null)
		{
			objDownloadManager = DownloadManager.getInstance(mActivity);
			objDownloadManager.registerReceivers();
		}
		if(objDownloadManager!=null)
		{
			// A URL that has already finished downloading is not queued again; queueing failures
			// are only logged.
			if(objDownloadManager.getStatus(strURL)!=DownloadManager.Status.COMPLETE)
			{
				try {
					objDownloadManager.addToDownloadList(strURL);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url,String filePath)
	{
		Log.d("onDownloadStatusChanged ",Url );

		// Any status change redraws every cell so each one reflects its current download state.
		objSanskarPatrikaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDownloadingStatusChanged(Downloader.DownloadStatus status, Downloader downloader) 
	{
		Log.d("onDownloadingStatusChanged ",status+"");
		objUtility.showToast(mActivity,status+"");
			
	}

	/**
	 * These listener callbacks need no action on this screen.
	 */
	@Override
	public void onDownloadSpeedChanged() {
		
	}

	@Override
	public void onDownloadingStarted(Downloader downloader) {
		
	}

	@Override
	public void onDownloadingFileSizeChanged(Downloader downloader) {
		
	}

	@Override
	public void onDownloadProgressChanged(int iProgress,String url)
	{
		
	}

	@Override
		public void onItemDownloadProgressChanged(String Url, int iProgress)
		{
			Log.i("url: "+Url, "progress is:"+ iProgress);
		    // The percent is stored before the matching cell is rebound.
		    progressMap.put(Url, iProgress);
		    
		    // Refresh only the visible grid cell that belongs to this download
		    boolean isBreak=false;
		    // Walks only the visible positions, with the last one included: first 4 and last 9
		    // give i = 4 through 9.
		    for (int i = grdvwSanskarPatrika.getFirstVisiblePosition(); i < grdvwSanskarPatrika.getLastVisiblePosition() + 1; i++)
		    {
		        String url = alSanskarPatrikas.get(i).getPatrikaPath();
		        if (Url.equals(url))
		        { 
		            try
		            {
		                // Child views are indexed from the first visible position, so position 7
		                // with first 4 is child 3.
		                View view = grdvwSanskarPatrika.getChildAt(i - grdvwSanskarPatrika.getFirstVisiblePosition());
		                // Passing the existing child to getView rebinds that cell in place instead
		                // of inflating a new one.
		                grdvwSanskarPatrika.getAdapter().getView(i, view, grdvwSanskarPatrika);
						
		            }
		            catch(Exception e)
		            {
		                e.printStackTrace();
		            }
		            // A URL maps to one cell, so the scan stops at the first match.
		            isBreak=true;
		        }
		        if(isBreak)
		        	break;
		    }
		
		}

}
