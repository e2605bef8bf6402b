/*
 * Robolectric tests of the panchang screen against the stub server, with every date computed from
 * today. The helpers move the activity through its life cycle as the app would. pickInCalendar
 * pauses the screen, builds CalendarActivity from the intent the calendar icon started, picks a
 * day and then resumes. returnFromTheBackground pauses, resumes and waits for the progress dialog
 * to be gone. waitForWeek waits for the list to get a new adapter, which tells a reload apart from
 * the adapter already shown.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The week's panchang as a list; a tap shows that day; a date picked in the calendar
 * reloads the week from the week list and shows that day from the day view; back returns to the
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AajKaPanchangTest {

	ActivityController<AajKaPanchangActivity> ctl;
	AajKaPanchangActivity activity;
	ListView lstvwPanchang;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		// These statics survive between tests, so the drawer index and the date flags are reset
		// before the activity is built.
		BaseActivity.iSelectedItemIndex = 7;
		AajKaPanchangActivity.strSelectedDate = "";
		AajKaPanchangActivity.bIsDateChanged = false;
		AajKaPanchangActivity.bIsWeekChanged = false;
		ctl = Robolectric.buildActivity(AajKaPanchangActivity.class).setup();
		activity = ctl.get();
		lstvwPanchang = (ListView) activity.findViewById(R.id.xlstvwPanchang);
	}

	@Test
	public void weekListAndCalendarReloadsTheWeekFromThePickedDate() {
		// Row 0 is today, since the week starts from the current date.
		ListAdapter adapter = waitForWeek(null, 0);
		View row = adapter.getView(0, null, lstvwPanchang);
		assertEquals(display(0), ((TextView) row.findViewById(R.id.xtxtvwPanchangDate)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.xtxtvwPanchangDescription)).getText().toString().contains("Shukla Pratipada"));

		pickInCalendar(3);
		waitForWeek(adapter, 3);
	}

	@Test
	public void tapShowsTheDayCalendarShowsThePickedDayBackReturnsToTheList() {
		waitForWeek(null, 0);
		// Row 1 is tomorrow, and tapping it switches from the week list to the single-day view.
		lstvwPanchang.performItemClick(null, 1, 1);
		assertDayShown(1, "Shukla Dwitiya");

		pickInCalendar(5);
		// The day reloads asynchronously after the pick, so the test waits for the new description
		// in the WebView before checking the rest.
		assertTrue(AppTestSupport.idleUntil(() -> description().contains("Shukla Shashthi"), 10000));
		assertDayShown(5, "Shukla Shashthi");
		// The server form of the picked date must be a prefix of the first stored daily date.
		assertTrue(activity.alDailyPanchangs.get(0).getDate().startsWith(server(5)));
		returnFromTheBackground();
		assertDayShown(5, "Shukla Shashthi");

		ListAdapter dayAdapter = lstvwPanchang.getAdapter();
		// Back from the day view stays in the activity and reloads the week from the picked day
		// rather than from today.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(View.GONE, activity.findViewById(R.id.xlinlayDayPanchangContainer).getVisibility());
		waitForWeek(dayAdapter, 5);
		returnFromTheBackground();
		assertTrue(activity.alWeeklyPanchangs.get(0).getDate().startsWith(server(5)));
	}

	/** The screen pauses and resumes; any reload it starts ends. */
	private void returnFromTheBackground() {
		// Pausing and resuming may start a reload; waiting for the static progress dialog, which
		// dismissDialog nulls, makes sure it has ended before the asserts that follow.
		ctl.pause().resume();
		assertTrue(AppTestSupport.idleUntil(() -> Utilities.progressDialog == null, 10000));
	}

	/** From the day view, a picked date with no panchang shows the no-data panel, not the day shown before. */
	@Test
	public void pickedDayWithoutPanchangShowsNoData() {
		waitForWeek(null, 0);
		lstvwPanchang.performItemClick(null, 1, 1);
		pickInCalendar(30);
		// The wait needs both the dialog gone and the header showing the picked date, since the
		// header changes even though no day data comes back.
		assertTrue(AppTestSupport.idleUntil(() -> Utilities.progressDialog == null && display(30).equals(
				((TextView) activity.findViewById(R.id.xtxtvwPanchangDate)).getText().toString()), 10000));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xlinlayNoData).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.xlinlayDayPanchangContainer).getVisibility());
	}

	/** The calendar icon's intent starts CalendarActivity, which takes the date iOffset days on; then the screen resumes. */
	private void pickInCalendar(int iOffset) {
		activity.findViewById(R.id.ximgvwCalendar).performClick();
		// Under Robolectric the started intent is only recorded, so CalendarActivity is built from
		// it here by hand.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
		// The panchang screen is paused first so that its callbacks run in the same order as a
		// real switch to CalendarActivity and back.
		ctl.pause();
		CalendarActivity calendarActivity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		Calendar calendar = day(iOffset);
		calendarActivity.onSelectedDayChange((CalendarView) calendarActivity.findViewById(R.id.xcalvwCalendar),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Picking a day finishes CalendarActivity at once.
		assertTrue(calendarActivity.isFinishing());
		ctl.resume();
	}

	/** Waits for a new adapter over the 7 days from day iFirst, shown in the list. */
	private ListAdapter waitForWeek(ListAdapter oldAdapter, int iFirst) {
		// Comparing with oldAdapter skips the adapter that was already set before the reload,
		// while null accepts the first adapter set.
		assertTrue(AppTestSupport.idleUntil(() -> lstvwPanchang.getAdapter() != null && lstvwPanchang.getAdapter() != oldAdapter, 10000));
		assertEquals(View.VISIBLE, lstvwPanchang.getVisibility());
		assertEquals(7, lstvwPanchang.getAdapter().getCount());
		assertTrue(activity.alWeeklyPanchangs.get(0).getDate().startsWith(server(iFirst)));
		return lstvwPanchang.getAdapter();
	}

	private void assertDayShown(int iOffset, String strTithi) {
		assertEquals(View.GONE, lstvwPanchang.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xlinlayDayPanchangContainer).getVisibility());
		assertEquals(display(iOffset), ((TextView) activity.findViewById(R.id.xtxtvwPanchangDate)).getText().toString());
		assertTrue(description().contains(strTithi));
	}

	private String description() {
		WebView webView = (WebView) activity.findViewById(R.id.xtxtvwDailyPanchangDescription);
		// The description is empty until the WebView has been loaded with data.
		return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(webView).getLastLoadDataWithBaseURL().data;
	}

	private Calendar day(int iOffset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, iOffset);
		return calendar;
	}

	private String server(int iOffset) {
		// The date in the server's yyyy-MM-dd form, which the stored dates are matched against as
		// a prefix.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day(iOffset).getTime());
	}

	/** The app shows dates in its own locale, "hi". */
	private String display(int iOffset) {
		return new SimpleDateFormat("dd MMMM yyyy", new Locale("hi")).format(day(iOffset).getTime());
	}
}
