/*
 * Shows a week of panchang entries fetched from a server as a list, and one entry's text in a
 * single-day view on the same screen. onCreate takes today's date as the request date and loads
 * the week. Tapping a row opens the day view from text already in the list. On resume, the public
 * static date and flags pick either a week reload or a one-day fetch. Fetches run on a plain
 * thread that fills the shared lists and strWebData, then post the view changes back with
 * runOnUiThread. iCurrentSelectedView and bIsDayPanchangView record which view is shown, and back
 * handling depends on them.
 */
package com.melrinex.sanskar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galbedex.adapters.PanchangListAdapter;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.Panchang;
import com.brabelor.customviews.JustifiedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AajKaPanchangActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	LinearLayout linlayListContainer,linlayDayPanchangContainer,linlayNoData;
	
	ImageView imgvwBack,imgvwCalendar;
	ListView lstvwPanchang;
	JustifiedTextView txtvwDailyPanchangDescription;
	TextView txtvwPanchangDate;
	
	PanchangListAdapter objPanchangListAdapter;
	WebSettings webSettings;
	
	/**
	 * Date shown as the day view heading, in the user display pattern. It is in app locale after a
	 * row tap, but is parsed with Locale.US in onResume when bIsWeekChanged is set.
	 */
	public static String strSelectedDate = "";
	/**
	 * When set, going back from the day view reloads the week around strSelectedDate instead of
	 * reusing the cached list.
	 */
	public static boolean bIsDateChanged = false;
	public static boolean bIsWeekChanged = false;
	
	/**
	 * True only while the day view is showing. handleBackClick uses it to decide between returning
	 * to the list and leaving the screen.
	 */
	boolean bIsDayPanchangView = false;
	ArrayList<Panchang> alWeeklyPanchangs = new ArrayList<Panchang>();
	ArrayList<Panchang> alDailyPanchangs = new ArrayList<Panchang>();
	
	/**
	 * strServerDate is the date sent in both server requests. strWebData holds the text the day
	 * view displays.
	 */
	String strTodayDate = "", strWebData = "", strServerDate = "";
	
	// 1 = weekly list view, 2 = single day view
	int iCurrentSelectedView = 1;
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aaj_ka_panchang);
		
		lstvwPanchang = (ListView)findViewById(R.id.xlstvwPanchang);
		linlayListContainer = (LinearLayout)findViewById(R.id.xlinlayListContainer);
		linlayDayPanchangContainer = (LinearLayout)findViewById(R.id.xlinlayDayPanchangContainer);
		linlayNoData = (LinearLayout)findViewById(R.id.xlinlayNoData);
		imgvwBack = (ImageView)findViewById(R.id.ximgvwBack);
		imgvwCalendar = (ImageView)findViewById(R.id.ximgvwCalendar);
		txtvwDailyPanchangDescription = (JustifiedTextView)findViewById(R.id.xtxtvwDailyPanchangDescription);
		txtvwPanchangDate = (TextView)findViewById(R.id.xtxtvwPanchangDate);
		
		lstvwPanchang.setOnItemClickListener(this);
		
		objUtility.overrideFonts(AajKaPanchangActivity.this, linlayBaseParent);
		txtvwSearchTitle.setText(getString(R.string.aaj_ka_panchang));
		
		imgvwBack.setOnClickListener(this);
		imgvwCalendar.setOnClickListener(this);
		
		justifiedTextViewSettings(txtvwDailyPanchangDescription);
		
		
		imgvwSearchTitle.setVisibility(View.INVISIBLE);
		
		// The first week request uses today's date in the form yyyy-MM-dd.
		strTodayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		strServerDate = strTodayDate;
		setListPanchangView();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onResume() {
		super.onResume();
		
		// bIsDateChanged is not cleared here; it is cleared only when going back to the list,
		// which then reloads the week around the chosen date. bIsWeekChanged, set with it by the
		// calendar, is cleared, so a later resume does not parse the date again: by then it is
		// in the app locale.
		if(bIsWeekChanged && iCurrentSelectedView == 2){
			bIsWeekChanged = false;
			// Parse the chosen date as US-locale display text and rewrite it in the server pattern
			// for the request.
			strServerDate = objUtility.formatDateFromEnglishLocale(
					strSelectedDate , Utilities.strUserDisplayFormatWithoutDay2 , Utilities.strServerDateFormat , Locale.US);
			// Same pattern in and out; only the locale changes, so the heading shows in the app
			// language.
			strSelectedDate = objUtility.formatDateFromEnglishLocale(strSelectedDate , Utilities.strUserDisplayFormatWithoutDay2,
					Utilities.strUserDisplayFormatWithoutDay2, appCurrentLocale);

			// The dialog is dismissed on the UI thread after the fetch, whether or not data
			// arrived. On a null reply getDayPanchangInfo also dismisses it.
			Thread mThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					getDayPanchangInfo(strServerDate);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							objUtility.dismissDialog();
							setDayPanchangView();
						}
					});
				}
			});
			
			// The thread only starts when connected. Offline, both views are hidden and the
			// no-data panel shown, so the old day text is not left on screen.
			if(objUtility.isInternetConnected(mActivity)){
				objUtility.showDialog(mActivity, getString(R.string.loading));
				mThread.start();
			}
			else{
				objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
				lstvwPanchang.setVisibility(View.GONE);
				linlayDayPanchangContainer.setVisibility(View.GONE);
				linlayNoData.setVisibility(View.VISIBLE);
			}
		}
		
		if(bIsWeekChanged && iCurrentSelectedView == 1){
			bIsWeekChanged = false;
			
			strTodayDate = strServerDate = 
					objUtility.formatDateFromEnglishLocale(strSelectedDate, Utilities.strUserDisplayFormatWithoutDay2 , Utilities.strServerDateFormat , Locale.US);
			// setListPanchangView fetches only when the weekly list is empty, so clearing it
			// forces a reload for the new week.
			alWeeklyPanchangs.clear();
			setListPanchangView();
		}
	}
	
	
	public void setDayPanchangView(){
		iCurrentSelectedView = 2;
		lstvwPanchang.setVisibility(View.GONE);
		bIsDayPanchangView = true;
		txtvwPanchangDate.setVisibility(View.VISIBLE);
		imgvwBack.setVisibility(View.VISIBLE);
		
		txtvwPanchangDate.setText(strSelectedDate);
		// Cleared first so an empty reply cannot leave the previous day's text visible.
		txtvwDailyPanchangDescription.setCenterText("");
		
		if(strWebData != null && strWebData.trim().length()>0)
		{
			txtvwDailyPanchangDescription.setCenterText(strWebData);
			linlayDayPanchangContainer.setVisibility(View.VISIBLE);
			linlayNoData.setVisibility(View.GONE);
		}
		else
		{
			linlayDayPanchangContainer.setVisibility(View.GONE);
			linlayNoData.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void setListPanchangView(){
		iCurrentSelectedView = 1;
		linlayDayPanchangContainer.setVisibility(View.GONE);
		txtvwPanchangDate.setVisibility(View.GONE);
		imgvwBack.setVisibility(View.GONE);
		// An empty list triggers a network fetch; a non-empty one is reused as is. When offline,
		// only the alert appears and the visibilities set so far stay.
		if(alWeeklyPanchangs != null && alWeeklyPanchangs.size() == 0){
			Thread mThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					getWeekPanchangInfo(strServerDate);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(alWeeklyPanchangs.size() > 0){
								// The adapter is recreated on each load rather than notified, so
								// the list always reflects the refilled alWeeklyPanchangs.
								lstvwPanchang.setAdapter(null);
								
								objPanchangListAdapter = new PanchangListAdapter(mActivity, alWeeklyPanchangs);
								lstvwPanchang.setAdapter(objPanchangListAdapter);
								lstvwPanchang.setVisibility(View.VISIBLE);
								linlayNoData.setVisibility(View.GONE);
							}
							else{
								lstvwPanchang.setVisibility(View.GONE);
								linlayNoData.setVisibility(View.VISIBLE);
							}
							
							objUtility.dismissDialog();
						}
					});
				}
			});
			
			if(objUtility.isInternetConnected(mActivity)){
				objUtility.showDialog(mActivity, getString(R.string.loading));
				mThread.start();
			}
			else{
				objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
			}
		}
		else{
			lstvwPanchang.setAdapter(null);
			
			objPanchangListAdapter = new PanchangListAdapter(mActivity, alWeeklyPanchangs);
			lstvwPanchang.setAdapter(objPanchangListAdapter);
			lstvwPanchang.setVisibility(View.VISIBLE);
			linlayNoData.setVisibility(View.GONE);
		}
		
		
		// Reset here, after either branch, so back now leaves the screen.
		bIsDayPanchangView = false;
	}
	
	/**
	 * Runs on a worker thread. The URL is the server URL, endpoint, date, language id and device
	 * type joined by strParameterSeparator. Each array item becomes one Panchang; an item that
	 * fails to parse is skipped, and the rest still load.
	 */
	public void getWeekPanchangInfo(String strDate)
	{
		JSONParser jsonParser = new JSONParser();
	    JSONArray jsonPanchang = jsonParser.getJSONFromUrl(
	    		objUtility.strServerURL + strGetWeekPanchang + strParameterSeparator + strDate +
	    		strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
	    // Cleared before parsing, so a null reply leaves the list empty and the caller shows the
	    // no-data panel.
	    alWeeklyPanchangs.clear();
	    
	    if(jsonPanchang != null){

	        for (int i = 0; i < jsonPanchang.length(); i++) {
	            try {
		    		JSONObject e = jsonPanchang.getJSONObject(i);
		    		
		    		Panchang objPanchang = new Panchang();
		    		objPanchang.setPanchangID(e.getInt( "PanchangID"));
		    		objPanchang.setDate(e.getString( "Date"));
		    		objPanchang.setPanchangInfo(e.getString( "PanchangInfo"));
		    	
		    		alWeeklyPanchangs.add(objPanchang);
			        } catch (Exception ex) {
			            ex.printStackTrace();
			        }
	        }
	    }
	    else{
	    	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					objUtility.dismissDialog();
				}
			}); 
	    }
	}
	
	/**
	 * Same request shape as the week fetch but with the day endpoint. strWebData ends as the info
	 * of the last item parsed: with two items, the second one's text is shown.
	 */
	public void getDayPanchangInfo(String strDate)
	{
		JSONParser jsonParser = new JSONParser();
	    JSONArray jsonPanchang = jsonParser.getJSONFromUrl(
	    		objUtility.strServerURL + strGetDayPanchang + strParameterSeparator + strDate +
	    		strParameterSeparator + iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
	    alDailyPanchangs.clear();
	    // A reply without any day leaves no text, so the day view shows the no-data panel.
	    strWebData = "";
	    
	    if(jsonPanchang != null){

	        for (int i = 0; i < jsonPanchang.length(); i++) {
	            try {
		    		JSONObject e = jsonPanchang.getJSONObject(i);
		    		
		    		Panchang objPanchang = new Panchang();
		    		objPanchang.setPanchangID(e.getInt( "PanchangID"));
		    		objPanchang.setDate(e.getString( "Date"));
		    		objPanchang.setPanchangInfo(e.getString( "PanchangInfo"));
		    		strWebData = objPanchang.getPanchangInfo();
		    		alDailyPanchangs.add(objPanchang);
			        } catch (Exception ex) {
			            ex.printStackTrace();
			        }
	        }
	    }
	    else{
	    	// A failed request leaves strWebData empty (reset above), so the day view shows the
	    	// no-data panel.
	    	runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					objUtility.dismissDialog();
				}
			});
	    	
	    }
	}
	
	@Override
	public void onBackPressed() {
		handleBackClick();
	}
	
	
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == imgvwBack)
			handleBackClick();
		else if(v == imgvwCalendar){
			if(objUtility.isInternetConnected(mActivity)){
				startActivity(new Intent(AajKaPanchangActivity.this, CalendarActivity.class));
			}
			else
				objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
		}
	}
	
	/**
	 * From the day view, back returns to the list. If the date changed, the display date is
	 * converted from app locale to the server pattern, the week is cleared and refetched around
	 * it. Otherwise the cached week is shown again. From the list, the default back handling runs.
	 */
	public void handleBackClick(){
		if(bIsDayPanchangView){
			if(bIsDateChanged){
				// Cleared here so a later back press reuses the reloaded week rather than fetching
				// again.
				bIsDateChanged = false;
				strTodayDate = strServerDate = objUtility.formatDateToEnglishLocale(strSelectedDate,
						Utilities.strUserDisplayFormatWithoutDay2, Utilities.strServerDateFormat, appCurrentLocale);
				alWeeklyPanchangs.clear();
				setListPanchangView();
			}
			else
				setListPanchangView();
		}
		else{
			super.onBackPressed();
		}
		 
	}
	
	/**
	 * Does the same week fetch and list update as the thread in setListPanchangView.
	 * doInBackground runs the request, and onPostExecute fills the list or shows the no-data panel
	 * on the UI thread, then dismisses the dialog.
	 */
	public class GetWeekPanchangDataTask extends AsyncTask<String, String, String> {
				
		
		@Override
		protected String doInBackground(String... params) {
			getWeekPanchangInfo(strServerDate);
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if(alWeeklyPanchangs.size() > 0){
				lstvwPanchang.setAdapter(null);
				
				objPanchangListAdapter = new PanchangListAdapter(mActivity, alWeeklyPanchangs);
				lstvwPanchang.setAdapter(objPanchangListAdapter);
				lstvwPanchang.setVisibility(View.VISIBLE);
				linlayNoData.setVisibility(View.GONE);
			}
			else{
				lstvwPanchang.setVisibility(View.GONE);
				linlayNoData.setVisibility(View.VISIBLE);
			}
			
			objUtility.dismissDialog();
			
		
			super.onPostExecute(result);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the text already loaded with the week, so opening a day needs no network call.
		strWebData = alWeeklyPanchangs.get(position).getPanchangInfo();
		// Converts the row's date from the server date-time pattern to the display pattern in the
		// app locale, for the day heading.
		strSelectedDate = objUtility.formatDateFromEnglishLocale(alWeeklyPanchangs.get(position).getDate() ,
				Utilities.strServerDateFormatWithTime ,  Utilities.strUserDisplayFormatWithoutDay2 , appCurrentLocale);
		setDayPanchangView();
	}
	
}
