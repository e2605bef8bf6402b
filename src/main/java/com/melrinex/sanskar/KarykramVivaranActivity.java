/*
 * Shows one day's programs in two tabs, fetching them from the server and drawing them as rows of
 * alternating colour. Picking a tab restyles both tabs and clears the rows. When the device is
 * online, it then starts an AsyncTask that shows a loading dialog, calls getDailyPrograms off the
 * UI thread with type 0 or 1, and hands the filled list to createRowForDailyView. The date is kept
 * in the public static strTodayDate, which getDailyPrograms rewrites into server form. onResume
 * reloads the last-clicked tab when the static bIsDateChanged flag is set, and the calendar icon
 * opens CalendarActivity.
 */
package com.melrinex.sanskar;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbedex.entities.JSONParser;
import com.galbedex.entities.KarykramVivranProgram;
import com.brabelor.customviews.JustifiedTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class KarykramVivaranActivity extends BaseActivity implements Handler.Callback{

	ScrollView scrvwNityapathContainer;

	LinearLayout linlaySanskarTab, linlaySatsangTab, linlayRowContainer, linlaySatsangRowContainer;
	TextView txtvwSanskarTab, txtvwSatsangTab;

	CalendarView calView;
	ImageView imgvwCalendar;

	/**
	 * Public and static, so it outlives this instance and other classes can read or set it. It
	 * holds the display form from onCreate until the first getDailyPrograms replaces it with the
	 * server form.
	 */
	public static String strTodayDate="";
	/**
	 * Checked and cleared in onResume; when set, the current tab's programs are fetched again.
	 */
	public static boolean bIsDateChanged=false;
	
	/**
	 * Record which tab was chosen last, so onResume knows which one to reload. setSanskarView and
	 * setSatsangView each set one of the two true and the other false.
	 */
	public static boolean bSanskarViewClicked=false;
	public static boolean bSatsangViewClicked=false;

	/**
	 * Message codes told apart in handleMessage.
	 */
	public static final int TAP=1, DOUBLE_TAP=2;
	
	/**
	 * Stays 1 until a daily list has been drawn, when createRowForDailyView sets it to 2. onResume
	 * fetches data again only while it is 2, and being static the value carries over to later
	 * instances.
	 */
	public static int iCurrentSelectedView=1;

	LinearLayout linlayDailyViewContainer;
	
	TextView txtvwTodayDate;

	/**
	 * Filled by getDailyPrograms on a background thread and read by createRowForDailyView in
	 * onPostExecute on the UI thread. Type 0 goes to the Nityapath list and type 1 to the Satsang
	 * list.
	 */
	ArrayList<KarykramVivranProgram> alDailyNityapathPrograms = new ArrayList<KarykramVivranProgram>();
	ArrayList<KarykramVivranProgram> alDailySatsangPrograms = new ArrayList<KarykramVivranProgram>();

	ArrayList<KarykramVivranProgram> alWeeklyNityapathPrograms = new ArrayList<KarykramVivranProgram>();
	ArrayList<KarykramVivranProgram> alWeeklySatsangPrograms = new ArrayList<KarykramVivranProgram>();

	float fXDown=0, fYDown=0, fXUp=0, fYUp=0;

	/**
	 * Delivers its messages to handleMessage through the Callback this activity implements.
	 */
	Handler handler = new Handler(this);


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_karykram_vivran);
		linlayDailyViewContainer = (LinearLayout) findViewById(R.id.xlinlayDailyViewContainer);
		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		linlayRowContainer = (LinearLayout) findViewById(R.id.xlinlayRowContainer);
		linlaySanskarTab = (LinearLayout) findViewById(R.id.xlinlaySanskarTabContainer);
		linlaySatsangTab = (LinearLayout) findViewById(R.id.xlinlaySatsangTabContainer);
		txtvwTodayDate = (TextView) findViewById(R.id.xtxtvwTodayDate);
		txtvwSanskarTab = (TextView) findViewById(R.id.xtxtvwSanskarTab);
		txtvwSatsangTab = (TextView) findViewById(R.id.xtxtvwSatsangTab);
		linlaySanskarTab.setOnClickListener(this);
		linlaySatsangTab.setOnClickListener(this);
		imgvwCalendar = (ImageView) findViewById(R.id.ximgvwCalendar);
		imgvwCalendar.setOnClickListener(this);

		objUtility.overrideFonts(this, linlayBaseParent);

		imgvwSearchTitle.setVisibility(View.INVISIBLE);
		// Uses the device default locale, as formatDateForServer does, so the month name written
		// here parses back there.
		SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
		Date today = new Date();
		strTodayDate = df.format(today);

		txtvwSearchTitle.setText(getString(R.string.karyakram_vivran)+" - "+getString(R.string.weekly));
		// The Sanskar tab is the one loaded first.
		setSanskarView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no daily list has been drawn yet, only the flag and the title are reset. Otherwise
		// the flag is cleared and the last-clicked tab is fetched again with the current
		// strTodayDate.
		if(bIsDateChanged) {
			if(iCurrentSelectedView==1) {
				bIsDateChanged=false;
				txtvwSearchTitle.setText(getString(R.string.karyakram_vivran)+" - "+getString(R.string.weekly));
			}
			else if(iCurrentSelectedView==2) {
				bIsDateChanged=false;
				txtvwSearchTitle.setText(getString(R.string.karyakram_vivran)+" - "+getString(R.string.daily));
				if(bSanskarViewClicked) {
					setSanskarView();
				}
				else if(bSatsangViewClicked) {
					setSatsangView();
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void setSanskarView() {
		bSanskarViewClicked=true;
		bSatsangViewClicked=false;
		// Rows are removed before the fetch, so the other tab's list is not shown while loading.
		linlayRowContainer.removeAllViews();
		// The two drawables and text colours swap in setSatsangView; white text marks the chosen
		// tab.
		linlaySanskarTab.setBackgroundResource(R.drawable.tab_left);
		linlaySatsangTab.setBackgroundResource(R.drawable.tab_right_select);
		txtvwSanskarTab.setTextColor(getResources().getColor(R.color.white));
		txtvwSatsangTab.setTextColor(getResources().getColor(R.color.app_text_color));
		// Offline, no task starts and the rows stay empty behind the alert.
		if(objUtility.isInternetConnected(mActivity))			
			new GetSanskarProgramsTask().execute();
		else
			objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));

	}

	@SuppressWarnings("deprecation")
	public void setSatsangView() {
		linlayRowContainer.removeAllViews();
		bSanskarViewClicked=false;
		bSatsangViewClicked=true;
		linlaySanskarTab.setBackgroundResource(R.drawable.tab_left_select);
		linlaySatsangTab.setBackgroundResource(R.drawable.tab_right);
		txtvwSanskarTab.setTextColor(getResources().getColor(R.color.app_text_color));
		txtvwSatsangTab.setTextColor(getResources().getColor(R.color.white));
		if(objUtility.isInternetConnected(mActivity))			
			new GetSatsangProgramsTask().execute();
		else
			objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
	}

	/**
	 * Fetches type 0 on a worker thread and draws it when done. The loading dialog opened here is
	 * closed in onPostExecute, and also earlier by getDailyPrograms when the server returns no
	 * array.
	 */
	public class GetSanskarProgramsTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			objUtility.showDialog(mActivity, getString(R.string.loading));
		}
		@Override
		protected String doInBackground(String... params) {
			getDailyPrograms(strTodayDate,0);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			objUtility.dismissDialog();
			createRowForDailyView(0);
		}
	}

	/**
	 * Same flow as GetSanskarProgramsTask, with type 1.
	 */
	public class GetSatsangProgramsTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			objUtility.showDialog(mActivity, getString(R.string.loading));
		}
		@Override
		protected String doInBackground(String... params) {
			getDailyPrograms(strTodayDate,1);
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			objUtility.dismissDialog();
			createRowForDailyView(1);
		}
	}


	/**
	 * Turns the display pattern into yyyy-MM-dd. The result starts out as the input, so a failed
	 * parse passes the string through unchanged. This happens, for example, when strTodayDate
	 * already holds the server form after a first fetch, and the request still carries a server
	 * date.
	 */
	public String formatDateForServer(String strInputDate) {
		String strOutputDate = strInputDate;
		SimpleDateFormat sdin = new SimpleDateFormat("dd MMMM yyyy");
		SimpleDateFormat sdout = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdin.parse(strInputDate);
			strOutputDate = sdout.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOutputDate;
	}


	/**
	 * Reverse of formatDateForServer, using appCurrentLocale for the month name. Unlike
	 * formatDateForServer, a failed parse here yields an empty string rather than the input.
	 */
	public String formatDateToDisplay(String strInputDate) {
		String strOutputDate = "";
		SimpleDateFormat sdout = new SimpleDateFormat("dd MMMM yyyy", appCurrentLocale);
		SimpleDateFormat sdin = new SimpleDateFormat("yyyy-MM-dd", appCurrentLocale);
		Date date = null;
		try {
			date = sdin.parse(strInputDate);
			strOutputDate = sdout.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOutputDate;
	}


	public String formatTime(String strInputTime) {
		String strOutputTime = "";
		SimpleDateFormat sdout = null;
		SimpleDateFormat sdin = new SimpleDateFormat("HH:mm:ss", appCurrentLocale);
		Date date = null;
		try {
			date = sdin.parse(strInputTime);
			// Only the languages "hi" and "en" (with any region) get an output pattern. For any other
			// language, sdout stays null, the format call throws inside the try, and the result is
			// "". Example in "en": "14:05:00" becomes "2:05 PM".
			if(appCurrentLocale.getLanguage().equals("hi")) {
				sdout = new SimpleDateFormat("a h:mm", appCurrentLocale);
			}
			else if(appCurrentLocale.getLanguage().equals("en")) {
				sdout = new SimpleDateFormat("h:mm a", appCurrentLocale);
			}
			strOutputTime = sdout.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The formatter's marker is swapped for the app's own am or pm string. Only the first
		// matching branch runs, and an empty result matches none and comes back empty.
		if(strOutputTime.contains("AM")) {
			strOutputTime = strOutputTime.replace("AM", getResources().getString(R.string.am));
		}
		else if(strOutputTime.contains(getResources().getString(R.string.am_hindi))) {
			strOutputTime = strOutputTime.replace(getResources().getString(R.string.am_hindi), getResources().getString(R.string.am));
		}
		else if(strOutputTime.contains(getResources().getString(R.string.pm_hindi))) {
			strOutputTime = strOutputTime.replace(getResources().getString(R.string.pm_hindi), getResources().getString(R.string.pm));
		}
		else if(strOutputTime.contains("PM")) {
			strOutputTime = strOutputTime.replace("PM", getResources().getString(R.string.pm));
		}
		return strOutputTime;
	}


	/**
	 * Runs on the background thread of the two tasks. It rewrites strTodayDate in server form,
	 * then builds the request by joining, with strParameterSeparator, the endpoint, a fixed v1,
	 * the date, the type, the language ID and the device type. It fills the list that matches the
	 * type.
	 */
	public void getDailyPrograms(String strDate, int iProgramType) {
		strTodayDate = formatDateForServer(strDate);
		JSONParser jsonParser = new JSONParser();
		// 0 for getting sanskar programs and 1 for getting satsang programs
		JSONArray jsonarray = jsonParser.getJSONFromUrl(objUtility.strServerURL+strGetDayPrograms+strParameterSeparator+"v1"+strParameterSeparator+strTodayDate+strParameterSeparator+iProgramType+strParameterSeparator+iSelectedLanguageID+strParameterSeparator+iCurrentDeviceType);
		// The list is emptied first, so a failed or empty response leaves no rows from the
		// previous fetch.
		if(iProgramType==0) {
			alDailyNityapathPrograms.clear();
		}
		else if(iProgramType==1) {
			alDailySatsangPrograms.clear();
		}
		if(jsonarray!=null) {
			KarykramVivranProgram objKarykramVivranProgram;
			JSONObject jsonobject;
			for (int i = 0; i < jsonarray.length(); i++) {
				// Each item has its own try, so a missing or wrongly typed field drops only that
				// item.
				try {
					jsonobject = jsonarray.getJSONObject(i);
					objKarykramVivranProgram = new KarykramVivranProgram();
					objKarykramVivranProgram.setProgramID(jsonobject.getInt("ProgramID"));
					objKarykramVivranProgram.setProgramTitle(jsonobject.getString("Title"));
					// ProgramDate is optional here: if reading it fails, the item is still kept.
					try {
						objKarykramVivranProgram.setProgramDate(jsonobject.getString("ProgramDate"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					objKarykramVivranProgram.setProgramStartTime(jsonobject.getString("StartTime"));
					objKarykramVivranProgram.setIsLiveTelecast(jsonobject.getBoolean("IsLiveTelecast"));
					if(iProgramType==0)
						alDailyNityapathPrograms.add(objKarykramVivranProgram);
					else
						alDailySatsangPrograms.add(objKarykramVivranProgram);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			// Dialog calls must run on the UI thread. onPostExecute still follows and shows the
			// no-data view for the empty list.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					objUtility.dismissDialog();
				}
			});

		}
	}


	/**
	 * Must run on the UI thread after getDailyPrograms, because the header date is read from
	 * strTodayDate with the server pattern. It clears old rows, shows the container and marks the
	 * daily view as current. The no-data view is hidden unless the chosen list is empty.
	 */
	public void createRowForDailyView(int iProgramType) {
		linlayRowContainer.removeAllViews();
		linlayDailyViewContainer.setVisibility(View.VISIBLE);
		linlayNoData.setVisibility(View.GONE);
		iCurrentSelectedView=2;
		txtvwTodayDate.setVisibility(View.VISIBLE);
		txtvwTodayDate.setText(objUtility.formatDate(strTodayDate, Utilities.strServerDateFormat, Utilities.strUserDisplayFormatWithoutDay2, appCurrentLocale));
		txtvwSearchTitle.setText(getString(R.string.karyakram_vivran)+" - "+getString(R.string.daily));
		LinearLayout linlayRow;
		JustifiedTextView textViewTime, textViewProgram;
		if(iProgramType==0) {
			if(alDailyNityapathPrograms.size()==0) {
				linlayNoData.setVisibility(View.VISIBLE);
			}
			else {
				for(int i=0; i< alDailyNityapathPrograms.size(); i++) {
					// One inflated row per program, tagged with its index as text. Even indexes
					// get program_row_bg1 and odd ones program_row_bg2, so rows 0, 2 and 4 share
					// one colour and rows 1 and 3 the other.
					linlayRow = (LinearLayout) getLayoutInflater().inflate(R.layout.karykram_vivran_row, null);
					linlayRow.setTag(""+i);
					textViewTime = (JustifiedTextView) linlayRow.findViewById(R.id.xtxtvwTimeValue);
					textViewProgram = (JustifiedTextView) linlayRow.findViewById(R.id.xtxtvwProgramValue); 

					justifiedTextViewSettings(textViewTime);
					justifiedTextViewSettings(textViewProgram);

					LinearLayout linlayRowPart1 = (LinearLayout) linlayRow.findViewById(R.id.xlinlayRowPart1);
					LinearLayout linlayRowPart2 = (LinearLayout) linlayRow.findViewById(R.id.xlinlayRowPart2);
					textViewTime.setColorCenterText(formatTime(alDailyNityapathPrograms.get(i).getProgramStartTime()));

					// Live programs get a Live Telecast suffix after the title.
					if(alDailyNityapathPrograms.get(i).isLiveTelecast())
						textViewProgram.setColorCenterText(alDailyNityapathPrograms.get(i).getProgramTitle()+ " "+ " Live Telecast ");
					else
						textViewProgram.setColorCenterText(alDailyNityapathPrograms.get(i).getProgramTitle());
					if(i%2==0) {
						linlayRowPart1.setBackgroundColor(getResources().getColor(R.color.program_row_bg1));
						linlayRowPart2.setBackgroundColor(getResources().getColor(R.color.program_row_bg1));
					}
					else {
						linlayRowPart1.setBackgroundColor(getResources().getColor(R.color.program_row_bg2));
						linlayRowPart2.setBackgroundColor(getResources().getColor(R.color.program_row_bg2));
					}
					linlayRowContainer.addView(linlayRow);
				}
			}
		}
		else if(iProgramType==1){
			// Same row building as above, over the Satsang list.
			if(alDailySatsangPrograms.size()==0) {
				linlayNoData.setVisibility(View.VISIBLE);
			}
			else {
				for(int i=0; i< alDailySatsangPrograms.size(); i++) {
					linlayRow = (LinearLayout) getLayoutInflater().inflate(R.layout.karykram_vivran_row, null);
					linlayRow.setTag(""+i);
					textViewTime = (JustifiedTextView) linlayRow.findViewById(R.id.xtxtvwTimeValue);
					textViewProgram = (JustifiedTextView) linlayRow.findViewById(R.id.xtxtvwProgramValue); 
					
					justifiedTextViewSettings(textViewTime);
					justifiedTextViewSettings(textViewProgram);
					
					LinearLayout linlayRowPart1 = (LinearLayout) linlayRow.findViewById(R.id.xlinlayRowPart1);
					LinearLayout linlayRowPart2 = (LinearLayout) linlayRow.findViewById(R.id.xlinlayRowPart2);
					textViewTime.setColorCenterText(formatTime(alDailySatsangPrograms.get(i).getProgramStartTime()));
					if(alDailySatsangPrograms.get(i).isLiveTelecast())
						textViewProgram.setColorCenterText(alDailySatsangPrograms.get(i).getProgramTitle()+ " "+ " Live Telecast ");
					else
						textViewProgram.setColorCenterText(alDailySatsangPrograms.get(i).getProgramTitle());
					if(i%2==0) {
						linlayRowPart1.setBackgroundColor(getResources().getColor(R.color.program_row_bg1));
						linlayRowPart2.setBackgroundColor(getResources().getColor(R.color.program_row_bg1));
					}
					else {
						linlayRowPart1.setBackgroundColor(getResources().getColor(R.color.program_row_bg2));
						linlayRowPart2.setBackgroundColor(getResources().getColor(R.color.program_row_bg2));
					}
					linlayRowContainer.addView(linlayRow);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The base class handles its own views first; then each of this screen's three views is
		// matched by identity.
		super.onClick(view);
		if(view==imgvwCalendar){
			// The calendar needs a connection; without one, only the alert is shown.
			if(objUtility.isInternetConnected(mActivity)) {
				Intent intent = new Intent(this, CalendarActivity.class);
				startActivity(intent);
			}
			else {
				objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
			}
		}
		else if(view==linlaySanskarTab) {
			setSanskarView();
		}
		else if(view==linlaySatsangTab) {
			setSatsangView();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Builds a dialog holding a CalendarView widened to fill the screen; picking a day only shows
	 * a toast. The month from the listener is zero-based, so the toast shows it one lower than the
	 * calendar's month.
	 */
	public void showCalendar() {
		Dialog alert = new Dialog(this);
		calView = new CalendarView(this);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout lLayout = new LinearLayout(this);
		lLayout.setLayoutParams(params);
		lLayout.addView(calView, params);
		calView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				Toast.makeText(getBaseContext(), "Selected Date is\n\n" + dayOfMonth + " : " + month + " : " + year, Toast.LENGTH_LONG).show();
			}
		});

		alert.setContentView(lLayout);
		alert.setTitle("Calendar");
		alert.show();
		// The attributes are copied from the dialog's window and only width and height are
		// changed, so its other window settings are kept.
		WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
		lWindowParams.copyFrom(alert.getWindow().getAttributes());
		lWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		lWindowParams.height = WindowManager.LayoutParams.FILL_PARENT;

		alert.show();
		alert.getWindow().setAttributes(lWindowParams);
	}


	/**
	 * A DOUBLE_TAP removes any TAP still queued, so a double tap does not also show the single-tap
	 * toast. Both codes return true as handled; any other code returns false and is left to the
	 * Handler's own handling.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if(msg.what==DOUBLE_TAP) {
			handler.removeMessages(TAP);
		}
		else if(msg.what==TAP) {
			Toast.makeText(this, "WebView clicked", Toast.LENGTH_SHORT).show();
		}
		else {
			return false;
		}
		return true;
	}
}
