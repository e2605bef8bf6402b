package com.melrinex.sanskar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.galbedex.entities.Blog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The blog categories, lists and details against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BlogTest {

	BlogActivity activity;

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.setNetwork(true);
		BaseActivity.iSelectedItemIndex = 3;
		BaseActivity.selectedSubCategory = -1;
		BlogActivity.bFromSearch = false;
		BlogActivity.iSelectedBlogItemPosition = -1;
		activity = Robolectric.buildActivity(BlogActivity.class).setup().get();
		// "All" opens first, with its first page of 10 of the 12 blogs.
		waitForBlogs(10);
	}

	private void waitForBlogs(int iCount) {
		assertTrue(AppTestSupport.idleUntil(() -> activity.lstvwBlog.getAdapter() != null
				&& activity.lstvwBlog.getAdapter().getCount() == iCount, 10000));
	}

	/**
	 * The popup lists "All" and the blog categories; picking one lists its blogs; a tap shows the
	 * blog's details; back returns to the list.
	 */
	@Test
	public void categoryBlogsDetailsAndBack() {
		activity.findViewById(R.id.ximgvwArrow).performClick();
		assertTrue(activity.popupWindow.isShowing());
		ListView lstvwCategories = (ListView) activity.popupWindow.getContentView().findViewById(R.id.xlstvwSubCategory);
		assertEquals(3, lstvwCategories.getAdapter().getCount());
		assertEquals(activity.getString(R.string.all), lstvwCategories.getAdapter().getItem(0));
		assertEquals("Yoga", lstvwCategories.getAdapter().getItem(2));

		lstvwCategories.performItemClick(null, 2, 2);
		assertFalse(activity.popupWindow.isShowing());
		assertEquals("Yoga", activity.txtvwSelectedCategory.getText().toString());
		waitForBlogs(5);

		// The row's own click (BlogListAdapter) on the second Yoga blog, "Pranayama Basics".
		activity.lstvwBlog.getAdapter().getView(1, null, activity.lstvwBlog)
				.findViewById(R.id.xrellayBlogItemContainer).performClick();
		assertEquals(View.VISIBLE, activity.linlayBlogDetailsContainer.getVisibility());
		assertEquals(View.GONE, activity.linlayBlogListContainer.getVisibility());
		assertEquals("Pranayama Basics", activity.txtvwBlogTitle.getText().toString());
		assertEquals("Anil Verma", activity.txtvwBloggerName.getText().toString());
		String strHtml = shadowOf(activity.txtvwBlogDescription).getLastLoadDataWithBaseURL().data;
		assertTrue(strHtml.contains("text-align:justify") && strHtml.contains("Pranayama Basics: a short note"));
		assertTrue(AppTestSupport.idleUntil(() -> activity.progressBar.getVisibility() == View.GONE, 10000));
		// The loaded thumbnail replaced the app icon shown meanwhile.
		assertNotEquals(R.drawable.app_icon, shadowOf(activity.imgvwBlogImage.getDrawable()).getCreatedFromResId());

		activity.onBackPressed();
		assertEquals(View.VISIBLE, activity.linlayBlogListContainer.getVisibility());
		assertEquals(View.GONE, activity.linlayBlogDetailsContainer.getVisibility());
		assertEquals(5, activity.lstvwBlog.getAdapter().getCount());
		assertFalse(activity.isFinishing());
	}

	/** A category's first page that comes after another category was chosen is dropped. */
	@Test
	public void lateReplyOfTheCategoryLeftIsDropped() {
		AppTestSupport.chooseAnotherCategoryMeanwhile("GetBlogs/11/", activity::onCategoryClicked,
				() -> activity.lstvwBlog.getAdapter() != null && activity.lstvwBlog.getAdapter().getCount() == 5);
		assertEquals(5, activity.lstvwBlog.getAdapter().getCount());
		assertEquals("Pranayama Basics", ((Blog) activity.alBlogs.get(1)).getTitle());
	}

	/** Paging: the end of a full first page loads the next page after it, once. */
	@Test
	public void endOfListLoadsNextPage() {
		AppTestSupport.scrollToEndOnce(activity.lstvwBlog, () -> activity.iCurrentPageIndex);
		waitForBlogs(12);
	}
}
