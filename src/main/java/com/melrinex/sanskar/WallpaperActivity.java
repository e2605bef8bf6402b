/*
 * Shows the images of a chosen wallpaper category in a carousel, opens one full size on tap, and
 * can save it as a PNG on external storage. On create, a worker thread loads the categories
 * through getCategories and builds the name array. Back on the UI thread it selects the first
 * category. onCategoryClicked clears alImages and starts a thread that fetches the category's
 * images with getSaintImages or getPratimas, chosen by isSant. Each fetch hands its page to
 * showImages, then sends dataHandler a message carrying the clicked position. Both results are
 * applied only if the category is still the one selected (by server ID and by popup position), so
 * a slower, older fetch cannot overwrite a newer one. The arrow button opens a popup of category
 * names whose choice comes back through onCategoryClicked.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.digitalaria.gama.carousel.Carousel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.galbedex.adapters.CategoryAdapter;
import com.galbedex.adapters.GamaCoverFlowAdapter;
import com.galbedex.entities.Images;
import com.galbedex.entities.JSONParser;
import com.galbedex.entities.SubCategoryClickInterface;
import com.brabelor.customviews.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the sub-category callback so a choice in the popup, passed this activity as its
 * listener, arrives in onCategoryClicked.
 */
public class WallpaperActivity extends BaseActivity implements
		SubCategoryClickInterface {

	ArrayList<Object> alQuotesData = new ArrayList<Object>();
	/**
	 * Holds the latest fetch thread started by onCategoryClicked; the category thread in onCreate
	 * is a separate local of the same name.
	 */
	Thread mThread;
	/**
	 * Popup position of the category clicked last; dataHandler compares each message's position
	 * with it, and it is -1 before the first click.
	 */
	int iCurrentActiveIndex = -1;
	ImageLoader imageLoader;
	/**
	 * Images of the selected category, the list the carousel adapter is built on; cleared on each
	 * category click, filled on the UI thread by showImages, and read by position for the full
	 * view and the download.
	 */
	ArrayList<Object> alImages = new ArrayList<Object>();
	GetPratimasTask objGetPratimasTask;

	/**
	 * Category names in the same order as alWallpaperCategories, so one popup position indexes
	 * both; empty until the category thread fills it.
	 */
	String[] strarrWallpaperSubCategories;
	/**
	 * Server ID of the selected category, set on the UI thread; fetches capture it before their
	 * request, and showImages drops a page whose captured ID no longer matches.
	 */
	int iSelectedCategoryID = -1;
	CategoryAdapter objCategoryAdapter;

	PopupWindow popupWindow;
	GamaCoverFlowAdapter coverFlowAdapter;
	ImageView imgvwArrow;
	LinearLayout linlayNoData;
	ProgressBar progressBar;
	Carousel myCarousel;
	RelativeLayout rellayCarouselContainer, rellayCategoryContainer;

	TextView txtvwSelectedCategory;

	GamaCoverFlowAdapter myGamaCoverFlowAdapter;

	AlertDialog.Builder DownloadConfirmationBuilder;

	FrameLayout frmlayFullImageContainer;
	TextView txtvwNoImage;

	/**
	 * Carousel position last selected or clicked; the download reads it to pick the image URL and
	 * to build the file name.
	 */
	int iSelectedImagePosition = -1;
	ImageView imgvwFullImage, imgvwDownload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_show_wallpaper);

		imageLoader = ImageLoader.getInstance();
		linlayNoData = (LinearLayout) findViewById(R.id.xlinlayNoData);
		txtvwSelectedCategory = (TextView) findViewById(R.id.xtxtvwSelectedCategory);

		imgvwArrow = (ImageView) findViewById(R.id.ximgvwArrow);

		strarrWallpaperSubCategories = new String[] {};
		// The popup starts with no names because the categories are not loaded yet; onClick builds
		// a fresh popup from the current array each time it opens.
		popupWindow = new PopupWindow(mActivity, strarrWallpaperSubCategories);
		imgvwArrow.setOnClickListener(WallpaperActivity.this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		txtvwNoImage = (TextView) findViewById(R.id.xtxtvwNoImage);

		rellayCarouselContainer = (RelativeLayout) findViewById(R.id.xrellayCarouselContainer);
		rellayCategoryContainer = (RelativeLayout) findViewById(R.id.xrellayCategoryContainer);

		frmlayFullImageContainer = (FrameLayout) findViewById(R.id.xfrmlayFullImageContainer);
		imgvwFullImage = (ImageView) findViewById(R.id.ximgvwFullImage);
		imgvwDownload = (ImageView) findViewById(R.id.ximgvwDownloadImage);
		imgvwDownload.setOnClickListener(WallpaperActivity.this);

		myCarousel = (Carousel) findViewById(R.id.carousel);
		myCarousel.setType(0);
		myCarousel.setOverScrollBounceEnabled(false);
		myCarousel.setInfiniteScrollEnabled(false);
		myCarousel.setItemRearrangeEnabled(true);

		txtvwSearchTitle.setText(R.string.wallpaper);
		objUtility.overrideFonts(WallpaperActivity.this, linlayBaseParent);

		myCarousel
				.setOnItemSelectionUpdatedListener(new Carousel.OnItemSelectionUpdatedListener() {

					@Override
					public void onItemSelectionUpdated(
							AdapterView<?> parentView, View selectedView,
							int position) {

						// A selection is recorded only while images exist, so an empty carousel
						// keeps the previous position.
						if (alImages != null && alImages.size() > 0)
							iSelectedImagePosition = position;

					}
				});

		myCarousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// Clearing first keeps the previous image from showing while the new one loads.
				imgvwFullImage.setImageDrawable(null);
				iSelectedImagePosition = position;
				if (alImages != null && alImages.size() > 0) {

					// The carousel position indexes alImages directly, which holds because
					// setCoverFlow builds the adapter on that same list.
					imageLoader.displayImage(((Images) alImages.get(position))
							.getImagePath(), imgvwFullImage,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(
										String imageUri, View view) {
									super.onLoadingStarted(imageUri, view);

									progressBar.setVisibility(View.VISIBLE);
									// The download button stays hidden until a bitmap has loaded,
									// so a failed or cancelled load offers no save.
									imgvwDownload.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									super.onLoadingFailed(imageUri, view,
											failReason);
									progressBar.setVisibility(View.GONE);
									// On failure a placeholder is scaled to 85% of the device
									// width, with integer division: a width of 1080 gives 1080 *
									// 85 / 100 = 918.
									objUtility
											.scaleImage(
													imgvwFullImage,
													BitmapFactory
															.decodeResource(
																	getResources(),
																	R.drawable.image_placeholder),
													iDeviceWidth * 85 / 100);
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view,
											loadedImage);
									progressBar.setVisibility(View.GONE);
									imgvwDownload.setVisibility(View.VISIBLE);
									objUtility
											.scaleImage(
													imgvwFullImage,
													loadedImage,
													iDeviceWidth * 85 / 100);
								}

								@Override
								public void onLoadingCancelled(
										String imageUri, View view) {
									super.onLoadingCancelled(imageUri, view);
									progressBar.setVisibility(View.GONE);
								}

							});

					// The carousel is hidden and the full view shown at once, before loading
					// finishes; back or onResume switches them back.
					rellayCarouselContainer.setVisibility(View.GONE);
					frmlayFullImageContainer.setVisibility(View.VISIBLE);

				}

			}
		});

		// Runs getCategories and the name copy off the UI thread, then switches to the UI thread
		// for every view change.
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				getCategories(WALLPAPER);

				if (alWallpaperCategories != null
						&& alWallpaperCategories.size() > 0) {
					// Names are copied in list order, so name i belongs to
					// alWallpaperCategories.get(i).
					strarrWallpaperSubCategories = new String[alWallpaperCategories
							.size()];
					for (int i = 0; i < alWallpaperCategories.size(); i++) {
						strarrWallpaperSubCategories[i] = alWallpaperCategories
								.get(i).getCategoryName();
					}
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (alWallpaperCategories != null
								&& alWallpaperCategories.size() > 0) {
							rellayCategoryContainer.setVisibility(View.VISIBLE);
							objCategoryAdapter = new CategoryAdapter(
									WallpaperActivity.this,
									alWallpaperCategories);
							// Selecting position 0 loads the first category's images without a tap
							// from the user.
							onCategoryClicked(0);

						} else {
							// With no categories, the no-data layout is shown in place of the
							// category bar.
							linlayNoData.setVisibility(View.VISIBLE);
						}
						txtvwTitle = (TextView) findViewById(R.id.xtxtvwTitle);
						txtvwSearchTitle.setText(getString(R.string.wallpaper));
						objUtility.overrideFonts(WallpaperActivity.this,
								linlayBaseParent);
						objUtility.dismissDialog();

					}
				});

			}
		});

		// Offline, the thread never starts, so no categories load and only an alert is shown.
		if (objUtility.isInternetConnected(mActivity)) {
			objUtility.showDialog(WallpaperActivity.this,
					getString(R.string.loading));

			mThread.start();
		} else {
			objUtility.showAlertDialog(mActivity,
					getString(R.string.check_internet_connection));
		}
	}

	/**
	 * Keeps the arrow icon in step with whether the popup is showing each time the window gains or
	 * loses focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (!popupWindow.isShowing()) {
			imgvwArrow.setImageResource(R.drawable.nextarw_new);
		} else {
			imgvwArrow.setImageResource(R.drawable.dwnarw_new);
		}
	}

	/**
	 * Interrupts the given thread only while it is alive; a null thread is ignored.
	 */
	void stopThread(Thread mThread) {
		if (mThread != null && mThread.isAlive()) {
			mThread.interrupt();
			if (mThread.isInterrupted()) {

			}
		}
	}

	/**
	 * Runs on a worker thread. It fetches the bitmap and writes it as a PNG into a folder named
	 * after the app on external storage. Then it dismisses the loading dialog and shows a toast
	 * with the result on the UI thread.
	 */
	public void downloadImage(String strURL, String strImageName) {
		Bitmap bitmap;
		bitmap = objUtility.getImageFromUrl(strURL, null);

		File folderPath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.app_name));

		// mkdirs also creates missing parent folders; its result is not checked, so a failure
		// surfaces when the stream is opened.
		if (!(folderPath.exists()))
			folderPath.mkdirs();

		// The name arrives as title, space and position, so title Lotus at position 2 gives the
		// file "Lotus 2.png"; saving the same image again overwrites it.
		File file = new File(folderPath, strImageName + ".png");

		try {
			// The stream is closed even when there is no bitmap or the write fails.
			try (OutputStream outStream = new FileOutputStream(file)) {
				// A null bitmap throws here and is caught below, so the user sees the failure
				// toast; PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			}

			// The dialog and the toast must be handled on the UI thread because this method runs
			// on a worker thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					objUtility.dismissDialog();
					Toast.makeText(getBaseContext(),
							"Image saved in your sdcard.", Toast.LENGTH_LONG)
							.show();
				}
			});
		} catch (Exception e) {
			// Every failure, whether folder, stream or missing bitmap, ends the same way: the
			// dialog is dismissed and the failure toast is shown.
			e.printStackTrace();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					objUtility.dismissDialog();
					Toast.makeText(getBaseContext(),
							"Image failed to save in your sdcard.",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Runs on a worker thread. It requests the image list for the selected category, with the
	 * category ID, language ID and device type joined by the separator after the method name. Each
	 * array element is parsed into an Images object.
	 */
	public void getPratimas() {
		// Captured once, so the request and the later check in showImages use the same ID even if
		// the user switches category during the request.
		final int iRequestedCategoryID = iSelectedCategoryID;
		final ArrayList<Object> alPage = new ArrayList<Object>();
		JSONParser jsonParser = new JSONParser();
		JSONArray jsonArrayResponse = jsonParser.getJSONFromUrl(objUtility.strServerURL
				+ strGetPratimasMethod
				+ strParameterSeparator
				+ iRequestedCategoryID
				+ strParameterSeparator
				+ iSelectedLanguageID
				+ strParameterSeparator + iCurrentDeviceType);

		if (jsonArrayResponse != null) {
			Images objImages;

			for (int i = 0; i < jsonArrayResponse.length(); i++) {
				// Each element is parsed in its own try, so one malformed entry is skipped and the
				// rest still load.
				try {
					JSONObject jsonObject = jsonArrayResponse.getJSONObject(i);

					objImages = new Images();
					objImages.setImageID(jsonObject.getInt("ImageID"));
					objImages.setImageTitle(jsonObject.getString("Title"));
					objImages.setImagePath(jsonObject.getString("ImagePath"));
					alPage.add(objImages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {

			// With no response only the dialog is dismissed here; an empty page still goes to
			// showImages, and the handler then shows the no-data view.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					objUtility.dismissDialog();
				}
			});
		}
		// Called on success and on failure alike, so the UI-thread step always follows the fetch.
		showImages(iRequestedCategoryID, alPage);
	}

	/**
	 * Works like getPratimas but uses the photos method; on a null response it dismisses no dialog
	 * itself and leaves that to the UI step in onCategoryClicked.
	 */
	public void getSaintImages() {
		final int iRequestedCategoryID = iSelectedCategoryID;
		final ArrayList<Object> alPage = new ArrayList<Object>();
		JSONParser jsonParser = new JSONParser();

		JSONArray jsonArrayResponse = jsonParser.getJSONFromUrl(objUtility.strServerURL
				+ strGetPhotosMethod
				+ strParameterSeparator
				+ iRequestedCategoryID
				+ strParameterSeparator
				+ iSelectedLanguageID
				+ strParameterSeparator + iCurrentDeviceType);

		if (jsonArrayResponse != null) {
			Images objImages;

			for (int i = 0; i < jsonArrayResponse.length(); i++) {
				try {
					JSONObject jsonObject = jsonArrayResponse.getJSONObject(i);

					objImages = new Images();
					objImages.setImageID(jsonObject.getInt("ImageID"));
					objImages.setImageTitle(jsonObject.getString("Title"));
					objImages.setImagePath(jsonObject.getString("ImagePath"));
					alPage.add(objImages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		showImages(iRequestedCategoryID, alPage);
	}

	/**
	 * Puts the images fetched on a worker thread into alImages, which the carousel shows, on the UI
	 * thread, unless another category has been chosen meanwhile.
	 */
	void showImages(final int iRequestedCategoryID, final ArrayList<Object> alPage) {
		// The ID check runs on the UI thread, where iSelectedCategoryID is set, so a late page for
		// an earlier category is dropped once another is chosen.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (iRequestedCategoryID == iSelectedCategoryID)
					showPage(alImages, alPage, true);
			}
		});
	}

	/**
	 * Builds a new adapter over alImages and applies the cover sizes from dimension resources
	 * after the container's next layout pass.
	 */
	public void setCoverFlow() {
		coverFlowAdapter = new GamaCoverFlowAdapter(
				WallpaperActivity.this, alImages);
		myCarousel.setAdapter(coverFlowAdapter);

		ViewTreeObserver vto = rellayCarouselContainer
				.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				coverFlowAdapter.setDimension((int) getResources().getDimension(R.dimen.coverflow_image_width), (int) getResources().getDimension(R.dimen.coverflow_image_height));
				// The sizes never change, so one layout is enough for this adapter.
				rellayCarouselContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			}
		});

	}

	/**
	 * Runs getPratimas in the background, then dismisses the dialog and rebuilds the carousel on
	 * the UI thread in onPostExecute.
	 */
	public class GetPratimasTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {

			getPratimas();

			return null;
		}

		@Override
		protected void onPostExecute(String strResult) {

			super.onPostExecute(strResult);

			objUtility.dismissDialog();

			setCoverFlow();
		}
	}

	/**
	 * Returning to the screen shows the carousel again, closing any full image left open.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		rellayCarouselContainer.setVisibility(View.VISIBLE);
		frmlayFullImageContainer.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; the checks below react only to the arrow and
		// download buttons.
		super.onClick(v);

		if (v == imgvwDownload) {
			// A confirmation is asked only when external storage is present; its Yes button then
			// checks the connection before downloading.
			if (objUtility.isSdPresent()) {
				showDownloadConfirmationDialog(mActivity,
						getString(R.string.image_download_confirmation_msg));
			} else {
				objUtility.showAlertDialog(mActivity,
						getString(R.string.insert_sd_card));
			}
		}

		if (v == imgvwArrow) {
			// A new popup opens when none shows; the one showing is dismissed.
			if (!popupWindow.isShowing()) {
				// Building a new popup each time picks up the category names loaded after
				// onCreate.
				popupWindow = new PopupWindow(mActivity,
						strarrWallpaperSubCategories);
				popupWindow.setOnSubCategoryClickListener(this);
				popupWindow.show(WallpaperActivity.this
						.findViewById(R.id.ximgvwArrow));
				imgvwArrow.setImageResource(R.drawable.dwnarw_new);
			} else {
				popupWindow.dismiss();
				imgvwArrow.setImageResource(R.drawable.nextarw_new);
			}
		}
	}

	/**
	 * Yes starts a worker that saves the image at iSelectedImagePosition, read when the thread
	 * runs. Any failure to build or show the dialog is only logged.
	 */
	public void showDownloadConfirmationDialog(final Activity mActivity,
			String strMessage) {
		try {

			DownloadConfirmationBuilder = new AlertDialog.Builder(mActivity);
			DownloadConfirmationBuilder.setTitle(mActivity
					.getString(R.string.app_name));
			DownloadConfirmationBuilder.setMessage(strMessage);

			DownloadConfirmationBuilder.setPositiveButton(
					mActivity.getString(R.string.yes),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							Thread mThread = new Thread(new Runnable() {

								@Override
								public void run() {

									// The file name is the title, a space and the position, so
									// title Lotus at position 2 gives "Lotus 2".
									downloadImage(
											((Images) alImages
													.get(iSelectedImagePosition))
													.getImagePath(),
											((Images) alImages
													.get(iSelectedImagePosition))
													.getImageTitle()
													+ " "
													+ iSelectedImagePosition);

								}
							});

							// Qualified to reach the activity's own field, because the parameter
							// of the same name hides it.
							if (objUtility.isInternetConnected(WallpaperActivity.this.mActivity)) {
								objUtility.showDialog(WallpaperActivity.this,
										getString(R.string.loading));
								mThread.start();
							} else {
								objUtility
										.showAlertDialog(
												WallpaperActivity.this.mActivity,
												getString(R.string.check_internet_connection));
							}

						}
					});

			DownloadConfirmationBuilder.setNegativeButton(
					mActivity.getString(R.string.no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			DownloadConfirmationBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the full image and returns to the carousel; only from the carousel
		// does it collapse the search view and leave.
		if (frmlayFullImageContainer.getVisibility() == View.VISIBLE) {
			rellayCarouselContainer.setVisibility(View.VISIBLE);
			frmlayFullImageContainer.setVisibility(View.GONE);
		} else {
			mSearchView.setIconified(true);
			mSearchView.setIconified(true);
			super.onBackPressed();
		}
	}

	@Override
	public void onCategoryClicked(final int position) {

		// Runs on the UI thread. It shows the loading dialog, records the position, clears the
		// list and sets the label, then posts the fetch.
		try {

			objUtility.showDialog(mActivity, getString(R.string.loading));
			selectedSubCategory = position;
			iCurrentActiveIndex = position;
			linlayNoData.setVisibility(View.GONE);
			// Clearing before the fetch empties the carousel's data while the new page loads.
			alImages.clear();

			// The popup position indexes the name array, which follows alWallpaperCategories
			// order.
			txtvwSelectedCategory.setText(strarrWallpaperSubCategories[position]);
			Handler handler = new Handler();
			// A zero delay still runs this on a later turn of the UI message loop, after the
			// current click handling returns.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// The ID is set here on the UI thread, before the fetch thread captures it.
					iSelectedCategoryID = alWallpaperCategories.get(position)
							.getCategoryID();

					if (frmlayFullImageContainer.getVisibility() == View.VISIBLE) {
						rellayCarouselContainer.setVisibility(View.VISIBLE);
						frmlayFullImageContainer.setVisibility(View.GONE);
					}

					// Replaces the field with a new thread and leaves an earlier fetch running, so
					// stale results are kept out only by the ID and index checks.
					mThread = new Thread(new Runnable() {

						@Override
						public void run() {
							// Categories marked as saints use the photos method; the others use
							// the pratimas method.
							if (alWallpaperCategories != null
									&& alWallpaperCategories.size() > 0) {
								if (alWallpaperCategories.get(position)
										.isSant()) {
									getSaintImages();
								} else {
									getPratimas();
								}
							}

							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									// This runnable is queued after the one posted by showImages,
									// so alImages already holds the page when dataHandler reads
									// it; sending at the front of the queue makes it run next.
									Message message = new Message();
									message.what = position;

									dataHandler
											.sendMessageAtFrontOfQueue(message);

									objUtility.dismissDialog();
								}
							});
						}
					});

					// Offline, the dialog is closed and the carousel is rebuilt over the
					// just-cleared list, so it shows nothing.
					if (objUtility.isInternetConnected(mActivity)) {
						mThread.start();
					} else {
						objUtility.dismissDialog();
						coverFlowAdapter = new GamaCoverFlowAdapter(
								WallpaperActivity.this, alImages);
						myCarousel.setAdapter(coverFlowAdapter);
						objUtility
								.showAlertDialog(
										mActivity,
										getString(R.string.check_internet_connection));
					}
				}
			}, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Only results for the category that is still selected are shown
	Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what carries the popup position, so a message for any other position is ignored;
			// clicking the same position twice lets both fetches pass this check.
			if (msg.what == iCurrentActiveIndex) {
				if (alImages != null && alImages.size() > 0) {

				} else {
					// An empty page shows the no-data layout; the carousel is rebuilt in either
					// case so old images disappear.
					alImages.clear();
					linlayNoData.setVisibility(View.VISIBLE);
				}

				setCoverFlow();
			}
		};
	};
}
