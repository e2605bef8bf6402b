/*
 * Checks the schedule screen's two tabs against the server, reading each row's time and title from
 * the HTML loaded into its WebViews. setUp resets KarykramVivaranActivity's static date and tab
 * state, which survives between tests and decides which day and tab load. The calendar test goes
 * through the real CalendarActivity: it pauses the schedule activity, picks tomorrow, then resumes
 * so that the open tab reloads for that date. waitForRows polls until the row container has
 * children and then flattens each row into one comparable string.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Sanskar and Satsang tabs list the day's programs with their times; a date picked in
 * the calendar reloads the open tab with that day's programs.
 */
@RunWith(RobolectricTestRunner.class)
public class KarykramVivaranTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 6;
		KarykramVivaranActivity.strTodayDate = "";
		KarykramVivaranActivity.bIsDateChanged = false;
		KarykramVivaranActivity.bSanskarViewClicked = false;
		KarykramVivaranActivity.bSatsangViewClicked = false;
		// The tab shown at setup, before any click on the Satsang tab, is the one these statics
		// select.
		KarykramVivaranActivity.iCurrentSelectedView = 1;
	}

	@Test
	public void tabsListTheDaysProgramsWithTimes() {
		KarykramVivaranActivity activity = Robolectric.buildActivity(KarykramVivaranActivity.class).setup().get();
		// Day 0 (today) is even: "Yoga Sadhana" is on, "Katha Amrit" is not.
		assertEquals(Arrays.asList("am 6:00 Nitya Pooja", "am 7:00 Yoga Sadhana", "pm 7:00 Bhajan Sandhya"), waitForRows(activity));

		// The Satsang click replaces the rows, so waitForRows reads only that tab's programs.
		activity.findViewById(R.id.xlinlaySatsangTabContainer).performClick();
		assertEquals(Arrays.asList("am 8:00 Prabhat Satsang", "pm 8:00 Sandhya Satsang"), waitForRows(activity));
	}

	@Test
	public void calendarDateReloadsTheOpenTab() {
		ActivityController<KarykramVivaranActivity> ctl = Robolectric.buildActivity(KarykramVivaranActivity.class).setup();
		KarykramVivaranActivity activity = ctl.get();
		waitForRows(activity);
		activity.findViewById(R.id.xlinlaySatsangTabContainer).performClick();
		// Satsang is the open tab when the date changes, so the reload has to keep that tab.
		waitForRows(activity);

		activity.findViewById(R.id.ximgvwCalendar).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CalendarActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing here and resuming later makes the activity run its resume path, which reloads
		// the rows for the new date.
		ctl.pause();
		CalendarActivity calendarActivity = Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
		Calendar calendar = Calendar.getInstance();
		// One day ahead of now; the date format check at the end uses this same calendar.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendarActivity.onSelectedDayChange((CalendarView) calendarActivity.findViewById(R.id.xcalvwCalendar),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// Picking a day finishes the calendar at once, with no confirm step.
		assertTrue(calendarActivity.isFinishing());
		ctl.resume();

		// Day 1 is odd: "Katha Amrit" joins the Satsang tab.
		assertTrue(AppTestSupport.idleUntil(() -> !KarykramVivaranActivity.bIsDateChanged
				&& rowContainer(activity).getChildCount() == 3, 10000));
		// Because the wait above required the flag to clear and three rows, the two rows from
		// today's Satsang list cannot be read here by mistake.
		List<String> alRows = waitForRows(activity);
		assertEquals(Arrays.asList("am 8:00 Prabhat Satsang", "pm 3:00 Katha Amrit", "pm 8:00 Sandhya Satsang"), alRows);
		// The picked date is stored in strTodayDate as yyyy-MM-dd; setUp clears this static.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()), KarykramVivaranActivity.strTodayDate);
	}

	private LinearLayout rowContainer(KarykramVivaranActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.xlinlayRowContainer);
	}

	/** Waits for rows and gives each as "time title", read from the HTML its two cells show. */
	private List<String> waitForRows(KarykramVivaranActivity activity) {
		assertTrue(AppTestSupport.idleUntil(() -> rowContainer(activity).getChildCount() > 0, 10000));
		List<String> alRows = new ArrayList<String>();
		for (int i = 0; i < rowContainer(activity).getChildCount(); i++) {
			View row = rowContainer(activity).getChildAt(i);
			// Lower case: the marker is the locale's "am"/"pm" or the app's AM/PM string.
			String strTime = text(row.findViewById(R.id.xtxtvwTimeValue)).trim().toLowerCase(Locale.US);
			// The title cell may end in " Live Telecast"; that suffix is removed so rows compare
			// by program name alone.
			alRows.add(strTime + " " + text(row.findViewById(R.id.xtxtvwProgramValue)).replace(" Live Telecast", "").trim());
		}
		return alRows;
	}

	private String text(View view) {
		// Both cells are WebViews, so their text is the last HTML loaded, with every tag removed
		// by the regex.
		return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", "");
	}
}
