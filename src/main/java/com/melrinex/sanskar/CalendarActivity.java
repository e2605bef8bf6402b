/*
 * Passes the picked date back through static fields of the target activity and raises that
 * activity's change flags; the calendar opens on the current time, and any pick closes the screen.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a calendar on today. The picked day goes back to the section that opened it
 * (BaseActivity.iSelectedItemIndex 6 Karykram Vivaran, 7 Aaj ka Panchang), and the screen closes.
 */
public class CalendarActivity extends Activity implements CalendarView.OnDateChangeListener {

	CalendarView calView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		calView = (CalendarView) findViewById(R.id.xcalvwCalendar);
		calView.setDate(System.currentTimeMillis());
		calView.setOnDateChangeListener(this);
	}

	@Override
	public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.getInstance keeps the current time of day; only year, zero-based month and day
		// are replaced.
		calendar.set(year, month, dayOfMonth);
		if (BaseActivity.iSelectedItemIndex == 6) {
			// The targets get different formats: strServerDateFormat for index 6 and
			// strUserDisplayFormatWithoutDay2 for index 7; any other index changes nothing but
			// still closes.
			KarykramVivaranActivity.strTodayDate = new SimpleDateFormat(Utilities.strServerDateFormat, Locale.US).format(calendar.getTime());
			KarykramVivaranActivity.bIsDateChanged = true;
		} else if (BaseActivity.iSelectedItemIndex == 7) {
			AajKaPanchangActivity.strSelectedDate = new SimpleDateFormat(Utilities.strUserDisplayFormatWithoutDay2, Locale.US).format(calendar.getTime());
			AajKaPanchangActivity.bIsDateChanged = true;
			AajKaPanchangActivity.bIsWeekChanged = true;
		}
		finish();
	}
}
