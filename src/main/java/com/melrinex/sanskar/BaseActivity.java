/*
 * Gives every screen of the app a shared shell: onCreate sets up helpers and process-wide static
 * state, and the overridden setContentView wraps the subclass layout in a common header with a
 * search bar and a left sliding menu. Menu picks go to onMenuItemClicked, which records the
 * section in the static iSelectedItemIndex, starts that section's activity and finishes the
 * current one. The JSON methods getQuotes, getCategories and search block on the network, so
 * callers run them off the UI thread; they fill static lists that other activities read, such as
 * alSaints and SearchActivity.alSearchResults. setContentView must run before setSlidingLayer,
 * because setSlidingMenu sets the device width that setSlidingLayer uses.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galbedex.adapters.GamaCoverFlowAdapter;
import com.galbedex.entities.Albums;
import com.galbedex.entities.AudioDetails;
import com.galbedex.entities.Blog;
import com.galbedex.entities.Category;
import com.galbedex.entities.Images;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.Saint;
import com.galbedex.entities.SaintData;
import com.galbedex.entities.SanskarPatrika;
import com.galbedex.entities.Videos;
import com.brabelor.customviews.JustifiedTextView;
import com.brabelor.downloadmanager.android.DownloadManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Super class of activities, initializes shared variables,
 * handles menu clicks and sets up the sliding menu and search bar.
 */
public class BaseActivity extends SlidingActivity implements View.OnClickListener,
		MenuClickListener {

	// Variables
	Typeface customTypeface;
	/**
	 * Set to this in onCreate; inner classes and worker threads use it as the context for dialogs
	 * and intents.
	 */
	Activity mActivity;
	ImageLoader imageLoader;
	Utilities objUtility;
	/**
	 * Assigned by setSlidingMenu during setContentView, so it is null until then; onClick and
	 * onMenuItemClicked rely on it.
	 */
	SlidingMenu menu;
	/** 0 - Home, 1 - Bhajan Aarti, 2 - Sant Guru, 3 - Blog, 4 - Wallpaper,
	 * 5 - Live TV, 6 - Karykram Vivaran, 7 - Aaj ka Panchang, 8 - Sanskar Patrika **/
	public static int iSelectedItemIndex = 0; 
	/**
	 * Reset to false by onMenuItemClicked each time Live TV is opened from the menu.
	 */
	public static boolean bLiveTVFullScreen = false;
	public static int selectedSubCategory = -1;
	/**
	 * Sent as the "SelectedPosition" extra when the Sant Guru section is opened from the menu.
	 */
	public static int iSelectedSaintPosition = 0;
	public static int iSelectedTabPosition = 1;
	/**
	 * Static, so it outlives single activities; getQuotes replaces it with a new object on each
	 * call, and the menu passes it as the "SaintData" extra.
	 */
	public static SaintData objSaintData;
	/**
	 * Created once per process in onCreate; getQuotes clears and refills it with Saint objects, so
	 * every activity sees the latest fetch.
	 */
	public static ArrayList<Object> alSaints;
	/**
	 * Filled by getCategories; after a successful fetch each list starts with an "all" entry whose
	 * category ID is 0.
	 */
	ArrayList<Category> alBlogCategories,alWallpaperCategories;
	/**
	 * Cleared when an item in the drawer list is clicked.
	 */
	public static ArrayList<AudioDetails> alNowPlaying; // Global variable for music player.
	public static MediaPlayer mMediaPlayer; // Global mediaplayer for audio details fragment and music player.
	/**
	 * Written by setSlidingMenu from the display metrics; being static, the last activity that
	 * calls it sets the value for all.
	 */
	public static int iDeviceWidth,iDeviceHeight;
	public  DownloadManager objDownloadManager;

	/**
	 * Only findDrawerLayout assigns this; setSlidingLayer uses the separate mDrawerLayout field.
	 */
	DrawerLayout drawerLayout;

	// Navigation Drawer related variables
	DrawerLayout mDrawerLayout;
	ListView mDrawerList;
	ActionBarDrawerToggle mDrawerToggle;
	View currentView;
	/**
	 * Index i matches menu index i (0 Home to 8 Sanskar Patrika) and the i-th entry of the
	 * slidemenu_items titles; both arrays go to SlidingMenuHandler together.
	 */
	int[] intarrMenuImages = { R.drawable.menu_home,
			R.drawable.menu_bhajan_aarti, R.drawable.menu_saint,
			R.drawable.menu_blog, R.drawable.menu_wallpaper, R.drawable.menu_livetv,
			R.drawable.menu_schedule, R.drawable.menu_panchang,
			R.drawable.menu_patrika };
	TextView txtvwTitle, headerTextView,txtvwSearchTitle;
	ImageView imgvwSlideMenu,imgvwAboutUs,imgvwSearchTitle;
	SearchView mSearchView;
	Locale appCurrentLocale;
	GamaCoverFlowAdapter myGamaCoverFlowAdapter;

	/**
	 * Loaded in setContentView just before setSlidingMenu passes it to the menu handler.
	 */
	String[] strarrMenuTitles;
	// Variables for JSON Parsing

	String strParameterSeparator = "/";
	String strHomeInfoMethod = "GetSantInfo";
	String strGetCategoriesMethod = "GetCategories";
	String strGetPratimasMethod = "GetPratimas";
	String strGetBlogsMethod = "GetBlogs";
	String strGetPhotosMethod = "GetSantImages";
	String strGetSanskarPatrikaYearList = "GetSanskarPatrikaYearList";
	String strGetSanskarPatrikaMethod = "GetSanskarPatrika";
	String strGetDayPrograms = "GetDayPrograms";
	String strGetWeekPrograms = "GetWeekPrograms";
	String strGetWeekPanchang = "GetWeekPanchang";
	String strGetDayPanchang = "GetPanchang";
	/**
	 * search posts to this method and passes the section's own method name, such as "GetBlogs", as
	 * a parameter.
	 */
	String strSearchMethod = "Search";
	String strGetAudioAlbumsMethod = "GetAudioAlbums";
	String strGetAudiosMethod = "GetAudiosByAlbumID";
	String strGetVideosMethod = "GetVideos";
	LinearLayout linlayDataContainer, linlayBaseParent, linlayNoData;
	/**
	 * Sent as the language segment of every request URL here; nothing in this class changes it.
	 */
	int iSelectedLanguageID = 1;
	RelativeLayout rellaySearchTitleContainer,rellaySearchContainer;

	/**
	 * Sent as the last segment of every request URL; set in onCreate from Utilities.isTablet.
	 */
	int iCurrentDeviceType = 0; // 3 - Android Phone, 4 - Android Tablet
	Saint objSaint;
	/**
	 * Page size used by pagesLoaded to count how many pages a list holds.
	 */
	int iPageThreshold = 10;
	/**
	 * Taken from Build.VERSION.SDK_INT in onCreate.
	 */
	int iCurrentAPIVersion = 0;

	// Category Types
	int BLOG = 0, WALLPAPER = 1;

	/**
	 * Runs once per activity instance; instance fields such as objUtility start null here, so the
	 * guarded block always runs, while the static lists are created only if no earlier activity
	 * made them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout that the sliding menu shows behind the main content.
		setBehindContentView(R.layout.view_slide_menu_content);
		

		// BugSense Related Code
		 BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		if (objUtility == null) {
			objUtility = new Utilities(this);
			// The locale is set to "hi" before appCurrentLocale is read at the end of onCreate.
			objUtility.setLocale("hi");
			// set Custom Font into Android Activity
			customTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/OPENSANS-LIGHT.TTF");
			mActivity = this;
			imageLoader = ImageLoader.getInstance();
			// ImageLoader is a process-wide singleton, so it is initialised only the first time
			// any activity gets here.
			if (!imageLoader.isInited()) imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		// Only created when null, so saints fetched by an earlier activity stay available to this
		// one.
		if (alSaints == null)
			alSaints = new ArrayList<Object>();

		if (alNowPlaying == null)
			alNowPlaying = new ArrayList<AudioDetails>();
		
		if (objSaintData == null)
			objSaintData=new SaintData();

		// 4 marks a tablet and 3 a phone; the value goes into every request URL.
		if (objUtility.isTablet(mActivity))
			iCurrentDeviceType = 4;
		else
			iCurrentDeviceType = 3;

		iCurrentAPIVersion = Build.VERSION.SDK_INT;
		appCurrentLocale = getResources().getConfiguration().locale;

		objDownloadManager = DownloadManager.getInstance(this);
	}
	

	
	/**
	 * Leaves drawerLayout null if the current layout has no drawer_layout view.
	 */
	protected void findDrawerLayout() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	}

	/**
	 * Every subclass layout ends up inside view_header: the header views are looked up first, then
	 * the given layout is inflated into linlayDataContainer at the end.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.view_header);
		
		imgvwSlideMenu = (ImageView) findViewById(R.id.ximgvwSlideMenu);
		imgvwAboutUs = (ImageView) findViewById(R.id.ximgvwAboutUs);
		linlayDataContainer = (LinearLayout) findViewById(R.id.xscrlvwDataContainer);
		linlayBaseParent = (LinearLayout) findViewById(R.id.xlinlayBaseParent);
		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
		txtvwSearchTitle = (TextView) findViewById(R.id.xtxtvwSearchTitle);
		rellaySearchTitleContainer = (RelativeLayout) findViewById(R.id.xrellaySearchTitleContainer);
		rellaySearchContainer = (RelativeLayout) findViewById(R.id.xrellaySearchContainer);
		imgvwSearchTitle = (ImageView) findViewById(R.id.ximgvwSearchFirst);
		mSearchView = (SearchView) findViewById(R.id.searchView);
		
		imgvwSlideMenu.setOnClickListener(this);
		imgvwAboutUs.setOnClickListener(this);
		imgvwSearchTitle.setOnClickListener(this);
		// Must be loaded before setSlidingMenu, which passes these titles to SlidingMenuHandler.
		strarrMenuTitles = getResources().getStringArray(R.array.slidemenu_items);
		setSlidingMenu();
		/*
		 * Remove the default Underline & change hint text color by default
		 */
		final int searchPlateId = mSearchView.getContext()
				.getResources().getIdentifier("android:id/search_plate", null, null);
		// The platform search plate is found by resource name; if it is not there, the styling and
		// the search action listener below are both skipped.
		final View searchPlate = mSearchView.findViewById(searchPlateId);
		if (searchPlate!=null) {
			searchPlate.setBackgroundColor(Color.TRANSPARENT);
			int searchTextId = searchPlate.getContext().getResources()
					.getIdentifier("android:id/search_src_text", null, null);
			final TextView searchText = (TextView) searchPlate.findViewById(searchTextId);
			// Half alpha dims the empty field; the watcher below brightens it once text is
			// entered.
			searchText.setTextAppearance(this, android.R.style.TextAppearance_Large);
			searchText.setAlpha(0.5f);
			// beforeTextChanged dims and onTextChanged brightens, then afterTextChanged sets the
			// final alpha from the trimmed text; e.g. typing only spaces ends at 0.5, and "ram"
			// ends at 1.0.
			searchText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					searchText.setAlpha(1.0f);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					searchText.setAlpha(0.5f);
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (s.toString().trim().length() == 0) {
						searchText.setAlpha(0.5f);
					} else {
						searchText.setAlpha(1.0f);
					}
				}
			});
			searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Only the keyboard's search action is handled; other actions return false so
					// the default handling runs.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						final String strSearchQuery = v.getText().toString().trim();
						// A query that is empty after trimming shows a toast and falls through to
						// return false.
						if (strSearchQuery.length() > 0) {
							// The request blocks, so it runs on a new thread; the results are
							// shown from the UI thread through runOnUiThread.
							Thread mThread = new Thread(new Runnable() {
								String s;
								@Override
								public void run() {
									// Which API is searched depends on the section that is open.
									// In Bhajan Aarti the audio or video flag picks albums or
									// videos, and sections without a case send no request; the UI
									// step below still runs, on the results emptied here.
									SearchActivity.alSearchResults.clear();
									switch (iSelectedItemIndex) {
									case 1:
										if (BhajanAartiActivity.bIsAudioClicked) {
											search(strGetAudioAlbumsMethod, strSearchQuery);
										} else if (BhajanAartiActivity.bIsVideoClicked) {
											search(strGetVideosMethod, strSearchQuery);
										}
										break;
									case 2:
										search(strHomeInfoMethod, strSearchQuery);
										break;
									case 3:
										search(strGetBlogsMethod, strSearchQuery);
										break;
									case 4:
										search(strGetPratimasMethod, strSearchQuery);
										break;
									case 8:
										search(strGetSanskarPatrikaMethod, strSearchQuery);

										break;
									default:
										break;
									}
									// Runs after the request finishes or is skipped: it closes the
									// loading dialog, then opens SearchActivity if results exist
									// and shows an alert if not.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											objUtility.dismissDialog();
											if (SearchActivity.alSearchResults != null
													&& SearchActivity.alSearchResults.size() > 0) {
												startActivity(new Intent(mActivity, SearchActivity.class));
											} else
												objUtility.showAlertDialog(mActivity, "No records found.");
										}
									});
								}
							});
							// The thread starts only when online, and the dialog is shown before
							// it starts so the UI step can dismiss it.
							if (objUtility.isInternetConnected(mActivity)) {
								objUtility.showDialog(mActivity, getString(R.string.loading));
								mThread.start();
							} else
								objUtility.showAlertDialog(mActivity, getString(R.string.check_internet_connection));
							return true;
						} else
							objUtility.showToast(mActivity, "Please insert search text.");
					}
					return false;
				}
			});
		}
		// Closing the search view reverses what tapping the search icon in onClick did; returning
		// false lets SearchView finish its own close.
		mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				rellaySearchTitleContainer.setVisibility(View.VISIBLE);
				rellaySearchContainer.setVisibility(View.GONE);
				return false;
			}
		});
		// Starts collapsed; onClick expands it when the search icon is tapped.
		mSearchView.setIconifiedByDefault(true);
		
		// Inflated with no parent and added with MATCH_PARENT width and height, so it fills the
		// data area under the header.
		linlayDataContainer.addView((getLayoutInflater().inflate(layoutResID,	null)), android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	}

	/**
	 * Sets up a drawer-based menu from drawer_layout and drawer_list; the current layout must
	 * contain both views, or the calls below fail on null.
	 */
	public void setSlidingLayer() {

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_list);

		/* @ Adding the header to the list dynamically */
		LayoutInflater mInflater = getLayoutInflater();
		// The header row is inflated from country_item and its text view is kept in
		// headerTextView.
		View mTop = mInflater.inflate(R.layout.country_item, null);
		headerTextView = (TextView) mTop.findViewById(R.id.country_name);
		mDrawerList.setAdapter(null);
		mDrawerList.addHeaderView(mTop);

		// The drawer list takes 70% of the screen width; e.g. 1080 px gives 756 px.
		mDrawerList.getLayoutParams().width = (int) (iDeviceWidth * .7);

		mDrawerToggle = new ActionBarDrawerToggle(this, /* Host Activity */
		mDrawerLayout, /* Drawer Layout Object */
		R.drawable.ic_launcher, /* Draw id for drawer close */
		R.string.drawer_open, /* Drawable Open Description */
		R.string.drawer_close) /* Drawable close description */
		{

			@Override
			public void onDrawerClosed(View view) {

				// Forces the options menu to be rebuilt when the drawer closes.
				invalidateOptionsMenu(); // creates call to
											// onPrepareOption Menu

			}

			@Override
			public void onDrawerOpened(View drawerView) {

				// Forces the options menu to be rebuilt when the drawer opens.
				invalidateOptionsMenu(); /*
										 * creates call to onPrepareOption
										 * Menu()
										 */

			}

		};

		// The toggle gets the drawer's open and close callbacks, which drive the invalidations
		// above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		/* Item Click Listener Implementation for sliding panel */
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The position counts the header row added above, so position 0 is the header; the
				// fragment gets it under the "position" key.
				RiverFragment rFragment = new RiverFragment();
				Bundle data = new Bundle();
				data.putInt("position", position);
				rFragment.setArguments(data); // Passing the with position as a
												// parameter to a next
												// RiverFragment
				FragmentManager fragmentManager = getFragmentManager(); // Getting
																		// the
																		// instance
																		// of
																		// Fragment
																		// Manager
				FragmentTransaction ft = fragmentManager.beginTransaction();
				// Replaces what content_frame shows instead of stacking fragments; the transaction
				// is not added to the back stack.
				ft.replace(R.id.content_frame, rFragment);
				ft.commit();

				/* closing the sliding panel after selection */
				mDrawerLayout.closeDrawer(mDrawerList);

				// clearing mediaplayer for new album
				alNowPlaying.clear();

			}
		});
	}
/**
 * this function gets quotes on home screen
 */
	public void getQuotes() {
		// Blocks on the network, so it must run off the UI thread; it asks for
		// GetSantInfo/{language}/{device} and turns each array element into a Saint.
		JSONParser jsonParser = new JSONParser();
		JSONArray jsonArray = jsonParser
				.getJSONFromUrl(objUtility.strServerURL + strHomeInfoMethod + strParameterSeparator + 
						iSelectedLanguageID + strParameterSeparator + iCurrentDeviceType);
		// The data object is replaced and alSaints cleared before the response is checked, so a
		// failed request leaves an empty list and a SaintData with no list set.
		objSaintData=new SaintData();
		alSaints.clear();
		JSONObject jsonObject;
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonObject = jsonArray.getJSONObject(i);
					Saint objSaint = new Saint();
					objSaint.setSaintID(jsonObject.getInt("SantID"));
					objSaint.setSaintName(jsonObject.getString("Name"));
					objSaint.setQuote(jsonObject.getString("Quote"));
					objSaint.setImageURL(jsonObject.getString("ImagePath"));
					objSaint.setOrderIndex(jsonObject.getString("OrderIndex"));
					alSaints.add(objSaint);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			objSaintData.setAlSaints(alSaints);
		}
	}
/**
 * 
 * this function gets categories for with category type category
 * @param iCategoryType
 */
	public void getCategories(int iCategoryType) {
		// Blocks on the network; the URL is GetCategories/{type}/{language}/{device}, e.g.
		// "GetCategories/1/1/3" for wallpapers in language 1 on a phone.
		JSONParser jsonParser = new JSONParser();
		JSONArray jsonArray = jsonParser
				.getJSONFromUrl(objUtility.strServerURL + strGetCategoriesMethod
						+ strParameterSeparator + iCategoryType
						+ strParameterSeparator + iSelectedLanguageID
						+ strParameterSeparator + iCurrentDeviceType);
		JSONObject jsonObject;
		if (jsonArray != null) {
			if(alBlogCategories==null)
				alBlogCategories=new ArrayList<Category>();
			// After the clear the size is 0, so the check below always adds the "all" entry with
			// ID 0 as the first item.
			if (alBlogCategories.size()>0) {
				alBlogCategories.clear();
			}
			if (alBlogCategories.size() == 0) {
				Category objCategory = new Category();
				objCategory.setCategoryID(0);
				objCategory.setCategoryName(getString(R.string.all));
				objCategory.setIsSant(false);
				alBlogCategories.add(objCategory);
			}
			
			// Both lists are reset to the single "all" entry whichever type was asked for; the
			// parsed items then go only to the list that matches iCategoryType.
			if(alWallpaperCategories==null)
				alWallpaperCategories=new ArrayList<Category>();
			if (alWallpaperCategories.size()>0) {
				alWallpaperCategories.clear();
			}
			if (alWallpaperCategories.size() == 0) {
				Category objCategory = new Category();
				objCategory.setCategoryID(0);
				objCategory.setCategoryName(getString(R.string.all));
				objCategory.setIsSant(false);
				alWallpaperCategories.add(objCategory);
			}
			
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					jsonObject = jsonArray.getJSONObject(i);
					Category objCategory = new Category();
					objCategory.setCategoryID(jsonObject.getInt("CategoryID"));
					objCategory.setCategoryName(jsonObject.getString("Name"));
					objCategory.setIsSant(jsonObject.getBoolean("IsSant"));
					// BLOG is 0 and WALLPAPER is 1; any other type parses items but adds them to
					// neither list.
					if (iCategoryType == BLOG) { //Blog
						alBlogCategories.add(objCategory);
					}else if(iCategoryType == WALLPAPER){ //Wallpaper
						alWallpaperCategories.add(objCategory);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else {
			// With no response the lists are left as they were, and the caller's loading dialog is
			// dismissed on the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					objUtility.dismissDialog();
				}
			});
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();		
	}
	/**
	 * this function sets up the sliding menu
	 */
	public void setSlidingMenu() {

		// Uses the menu that SlidingActivity provides; the view set by setBehindContentView in
		// onCreate slides in from the left.
		menu = this.getSlidingMenu();

		menu.setMode(SlidingMenu.LEFT);
		menu.setFadeEnabled(true);
		menu.setSlidingEnabled(true);

		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		// Refreshed each time a layout is set, so the values follow the current orientation.
		iDeviceWidth = metrics.widthPixels;
		iDeviceHeight = metrics.heightPixels;
		// iDeviceWidth and iDeviceHeight are set here and later used by setSlidingLayer, so this
		// must run first. The menu takes 60% of the width; e.g. 1080 px gives 648 px.
		menu.setBehindWidth((int) (iDeviceWidth*.6));
		menu.setFadeDegree(0.35f);
		menu.setBehindScrollScale(0.25f);

		// The menu can be dragged open only from the edge margin of the content, not from anywhere
		// on it.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		// The action bar slides along with the content when the menu opens.
		setSlidingActionBarEnabled(true);
		
		 //set custom sliding menu
		SlidingMenuHandler slidinghandler = new SlidingMenuHandler(this, menu,
				strarrMenuTitles, intarrMenuImages);
		// Menu taps come back to this activity's onMenuItemClicked.
		slidinghandler.setonMenuClickListener(this);
		
	}

	/**
	 * Checks the number of columns which are required with respect to the pixel
	 * values of the device screen, using a column width of 100dp
	 * 
	 * @return number of columns
	 */
	public int getNumberOfColumn() {
		// 100dp expressed in pixels; e.g. density 2.0 gives 200 px.
		float scalefactor = getResources().getDisplayMetrics().density * 100.0f;
		int number = getWindowManager().getDefaultDisplay().getWidth();
		// columnWidth in pixels
		int columns = (int) (number / scalefactor);
		return columns;
	}

	/**
	 * Configures the WebView settings of a JustifiedTextView; if any step throws, the exception is
	 * printed and the later settings are not applied.
	 */
	public void justifiedTextViewSettings(JustifiedTextView justifiedTextView) {
		try {
			justifiedTextView.setDrawingCacheEnabled(true);			
			WebSettings webSettings = justifiedTextView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			justifiedTextView.setBackgroundColor(Color.TRANSPARENT);
			webSettings.setDefaultFontSize(getResources().getInteger(R.integer.webview_font_size));
			// A single-column layout keeps the text inside the view's width.
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * this function is searching the get items from webservices for keyword
	 * @param strAPIName
	 * @param strSearchKeyword
	 */
	public  void search(String strAPIName, String strSearchKeyword) {
		// Blocks on the network; it posts to Search/{language}/{device} with the section method
		// and keyword, then parses by the open section into Saint, Albums, Videos, Blog, Images or
		// SanskarPatrika objects.
		JSONParser jsonParser = new JSONParser();
		
		JSONArray jsonArray = jsonParser
				.getJSONFromPOSTUrl(objUtility.strServerURL + strSearchMethod
						+ strParameterSeparator + iSelectedLanguageID + strParameterSeparator 
						+ iCurrentDeviceType, strAPIName, strSearchKeyword);

		JSONObject jsonObject;
		// The results are cleared here as well, so callers other than the search thread also start
		// from an empty list; sections with no branch below leave it empty.
		SearchActivity.alSearchResults.clear();
		if (iSelectedItemIndex == 2) { 
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonObject = jsonArray.getJSONObject(i);
						Saint objSaint = new Saint();
						objSaint.setSaintID(jsonObject.getInt("SantID"));
						objSaint.setSaintName(jsonObject.getString("Name"));
						objSaint.setQuote(jsonObject.getString("Quote"));
						objSaint.setImageURL(jsonObject.getString("ImagePath"));
						objSaint.setOrderIndex(jsonObject.getString("OrderIndex"));
						SearchActivity.alSearchResults.add(objSaint);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else if (iSelectedItemIndex == 1) { // Bhajan-Aarti
			// A null or empty response dismisses the loading dialog from here; the search thread's
			// UI step dismisses it again and shows the no-records alert.
			if (jsonArray != null && jsonArray.length() > 0) {
				if (jsonArray != null) {
					int iLength = jsonArray.length();
					if(iLength>0){
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								jsonObject = jsonArray.getJSONObject(i);
								// The flags are read again at parse time, so each element becomes
								// an album or a video to match the request; with neither flag set
								// nothing is added.
								if (BhajanAartiActivity.bIsAudioClicked) {
									Albums objAlbums=new Albums();
									objAlbums.setAlbumID(jsonObject.getInt("AlbumID"));
									objAlbums.setAlbumName(jsonObject.getString("AlbumName"));
									objAlbums.setImagePath(jsonObject.getString("ImagePath"));
									SearchActivity.alSearchResults.add(objAlbums);
								}else if (BhajanAartiActivity.bIsVideoClicked) {
									Videos objVideos=new Videos();
									objVideos.setVideoID(jsonObject.getInt("VideoID"));
									objVideos.setVideoName(jsonObject.getString("VideoName"));
									objVideos.setVideoPath(jsonObject.getString("VideoPath"));
									objVideos.setImagePath(jsonObject.getString("ImagePath"));
									SearchActivity.alSearchResults.add(objVideos);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						objUtility.dismissDialog();
					}
				});
			}
		}else if (iSelectedItemIndex == 3) { // Blog
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonObject = jsonArray.getJSONObject(i);
						Blog objBlog=new Blog();
						objBlog.setBlogID(jsonObject.getInt("BlogID"));
						objBlog.setTitle(jsonObject.getString("Title"));
						objBlog.setDescription(jsonObject.getString("Description"));
						objBlog.setImagePath(jsonObject.getString("ImagePath"));
						objBlog.setBloggerName(jsonObject.getString("BloggerName"));
						SearchActivity.alSearchResults.add(objBlog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}else if (iSelectedItemIndex == 4) { // Wallpaper
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonObject = jsonArray.getJSONObject(i);
						Images objImages=new Images();
						objImages.setImageID(jsonObject.getInt("ImageID"));
						objImages.setImageTitle(jsonObject.getString("Title"));
						objImages.setImagePath(jsonObject.getString("ImagePath"));
						SearchActivity.alSearchResults.add(objImages);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (iSelectedItemIndex == 8) { // Sanskar Patrika
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						jsonObject = jsonArray.getJSONObject(i);
						SanskarPatrika objSanskarPatrika=new SanskarPatrika();
						objSanskarPatrika.setPatrikaID(jsonObject.getInt("PatrikaID"));
						objSanskarPatrika.setImagePath(jsonObject.getString("ImagePath"));
						objSanskarPatrika.setPatrikaPath(jsonObject.getString("PatrikaPath"));
						objSanskarPatrika.setMonth(jsonObject.getInt("Month"));
						// Year is read in its own try, so an issue without a usable Year is still
						// added to the results.
						try {
							objSanskarPatrika.setYear(jsonObject.getString("Year"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						SearchActivity.alSearchResults.add(objSanskarPatrika);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// A showing menu is closed with toggle, and a hidden one is opened without animation.
		if (view.getId() == R.id.ximgvwSlideMenu) {
			if (menu.isMenuShowing()) {
				toggle();
			}else
				menu.showMenu(false);
			if(iSelectedItemIndex>0){
					// The first call clears any query text and the second collapses the view, so
					// the search is fully reset outside Home.
					mSearchView.setIconified(true);
					mSearchView.setIconified(true);
			}
		}else if(view==imgvwAboutUs){
			
		}else if (view == imgvwSearchTitle) {
			// Expands the search view and swaps the title bar for the search box; the close
			// listener swaps them back.
			mSearchView.setIconified(false);
			rellaySearchTitleContainer.setVisibility(View.GONE);
			rellaySearchContainer.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onStop() {
		// Dismissing here keeps a loading dialog from staying up after the activity leaves the
		// screen.
		super.onStop();
		objUtility.dismissDialog();
	}

	@Override
	public void onBackPressed() {
		// Only the SearchActivity instance gets normal back behaviour; every other screen asks for
		// confirmation through a dialog that finishes it.
		if (mActivity == SearchActivity.searchActivity)
			super.onBackPressed();
		else
				objUtility.showAlertDialogWithFinish(this,getString(R.string.exit_msg));
	}

	@Override
	public void onMenuItemClicked(int index) {

		// Choosing the section already open just closes the menu and starts nothing.
		if (iSelectedItemIndex == index) {
			if (menu.isMenuShowing()) {
				toggle();
			}
		} else {
			// Set before the new activity starts, so that activity's search sends the request
			// matching its section.
			iSelectedItemIndex = index;
			Intent intent;
			switch (index) {
			// Home
			case 0:
				intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				break;
			// Bhajan/Aarti
			case 1:
				intent = new Intent(this, BhajanAartiActivity.class);
				startActivity(intent);
				break;
			// Sant Guru
			case 2:
				intent = new Intent(this, SantGuruActivity.class);
				intent.putExtra("SelectedPosition", iSelectedSaintPosition);
				intent.putExtra("SaintData", objSaintData);
				// Marks the Sant Guru screen as opened from the menu rather than from a search
				// result.
				SantGuruActivity.bFromSearch=false;
				startActivity(intent);
				break;
			// Blog
			case 3:
				intent = new Intent(this, BlogActivity.class);
				startActivity(intent);
				break;
			// Wallpaper
			case 4:
				intent = new Intent(this, WallpaperActivity.class);
				startActivity(intent);
				break;
			// Live TV
			case 5:
				bLiveTVFullScreen=false;
				intent = new Intent(this, LiveTVActivity.class);
				startActivity(intent);
				break;
			// Karykram Vivaran
			case 6:
				intent = new Intent(this, KarykramVivaranActivity.class);
				startActivity(intent);
				break;
			// Aaj ka Panchang
			case 7:
				intent = new Intent(this, AajKaPanchangActivity.class);
				startActivity(intent);
				break;
			// Sanskar Patrika
			case 8:
				intent = new Intent(this, SanskarPatrikaActivity.class);
				startActivity(intent);
			default:
				break;
			}
			// The current section is finished after the next one starts, so leaving through the
			// menu does not stack section activities.
			finish();
			
		}

	}

	/**
	 * Puts a page that a worker thread fetched into alList, the list an adapter shows, on the UI
	 * thread where the adapter reads it; the first page replaces what the list holds.
	 */
	void showPage(final ArrayList<Object> alList, final ArrayList<Object> alPage, final boolean bFirstPage) {
		// alPage is read only when the runnable runs, so the caller must not change it until then.
		runOnUiThread(new Runnable() {
			public void run() {
				if (bFirstPage)
					alList.clear();
				alList.addAll(alPage);
			}
		});
	}

	/** The pages of iPageThreshold items that a list loaded page by page holds (1 when empty). */
	int pagesLoaded(ArrayList<Object> alItems) {
		// Rounds up: 25 items with a threshold of 10 gives (25 + 9) / 10 = 3 pages, 10 items give
		// 1, and an empty list gives 0, which max raises to 1.
		return Math.max(1, (alItems.size() + iPageThreshold - 1) / iPageThreshold);
	}

}
