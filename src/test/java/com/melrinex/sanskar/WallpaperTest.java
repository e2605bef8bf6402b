/*
 * Runs WallpaperActivity against the local server with the SD card mounted. It checks the category
 * carousel, the full-image view and its download to external storage, the category popup, and a
 * late reply for a category already left. setUp sets section 4, resets selectedSubCategory, builds
 * the activity and waits for the first category's four images, so every test starts from a filled
 * carousel.
 */
package com.melrinex.sanskar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.galbedex.entities.Images;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Wallpaper categories, the carousel, the full image and its download. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * Built again in setUp for each test.
	 */
	WallpaperActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		AppTestSupport.mountSd();
		BaseActivity.iSelectedItemIndex = 4;
		// -1 clears any category kept in this static from an earlier test, so the screen opens on
		// "All".
		BaseActivity.selectedSubCategory = -1;
		activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
		// "All" opens first, with the four pratimas.
		waitForImages(4);
	}

	private void waitForImages(int iCount) {
		// The adapter is null until the first reply arrives, and the count must match exactly; the
		// wait gives up after 10 s, failing the test.
		assertTrue(AppTestSupport.idleUntil(() -> activity.myCarousel.getAdapter() != null
				&& activity.myCarousel.getAdapter().getCount() == iCount, 10000));
	}

	/** A tap shows the full image; download asks, then saves it as a PNG under app_name. */
	@Test
	public void fullImageDownloadsAsPng() throws IOException {
		// Position 3 is the fourth image, which is why the saved file's name ends in 3.
		activity.myCarousel.performItemClick(null, 3, 3);
		assertEquals(View.VISIBLE, activity.frmlayFullImageContainer.getVisibility());
		assertEquals(View.GONE, activity.rellayCarouselContainer.getVisibility());
		// The download icon shows once the full image has loaded.
		assertTrue(AppTestSupport.idleUntil(() -> activity.imgvwDownload.getVisibility() == View.VISIBLE, 10000));

		activity.imgvwDownload.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.image_download_confirmation_msg),
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		File file = new File(Environment.getExternalStorageDirectory(),
				activity.getString(R.string.app_name) + "/Shri Krishna 3.png");
		assertTrue(AppTestSupport.idleUntil(() -> "Image saved in your sdcard.".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The file's first eight bytes are read and compared with the PNG signature, so the test
		// checks the content is PNG and not only the file name.
		byte[] arrHead = new byte[8];
		try (FileInputStream in = new FileInputStream(file)) {
			assertEquals(8, in.read(arrHead));
		}
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, arrHead);
	}

	/** A category's images that come after another category was chosen are dropped. */
	@Test
	public void lateReplyOfTheCategoryLeftIsDropped() {
		// The helper gets the request path to hold back for the category being left, the category
		// click handler, and the condition for the other category's images.
		AppTestSupport.chooseAnotherCategoryMeanwhile("GetPratimas/21/", activity::onCategoryClicked,
				() -> activity.myCarousel.getAdapter() != null && activity.myCarousel.getAdapter().getCount() == 3);
		assertEquals(3, activity.myCarousel.getAdapter().getCount());
		// Three images, the first from saint 1's photos, are still shown afterwards, so the late
		// reply did not replace them.
		assertTrue(((Images) activity.myCarousel.getAdapter().getItem(0)).getImagePath().contains("/SantPhoto/sant1_"));
	}

	/** The popup lists the wallpaper categories; a saint's category shows that saint's images. */
	@Test
	public void saintCategoryShowsSaintImages() {
		activity.imgvwArrow.performClick();
		ListView lstvwCategories = (ListView) activity.popupWindow.getContentView().findViewById(R.id.xlstvwSubCategory);
		// The popup's list comes from strarrWallpaperSubCategories: the "All" string resource,
		// then "Devi Devta", then the saint.
		assertEquals(Arrays.asList(activity.getString(R.string.all), "Devi Devta", "Swami Anand Dev"),
				Arrays.asList(activity.strarrWallpaperSubCategories));
		assertEquals(3, lstvwCategories.getAdapter().getCount());

		// Position 2 is the saint's category; the heading shows its name, and each of its three
		// images is a saint 1 photo.
		lstvwCategories.performItemClick(null, 2, 2);
		waitForImages(3);
		assertEquals("Swami Anand Dev", activity.txtvwSelectedCategory.getText().toString());
		for (int i = 0; i < 3; i++)
			assertTrue(((Images) activity.myCarousel.getAdapter().getItem(i)).getImagePath().contains("/SantPhoto/sant1_"));
	}
}
