/*
 * Shows a paged list of blogs for one category, picked from a popup of category names, and a
 * detail view of one blog, both in this screen by switching two containers. setBlogListView loads
 * categories on a worker thread and selects the first through onCategoryClicked. onCategoryClicked
 * resets the page and list, fetches page one with getBlogs, then posts a message to dataHandler,
 * which binds the adapter and adds a scroll listener that fetches later pages. Network calls run
 * on plain threads, and results reach alBlogs and the views only through runOnUiThread. The
 * selected category index and ID are checked when results arrive, so pages from an earlier
 * selection are dropped.
 */
package com.melrinex.sanskar;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galbedex.adapters.BlogListAdapter;
import com.galbedex.adapters.CategoryAdapter;
import com.galbedex.entities.Blog;
import com.galbedex.entities.BlogItemClickInterface;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.SubCategoryClickInterface;
import com.brabelor.customviews.JustifiedTextView;
import com.brabelor.customviews.PopupWindow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogActivity extends BaseActivity implements
		BlogItemClickInterface, SubCategoryClickInterface {

	int currentFirstVisibleItem = 0;
	int currentScrollState = 0;
	int currentVisibleItemCount = 0;
	
	/** This holds the ID of the selected blog category from the drop-down filter list */
	int iSelectedCategoryID = -1;


	/**
	 * The title, blogger name, blog image and progress bar are looked up in setBlogDetailsView,
	 * and lstvwBlog in setBlogListView, so they are null until those methods run.
	 */
	TextView txtvwBlogTitle, txtvwBloggerName, txtvwSelectedCategory;
	JustifiedTextView txtvwBlogDescription;
	ImageView imgvwBlogImage, imgvwArrow;
	ProgressBar progressBar;
	ListView lstvwBlog;
	
	/** This holds the blogs */
	ArrayList<Object> alBlogs = new ArrayList<Object>();


	/**
	 * A new adapter is made on each category load and on an offline selection, while paging only
	 * notifies the current one.
	 */
	BlogListAdapter objBlogListAdapter;
	CategoryAdapter objCategoryAdapter;
	PopupWindow popupWindow;
	
	/** Holds the name of subcategories */
	String[] strarrBlogSubCategories ;

	/** This is used to show current displayed view. For blog list view it will be true */
	boolean bIsBlogListView = true;

	ImageLoader imageLoader;
	LinearLayout linlayBlogListContainer, linlayBlogDetailsContainer, linlayNoData;
	RelativeLayout rellayCategoryContainer;

	/** Holds the index of category currently selected */
	int iCurrentActiveIndex = -1;
	
	/** For pagination the page no */
	int iCurrentPageIndex = 1;

	/** Will be true if additional blogs from the server is required. Otherwise will be false */
	boolean bLoadingMoreBlogs = false;
	
	/** This holds the index of last selected blog item. */
	public static int iSelectedBlogItemPosition = -1;
	/** If this is true, data to be displayed on BlogDetails page is retrieved from SearchActivity.alSearchResults.
	 *  If this is false data is loaded from alBlogs
	 */
	public static boolean bFromSearch=false;
	

	/** Updates the blog list view with the fetched blogs */
	Handler dataHandler = new Handler() {
		// Runs on the UI thread when onCategoryClicked finishes a fetch; msg.what carries the
		// category position that the fetch was started for.
		public void handleMessage(Message msg) {
			// Stale results are ignored: if the user picks position 2 and then position 3 before
			// the first fetch returns, the message with what=2 no longer matches
			// iCurrentActiveIndex=3.
			if (msg.what == iCurrentActiveIndex) {
				// The old adapter is removed first, so the list is rebuilt from alBlogs rather
				// than merged with rows from the previous category.
				lstvwBlog.setAdapter(null);
				if (alBlogs != null && alBlogs.size() > 0) {
					objBlogListAdapter = new BlogListAdapter(BlogActivity.this,
							alBlogs);
					objBlogListAdapter.setBlogItemClickInterface(BlogActivity.this);
					lstvwBlog.setAdapter(objBlogListAdapter);
					lstvwBlog.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view,
								int scrollState) {
						}

						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {
							if(lstvwBlog.getAdapter()!=null) {
								try {
								// Both tests must hold, so a last row that is only partly on
								// screen does not start a fetch.
								if ((lstvwBlog.getLastVisiblePosition() ==
										lstvwBlog.getAdapter().getCount() -1) &&  //and last position  of list
										(lstvwBlog.getChildAt(lstvwBlog.getChildCount() - 1).getBottom() <= lstvwBlog.getHeight())){	//and last item is fully shown
								    // Another page is requested only if the last fetch returned
								    // rows and the list holds at least one full page. For example,
								    // with a threshold of 10 and 7 blogs, the first page was
								    // short, so nothing more is fetched. While the loading dialog
								    // shows, a page is on its way and no other is asked for.
								    if (lstvwBlog.getChildCount() > 0 && bLoadingMoreBlogs && alBlogs.size() >= iPageThreshold
								    		&& Utilities.progressDialog == null) {
								    	// The page number is raised before the thread starts, so
								    	// getBlogs builds its URL from the new value; for example,
								    	// page 2 gives bFirstPage false.
								    	iCurrentPageIndex++ ;
										Thread mThread = new Thread(new Runnable() {
											public void run() {
												getBlogs();
												runOnUiThread(new Runnable() {
													public void run() {
														objUtility.dismissDialog();
														// The adapter is notified on the UI thread after
														// getBlogs's page has gone into alBlogs, on this
														// thread too.
														objBlogListAdapter.notifyDataSetChanged();
													}
												});
											}
										});
										if (objUtility
												.isInternetConnected(mActivity)) {
											objUtility.showDialog(
													mActivity,
													getString(R.string.loading));
											mThread.start();
										} else
											objUtility.showAlertDialog(
													mActivity,
													getString(R.string.check_internet_connection));
								    }
								}
								}
								catch(Exception ex)
								{
									// Any exception in this check is printed and that scroll event
									// is ignored.
									ex.printStackTrace();
								}
							}
							
							
						}
					});
				} else {
					// With no blogs the adapter stays null, so no scroll listener is added and the
					// no-data panel is shown.
					linlayNoData.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog);


		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		imageLoader = ImageLoader.getInstance();
		txtvwSelectedCategory = (TextView) findViewById(R.id.xtxtvwSelectedCategory);
		imgvwArrow = (ImageView) findViewById(R.id.ximgvwArrow);
		// Starts empty, so a popup built before the categories load has no entries;
		// setBlogListView replaces the array once the categories arrive.
		strarrBlogSubCategories = new String[0];
		popupWindow = new PopupWindow(mActivity, strarrBlogSubCategories);

		imgvwArrow.setOnClickListener(this);


		linlayBlogListContainer = (LinearLayout) findViewById(R.id.xlinlayBlogListContainer);
		rellayCategoryContainer = (RelativeLayout) findViewById(R.id.xrellayCategoryContainer);

		linlayBlogDetailsContainer = (LinearLayout) findViewById(R.id.xlinlayBlogDetailsContainer);
		txtvwBlogDescription = (JustifiedTextView) findViewById(R.id.xtxtvwBlogDescriptionDetails);
		justifiedTextViewSettings(txtvwBlogDescription);
		txtvwSearchTitle.setText(R.string.blog);

		objUtility.overrideFonts(BlogActivity.this, linlayBaseParent);

		
		// With the field's initial value of true, the list is loaded; the details branch would
		// need iSelectedBlogItemPosition to index into alBlogs.
		if(bIsBlogListView)
			setBlogListView();
		else
			setBlogDetailsView(alBlogs);
		
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		if(view==imgvwArrow)
		{
			// The popup is rebuilt on each click that opens it, so it picks up category names
			// loaded after onCreate. The one showing is dismissed.
			if (!popupWindow.isShowing()) {
				popupWindow = new PopupWindow(mActivity, strarrBlogSubCategories);
				popupWindow.setOnSubCategoryClickListener(this);
				popupWindow.show(findViewById(R.id.ximgvwArrow));
				imgvwArrow.setImageResource(R.drawable.dwnarw_new);
			} else {
				popupWindow.dismiss();
				imgvwArrow.setImageResource(R.drawable.nextarw_new);
			}
		}
	}
	
	/**
	 * Keeps the arrow icon in step with the popup, whose state is read only through isShowing().
	 */
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
		if (!popupWindow.isShowing()) {
			imgvwArrow.setImageResource(R.drawable.nextarw_new);
		} else {
			imgvwArrow.setImageResource(R.drawable.dwnarw_new);
		}
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	 // Pass the event to ActionBarDrawerToggle, if it returns
	 // true, then it has handled the app icon touch event
	 if (mDrawerToggle.onOptionsItemSelected(item)) {
	 return true;
	 }
	 return super.onOptionsItemSelected(item);
	 }
	 
	 @Override
	 public boolean onPrepareOptionsMenu(Menu menu) {
	 mDrawerLayout.isDrawerOpen(mDrawerList);
	 return super.onPrepareOptionsMenu(menu);
	 }
	
	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	 // Returns true without adding any items to the menu.
	 return true;
	 }
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before use, so a later resume does not reopen the details; the row
		// shown is iSelectedBlogItemPosition in SearchActivity.alSearchResults.
		if (bFromSearch) {
			try {
				bFromSearch = false;
				mSearchView.setIconified(true);
				mSearchView.setIconified(true);
				setBlogDetailsView(SearchActivity.alSearchResults);
			} catch (Exception ex) {
				// On failure the stack trace is printed and the current view stays as it was.
				ex.printStackTrace();
			}
		}
	}
	
	
	// ================set Sliding Layer Control==========================
		@Override
		public void setSlidingLayer() {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.drawer_list);

			LayoutInflater mInflater = getLayoutInflater();
			View mTop = mInflater.inflate(R.layout.country_item, null);

			headerTextView = (TextView) mTop.findViewById(R.id.country_name);

			mDrawerList.setAdapter(null);

			mDrawerList.addHeaderView(mTop);

			// The drawer takes 70% of the device width; for example, 1080 pixels gives (int) 756.0
			// = 756.
			mDrawerList.getLayoutParams().width = (int) (BaseActivity.iDeviceWidth * 0.7);

			mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
			mDrawerLayout, /* DrawerLayout object */
			R.drawable.ic_launcher, /*
									 * nav drawer image to replace 'Up' caret
									 */
			R.string.drawer_open, /*
								 * "open drawer" description for accessibility
								 */
			R.string.drawer_close) /*
									 * "close drawer" description for
									 * accessibility
									 */
			{
				public void onDrawerClosed(View view) {
					// Rebuilding the options menu makes onPrepareOptionsMenu run again after the
					// drawer changes state.
					invalidateOptionsMenu();
				}

				public void onDrawerOpened(View drawerView) {
					invalidateOptionsMenu();
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// ListView counts the header added above as row 0, so the first adapter item
					// arrives here as position 1.
					RiverFragment rFragment = new RiverFragment();

					Bundle data = new Bundle();
					data.putInt("position", position);
					rFragment.setArguments(data);

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();
					ft.replace(R.id.content_frame, rFragment);
					ft.commit();

					mDrawerLayout.closeDrawer(mDrawerList);
			
				}
			});

		}
		
	public void setBlogListView() {
		

		linlayBlogListContainer.setVisibility(View.VISIBLE);
		linlayBlogDetailsContainer.setVisibility(View.GONE);
		imgvwArrow.setClickable(true);

		lstvwBlog = (ListView) findViewById(R.id.xlstvwBlog);

		// Category loading runs off the UI thread; the names array it fills is read on the UI
		// thread only inside the runnable posted at the end.
		Thread mThread = new Thread(new Runnable() {
			public void run() {
				
				getCategories(BLOG);
				if (alBlogCategories != null && alBlogCategories.size() > 0) {
					// Index i in the names array matches index i in alBlogCategories;
					// onCategoryClicked uses one position for both.
					strarrBlogSubCategories = new String[alBlogCategories
							.size()];
					for (int i = 0; i < alBlogCategories.size(); i++) {
						strarrBlogSubCategories[i] = alBlogCategories.get(i)
								.getCategoryName();
					}
				}

				runOnUiThread(new Runnable() {
					public void run() {
						if (alBlogCategories != null
								&& alBlogCategories.size() > 0) {
							rellayCategoryContainer.setVisibility(View.VISIBLE);
							objCategoryAdapter = new CategoryAdapter(BlogActivity.this, alBlogCategories);
							// The first category is selected automatically, and that call opens
							// its own loading dialog before fetching blogs.
							onCategoryClicked(0);
						} else {
							// With no categories, the dialog shown before this thread started is
							// closed here.
							objUtility.dismissDialog();
							linlayNoData.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});

		if (objUtility.isInternetConnected(mActivity)) {
			objUtility.showDialog(BlogActivity.this,
					getString(R.string.loading));
			mThread.start();
		} else
			objUtility.showAlertDialog(mActivity,
					getString(R.string.check_internet_connection));
	}

	/**
	 * alInput must hold Blog objects, and iSelectedBlogItemPosition must be a valid index into it.
	 */
	public void setBlogDetailsView(ArrayList<Object> alInput) {
		linlayBlogListContainer.setVisibility(View.GONE);
		linlayBlogDetailsContainer.setVisibility(View.VISIBLE);
		imgvwArrow.setClickable(false);
		txtvwBlogTitle = (TextView) findViewById(R.id.xtxtvwBlogTitleDetails);
		txtvwBloggerName = (TextView) findViewById(R.id.xtxtvwBloggerNameDetails);

		imgvwBlogImage = (ImageView) findViewById(R.id.ximgvwBlogImageDetails);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1Details);
			
		// The title and blogger name are parsed as HTML, while the description is set as plain
		// text.
		txtvwBlogTitle.setText(Html.fromHtml(((Blog)alInput.get(iSelectedBlogItemPosition)).getTitle()));
		txtvwBloggerName.setText(Html.fromHtml(((Blog)alInput.get(iSelectedBlogItemPosition)).getBloggerName()));
		txtvwBlogDescription.setText(((Blog)alInput.get(iSelectedBlogItemPosition)).getDescription());

		// The app icon is shown until the image loader replaces it; the progress bar is visible
		// only between load start and its complete, failed or cancelled callback.
		imgvwBlogImage.setImageResource(R.drawable.app_icon);
		imageLoader.displayImage(objUtility.getThumbImageURL(((Blog)alInput.get(iSelectedBlogItemPosition)).getImagePath()), 
				imgvwBlogImage, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						progressBar.setVisibility(View.GONE);
					}
				});
		
	}
	
	
	/**
	 * Runs on a worker thread. It fetches one page for the selected category, language and device
	 * type and appends the page to alBlogs on the UI thread, unless another category has been
	 * chosen meanwhile. It sets bLoadingMoreBlogs true if the page had rows and false if it was
	 * empty or the request failed.
	 */
	public void getBlogs() {
		
		// The category ID and first-page flag are captured before the network call, so a category
		// change during the request can be detected afterwards.
		final int iRequestedCategoryID = iSelectedCategoryID;
		final ArrayList<Object> alPage = new ArrayList<Object>();
		final boolean bFirstPage = iCurrentPageIndex == 1;
		JSONParser jsonParser = new JSONParser();
		// Parameters follow a fixed order: category ID, page number, page size, language ID and
		// device type, each preceded by the separator.
		JSONArray jArray = jsonParser
				.getJSONFromUrl(objUtility.strServerURL + strGetBlogsMethod + strParameterSeparator 
						+ iRequestedCategoryID + strParameterSeparator + iCurrentPageIndex + strParameterSeparator 
						+ iPageThreshold + strParameterSeparator + iSelectedLanguageID +  strParameterSeparator + iCurrentDeviceType );
		
		if (jArray != null) {
			int size = jArray.length();
			
			if (size > 0) {
				// Set to true as soon as the page has rows, even if some or all of them later fail
				// to parse.
				bLoadingMoreBlogs = true;
				for (int i = 0; i < jArray.length(); i++) {
					try {
						JSONObject oneObject = jArray.getJSONObject(i);
						Blog objBlog = new Blog();

						objBlog.setBlogID(oneObject.getInt("BlogID"));
						objBlog.setTitle(oneObject.getString("Title"));
						objBlog.setDescription(oneObject.getString("Description"));
						objBlog.setImagePath(oneObject.getString("ImagePath"));
						objBlog.setBloggerName(oneObject.getString("BloggerName"));

						alPage.add(objBlog);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} else {
				bLoadingMoreBlogs = false;
			}
		} else {
			// On a null array the dialog is closed here; alPage stays empty and is still passed to
			// showPage below.
			bLoadingMoreBlogs = false;
			runOnUiThread(new Runnable() {
				public void run() {
					objUtility.dismissDialog();
				}
			});
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// The page is dropped if the category changed meanwhile; for example, a page
				// requested for ID 5 is discarded once ID 8 is selected.
				if (iRequestedCategoryID == iSelectedCategoryID)
					showPage(alBlogs, alPage, bFirstPage);
			}
		});
	}
	@Override
	public void itemClicked(int position) {
		
		// The adapter row index is used directly as an index into alBlogs.
		iSelectedBlogItemPosition = position;
		setBlogDetailsView(alBlogs);
	}
	
	 public void onBackPressed(){
		 handleBackClick();		 
	 }
	
	public void handleBackClick() {
		
		// From the list, back collapses the search view and leaves the screen; from the details,
		// it only switches back to the list, which is not reloaded.
		if (linlayBlogListContainer.getVisibility() == View.VISIBLE) {
			mSearchView.setIconified(true);
			mSearchView.setIconified(true);
			super.onBackPressed();
		} else {
			linlayBlogListContainer.setVisibility(View.VISIBLE);
			linlayBlogDetailsContainer.setVisibility(View.GONE);
			imgvwArrow.setClickable(true);
		}
	}
	
	@Override
	public void onCategoryClicked(final int position) {
		// The position must be a valid index into both alBlogCategories and
		// strarrBlogSubCategories.
		selectedSubCategory = position;
		objUtility.showDialog(mActivity, getString(R.string.loading));
		// Sets the filter that dataHandler uses, so messages from earlier selections are ignored.
		iCurrentActiveIndex = position;
		iCurrentPageIndex = 1;
		// The list is emptied and the page reset to 1, so the next getBlogs call treats its result
		// as the first page.
		alBlogs.clear();
		linlayNoData.setVisibility(View.GONE);
		txtvwSelectedCategory.setText(strarrBlogSubCategories[position]);
		Handler handler = new Handler();
		// A delay of 0 runs the fetch set-up on a later pass of the UI message loop, after this
		// method returns.
		handler.postDelayed(new Runnable() {
			public void run() {
				// The ID is set on the UI thread before the worker starts, so getBlogs reads the
				// new category.
				iSelectedCategoryID = alBlogCategories.get(position).getCategoryID();
				Thread mThread = new Thread(new Runnable() {
					public void run() {

						if (alBlogCategories != null
								&& alBlogCategories.size() > 0) {
							getBlogs();
						}

						// getBlogs has already posted showPage, so that runnable runs first; this
						// one then puts the message at the front of the queue, so dataHandler sees
						// the filled alBlogs next.
						runOnUiThread(new Runnable() {
							public void run() {
								Message message = new Message();
								message.what = position;
								dataHandler.sendMessageAtFrontOfQueue(message);
								objUtility.dismissDialog();
							}
						});
					}
				});

				if (objUtility.isInternetConnected(mActivity)) {
					objUtility.showDialog(mActivity,
							getString(R.string.loading));
					mThread.start();
				} else {
					// When offline, an adapter is still set on the now empty alBlogs, so the
					// previous category's rows disappear before the alert is shown.
					objUtility.dismissDialog();
					objBlogListAdapter = new BlogListAdapter(BlogActivity.this,
							alBlogs);		
					objBlogListAdapter.setBlogItemClickInterface(BlogActivity.this);
					lstvwBlog.setAdapter(objBlogListAdapter);
					objUtility.showAlertDialog(mActivity,
							getString(R.string.check_internet_connection));
				}
			}
		}, 0);

	}
}
