/*
 * Exercises the sliding menu, mostly through HomeActivity, with the network off so that no reply
 * changes the screen. The first test opens the menu and matches its rows to slidemenu_items. It
 * then checks that picking the open section only closes the menu, while picking another section
 * starts that section and finishes Home, using HomeActivityTest.assertOpened. The other tests
 * check title text sizes on an xhdpi screen, the exit question on back, and that TestActivity
 * places Home's layout under the header.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.customviews.PopupWindow;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sliding menu, back asking to exit, and TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Offline: Home fetches nothing, the menu works the same
		AppTestSupport.setNetwork(false);
		// Index 0 marks Home as the open section; the pick of item 0 below relies on this.
		BaseActivity.iSelectedItemIndex = 0;
	}

	@Test
	public void menuListsSectionsAndPickOpensAnotherOrCloses() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SlidingMenu menu = home.getSlidingMenu();
		ListView list = (ListView) menu.findViewById(R.id.xlstvwMenuContainer);
		assertFalse(menu.isMenuShowing());
		// The menu starts closed, and the header's menu icon opens it.
		home.findViewById(R.id.ximgvwSlideMenu).performClick();
		assertTrue(menu.isMenuShowing());
		String[] strarrTitles = home.getResources().getStringArray(R.array.slidemenu_items);
		assertEquals(strarrTitles.length, list.getAdapter().getCount());
		for (int i = 0; i < strarrTitles.length; i++)
			assertEquals(strarrTitles[i], ((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.xtxtvwMenuTitle)).getText().toString());

		// Home (0) is the open section: the menu only closes
		list.performItemClick(null, 0, 0);
		assertFalse(menu.isMenuShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());

		home.findViewById(R.id.ximgvwSlideMenu).performClick();
		// Item 3 opens BlogActivity and sets the shared index to 3, the same index BlogTest sets
		// before building that activity.
		list.performItemClick(null, 3, 3);
		HomeActivityTest.assertOpened(home, BlogActivity.class);
		assertEquals(3, BaseActivity.iSelectedItemIndex);
	}

	/** On a dense screen the titles of the menu, the bottom bar and the category popup are menu_text_size, in pixels. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void menuTitlesKeepTheirSizeOnADenseScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// getDimension returns pixels already scaled for xhdpi, so each view's text size must
		// equal it exactly, with a delta of 0.
		float fSize = home.getResources().getDimension(R.dimen.menu_text_size);
		ListView list = (ListView) home.getSlidingMenu().findViewById(R.id.xlstvwMenuContainer);
		assertEquals(fSize, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.xtxtvwMenuTitle)).getTextSize(), 0);
		LinearLayout linlayTiles = (LinearLayout) home.findViewById(R.id.xlinlayBottomOptionsContainer);
		assertEquals(fSize, ((TextView) linlayTiles.getChildAt(0).findViewById(R.id.xtxtvwSantName)).getTextSize(), 0);
		// A popup built directly with one entry gives a category list without opening the blog
		// screen.
		ListView lstvwCategories = (ListView) new PopupWindow(home, new String[] { home.getString(R.string.all) })
				.getContentView().findViewById(R.id.xlstvwSubCategory);
		assertEquals(fSize, ((TextView) lstvwCategories.getAdapter().getView(0, null, lstvwCategories)
				.findViewById(R.id.xtxtvwMenuTitle)).getTextSize(), 0);
	}

	@Test
	public void backAsksToExitAndYesFinishes() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Back only asks; Home stays open until the positive button is clicked.
		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit_msg), shadowOf(dialog).getMessage());
		assertFalse(home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs any work the click posted before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void testActivityShowsHomeLayoutUnderHeaderWithMenu() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewGroup header = (ViewGroup) activity.findViewById(R.id.xlinlayBaseParent);
		ViewGroup dataContainer = (ViewGroup) activity.findViewById(R.id.xscrlvwDataContainer);
		// The header bar with the menu icon first, the section's layout below it
		assertEquals(0, header.indexOfChild((View) activity.findViewById(R.id.ximgvwSlideMenu).getParent()));
		// The data container is the header's last child, so the section layout sits below every
		// header view.
		assertEquals(header.getChildCount() - 1, header.indexOfChild(dataContainer));
		assertEquals(R.id.xrellayParent, dataContainer.getChildAt(0).getId());
		// The carousel's grandparent is that same root view, so Home's layout is the one placed
		// there.
		assertEquals(dataContainer.getChildAt(0), activity.findViewById(R.id.carousel).getParent().getParent());

		activity.findViewById(R.id.ximgvwSlideMenu).performClick();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		ListView list = (ListView) activity.getSlidingMenu().findViewById(R.id.xlstvwMenuContainer);
		assertEquals(activity.getResources().getStringArray(R.array.slidemenu_items).length, list.getAdapter().getCount());
	}
}
