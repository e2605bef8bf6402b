/*
 * Shows the home screen: a carousel of saints whose selected item's quote appears below it, and a
 * horizontal bottom bar that opens the app's other sections. onCreate builds the bottom bar first.
 * Only when a connection is found does it load data on a worker thread behind a loading dialog. It
 * then returns to the UI thread and either sets up the carousel through setHomeView or shows the
 * no-data panel. Tapping a carousel item or a bottom-bar entry records selection state in
 * inherited fields, starts the matching activity and finishes this one.
 */
package com.melrinex.sanskar;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.digitalaria.gama.carousel.Carousel;
import com.galbedex.adapters.GamaCoverFlowAdapter;
import com.galbedex.entities.Saint;
import com.galbedex.entities.SaintData;
import com.brabelor.customviews.JustifiedTextView;

import java.util.Locale;

public class HomeActivity extends BaseActivity implements View.OnClickListener,
		MenuClickListener {
	Carousel myCarousel;
	LinearLayout linlayCoverFlow;
	String strHomeInfoMethod = "GetSantInfo";
	ScrollView scrvwQuoteContainer;
	JustifiedTextView txtvwQuote;

	TextView txtvwTitle;
	RelativeLayout rellayParent;
	LinearLayout linlayNoData;
	/**
	 * Labels for the bottom bar, one item per entry; setBottomOptions pairs each index with the
	 * drawable at the same index in bottomBarImages.
	 */
	String[] strarrBottomMenu;
	String[] strarrMenuTitles;
	LinearLayout linlayBottomOptionsContainer;
	Button btnSantGuru, btnBhajanAarti, btnBlog, btnWallpaper, btnLiveTV,
			btnKaryakramVivran, btnAajKaPanchang, btnSanskarPatrika;
	HorizontalScrollView hrscrvwBottomMenuContainer;
	LayoutInflater inflater;
	Typeface face;
	SlidingMenuHandler mSlidingMenuHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		myCarousel = (Carousel) findViewById(R.id.carousel);
		linlayCoverFlow = (LinearLayout) findViewById(R.id.xlinlayCoverFlow);
		scrvwQuoteContainer = (ScrollView) findViewById(R.id.xscrvwQouteContainer);
		txtvwQuote = (JustifiedTextView) findViewById(R.id.xtxtvwJustifiedQoute);
		txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
		rellayParent = (RelativeLayout) findViewById(R.id.xrellayParent);
		linlayBottomOptionsContainer = (LinearLayout) findViewById(R.id.xlinlayBottomOptionsContainer);

		hrscrvwBottomMenuContainer = (HorizontalScrollView) findViewById(R.id.xhscrlvwMenuContainer);
		// The search bar views are inherited from the base layout and are hidden on the home
		// screen.
		rellaySearchTitleContainer.setVisibility(View.GONE);
		rellaySearchContainer.setVisibility(View.GONE);
		inflater = LayoutInflater.from(this);
		strarrMenuTitles = getResources().getStringArray(R.array.slidemenu_items);
		strarrBottomMenu = getResources().getStringArray(R.array.bottombar_items);
		setBottomOptions();
		justifiedTextViewSettings(txtvwQuote);
		// Screen metrics, the Utilities helper and the SaintData holder are set up before the
		// worker thread starts, because its callback uses objUtility and the click handlers pass
		// objSaintData on.
		DeviceScreenInfo.setMetrics(this);
		objUtility = new Utilities(this);
		objSaintData = new SaintData();

		setOnClickListener(imgvwSlideMenu);
		setOnClickListener(imgvwAboutUs);

		// getQuotes runs off the UI thread, and the views are only touched inside runOnUiThread,
		// which also dismisses the loading dialog. A null or empty alSaints leads to the no-data
		// panel instead of the carousel.
		Thread mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getQuotes();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						objUtility.dismissDialog();
						if (alSaints != null && alSaints.size() > 0) {
							setHomeView();
						} else {
							linlayNoData.setVisibility(View.VISIBLE);
							scrvwQuoteContainer.setVisibility(View.GONE);

						}
					}
				});
			}
		});

		// With no connection the thread is never started, so no loading dialog appears and neither
		// the carousel nor the no-data panel changes from the layout's defaults.
		if (objUtility.isInternetConnected(mActivity)) {
			objUtility.showDialog(this, getString(R.string.loading));

			mThread.start();
		} else {
			objUtility.showAlertDialog(mActivity,
					getString(R.string.check_internet_connection));
		}

		objUtility.overrideFonts(this, linlayBaseParent);
	}

	/**
	 * Called on the UI thread once alSaints has items. It swaps the no-data panel for the quote
	 * area, turns off bounce and wrap-around on the carousel, and binds an adapter over alSaints.
	 */
	public void setHomeView() {
		linlayNoData.setVisibility(View.GONE);
		scrvwQuoteContainer.setVisibility(View.VISIBLE);
		myCarousel.setType(0);
		myCarousel.setOverScrollBounceEnabled(false);
		myCarousel.setInfiniteScrollEnabled(false);
		myCarousel.setItemRearrangeEnabled(true);
		myGamaCoverFlowAdapter = new GamaCoverFlowAdapter(HomeActivity.this,
				alSaints);
		myCarousel.setAdapter(myGamaCoverFlowAdapter);

		// The image size is handed to the adapter from a global layout callback, so it is applied
		// after linlayCoverFlow has been laid out; the listener stays registered and runs again on
		// each later layout pass.
		linlayCoverFlow.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						myGamaCoverFlowAdapter.setDimension(
								(int) getResources().getDimension(
										R.dimen.coverflow_image_width),
								(int) getResources().getDimension(
										R.dimen.coverflow_image_height));
					}
				});

		myCarousel
				.setOnItemSelectionUpdatedListener(new Carousel.OnItemSelectionUpdatedListener() {
					@Override
					public void onItemSelectionUpdated(AdapterView<?> parent,
							View view, int position) {
						// The selected view is marked selected and brought to the front so it
						// draws above its neighbours; when view is null only the quote is updated.
						if (view != null) {
							view.setSelected(true);

							myCarousel.bringChildToFront(view);
						}
						// Any exception here, such as a position outside alSaints, is printed and
						// leaves the previous quote on screen.
						try {
							String strQuote = objUtility
									.removePTags(((Saint) alSaints.get(position))
											.getQuote());

							// Wrap the quote, without its tags, in typographic quotation marks where missing
							if (strQuote.length() > 0) {
								// Only the first and last characters are checked; a quote that
								// already opens with “ and closes with ” is kept as is.
								if (strQuote.charAt(0) == '\u201C'
										&& strQuote.charAt(strQuote.length() - 1) == '\u201D') {
									// already quoted
								} else if (strQuote.charAt((0)) == '\u201C') {
									// Example: “Truth becomes " “Truth ”", with a space added in
									// front and a space plus ” at the end.
									strQuote = " "
											+ strQuote
											+ " \u201D";
								} else if (strQuote.charAt(strQuote.length() - 1) == '\u201D') {
									// Example: Truth” becomes "“ Truth” ".
									strQuote = "\u201C "
											+ strQuote
											+ " ";
								} else {
									// Example: Truth becomes "“ Truth ”".
									strQuote = "\u201C " + strQuote + " \u201D";
								}

							}

							txtvwQuote.setCenterText(strQuote);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		myCarousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position and tab index go into inherited fields before leaving, so the next
				// screen can read which saint was picked.
				iSelectedSaintPosition = position;
				iSelectedTabPosition = 1;
				handleCoverFlowItemClick();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared each time the screen returns to the foreground; the click handlers set it again
		// before leaving.
		iSelectedItemIndex = 0;
	}

	/**
	 * Inflates one item per label, with its image taken from bottomBarImages at the same index.
	 * The index is stored as a string tag on the item's frame and parsed back when the item is
	 * tapped.
	 */
	public void setBottomOptions() {
		for (int i = 0; i < strarrBottomMenu.length; i++) {
			View parent = inflater.inflate(R.layout.view_sant_guru_bottom_bar,
					null);

			FrameLayout frmlayParent = (FrameLayout) parent
					.findViewById(R.id.xfrmlayImageTextContainer);
			TextView textView = (TextView) parent
					.findViewById(R.id.xtxtvwSantName);
			ImageView imageView = (ImageView) parent
					.findViewById(R.id.ximgvwSantImage);
			textView.setText(strarrBottomMenu[i]);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
					R.dimen.menu_text_size));
			frmlayParent.setTag("" + i);
			imageView.setImageResource(bottomBarImages[i]);
			linlayBottomOptionsContainer.addView(parent);
			// Read once per item and captured by that item's click listener for the centring sum
			// below.
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

			frmlayParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Scroll so that the tapped item is centred on screen
					int scrollX = (v.getLeft()) - (screenWidth / 2)
							+ (v.getWidth() / 2);
					// Example: an item with left 600 and width 200 on a 1080-pixel-wide screen
					// gives 600 - 540 + 100 = 160.
					hrscrvwBottomMenuContainer.smoothScrollTo(scrollX, 0);
					Handler handler = new Handler();
					// The section opens 10 ms later, after the scroll has been started.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							int iClickedPosition = Integer.parseInt(frmlayParent
									.getTag().toString());
							handleBottomButtonClick(iClickedPosition);
						}
					}, 10);
				}

			});
		}
		linlayBottomOptionsContainer.setBackgroundColor(Color
				.parseColor("#E08053"));
	}

	/**
	 * The sliding menu is closed first if it is open. iSelectedItemIndex becomes index + 1, so
	 * entry 0 stores 1. finish runs after the switch for every index, including those without a
	 * case, so this screen closes even when nothing new is started.
	 */
	public void handleBottomButtonClick(int index) {
		if (menu.isMenuShowing()) {
			toggle();
		}
		iSelectedItemIndex = (index + 1);

		switch (index) {
		case 0:
			Intent intentBhajanAarti = new Intent(HomeActivity.this,
					BhajanAartiActivity.class);
			startActivity(intentBhajanAarti);
			break;

		case 1:
			Intent intentSantGuru = new Intent(HomeActivity.this,
					SantGuruActivity.class);
			// Carries the same extras as a carousel tap: the stored saint position and the
			// SaintData object.
			intentSantGuru.putExtra("SelectedPosition", iSelectedSaintPosition);
			intentSantGuru.putExtra("SaintData", objSaintData);
			startActivity(intentSantGuru);
			break;
		case 2:
			Intent intentBlog = new Intent(this, BlogActivity.class);
			startActivity(intentBlog);
			break;
		case 3:
			Intent intentWallpaper = new Intent(this, WallpaperActivity.class);
			startActivity(intentWallpaper);
			break;
		case 4:
			// Cleared before Live TV opens, so that screen starts with the full-screen flag off.
			bLiveTVFullScreen = false;
			Intent intentLiveTV = new Intent(this, LiveTVActivity.class);
			startActivity(intentLiveTV);
			break;
		case 5:
			Intent intentKarykramVivaran = new Intent(this,
					KarykramVivaranActivity.class);
			startActivity(intentKarykramVivaran);
			break;
		case 6:
			Intent intentAajKaPanchang = new Intent(this,
					AajKaPanchangActivity.class);
			startActivity(intentAajKaPanchang);
			break;
		case 7:
			Intent intentSanskarPatrika = new Intent(this,
					SanskarPatrikaActivity.class);
			startActivity(intentSanskarPatrika);
			break;

		default:
			break;
		}
		finish();

	}

	/**
	 * One drawable per bottom-bar position, in the same order as the cases in
	 * handleBottomButtonClick.
	 */
	public int[] bottomBarImages = { R.drawable.bm_bhajan, R.drawable.bm_guru,
			R.drawable.bm_blog, R.drawable.bm_wallpaper, R.drawable.bm_livetv,
			R.drawable.bm_karyakram, R.drawable.bm_panchang,
			R.drawable.bm_patrika };

	/**
	 * Unlike the bottom bar, this always stores 2 as the selected item index. It then opens the
	 * saint screen with the chosen position and finishes this activity.
	 */
	public void handleCoverFlowItemClick() {
		iSelectedItemIndex = 2;
		Intent intent = new Intent(HomeActivity.this, SantGuruActivity.class);
		intent.putExtra("SelectedPosition", iSelectedSaintPosition);
		intent.putExtra("SaintData", objSaintData);
		startActivity(intent);
		finish();
	}

	/**
	 * Replaces the locale in the app's resource configuration and reapplies it with the current
	 * display metrics; views already inflated keep their text until they are reloaded.
	 */
	public void setLocale(String lang) {
		Locale myLocale = new Locale(lang);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = myLocale;
		res.updateConfiguration(conf, dm);
	}

	/**
	 * Sends clicks on v to this activity's onClick.
	 */
	public void setOnClickListener(View v) {
		v.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
