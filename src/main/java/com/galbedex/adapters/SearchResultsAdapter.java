/*
 * Shows a mixed list of search results (albums, videos, saints, blogs, images and patrikas) in one
 * blog-style row, choosing fields and thumbnail by each item's runtime type. A tap on an album,
 * video, saint or patrika sets static selection fields on the target activity class and starts it.
 * A blog tap goes to the BlogItemClickInterface, and an image tap opens a full-screen preview
 * dialog. From that dialog, a confirmed download runs downloadImage on a new thread. It saves the
 * image as a PNG under an app-named folder in external storage and reports back on the UI thread
 * with a toast.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.melrinex.sanskar.BaseActivity;
import com.melrinex.sanskar.BhajanAartiActivity;
import com.melrinex.sanskar.R;
import com.melrinex.sanskar.SanskarPatrikaActivity;
import com.melrinex.sanskar.SantGuruActivity;
import com.melrinex.sanskar.Utilities;
import com.melrinex.sanskar.YouTubePlayerActivity;
import com.galbedex.entities.Albums;
import com.galbedex.entities.Blog;
import com.galbedex.entities.BlogItemClickInterface;
import com.galbedex.entities.Images;
import com.galbedex.entities.Saint;
import com.galbedex.entities.SanskarPatrika;
import com.galbedex.entities.Videos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SearchResultsAdapter extends BaseAdapter {

	Context mContext;
	Activity mActivity;
	ArrayList<Object> alSearchResults = new ArrayList<Object>();
	LayoutInflater inflater;
	ImageLoader imageLoader;
	Utilities objUtilities;
	BlogItemClickInterface objBlogItemClickInterface;
	AlertDialog.Builder DownloadConfirmationBuilder;

	public SearchResultsAdapter(Context mContext,
			ArrayList<Object> alSearchResults) {
		this.mContext = mContext;
		// The context is cast to Activity, so a non-Activity context throws ClassCastException.
		mActivity = (Activity) mContext;
		this.alSearchResults = alSearchResults;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		objUtilities = new Utilities(mContext);
	}

	public void setBlogItemClickInterface(
			BlogItemClickInterface objBlogItemClickInterface) {
		this.objBlogItemClickInterface = objBlogItemClickInterface;
	}

	@Override
	public int getCount() {
		return alSearchResults.size();
	}

	@Override
	public Object getItem(int position) {
		return alSearchResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no ViewHolder here. The layout is inflated only when no recycled row is given,
		// and child views are looked up on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_blog_list_item, null);
		}
		RelativeLayout rellayContainer = (RelativeLayout) convertView
				.findViewById(R.id.xrellayBlogItemContainer);
		TextView txtvwTitle = (TextView) convertView
				.findViewById(R.id.xtxtvwBlogTitle);
		TextView txtvwSubTitle = (TextView) convertView
				.findViewById(R.id.xtxtvwBlogSubTitle);
		TextView txtvwBloggerName = (TextView) convertView
				.findViewById(R.id.xtxtvwBloggerName);
		ImageView imgvwBlogImage = (ImageView) convertView
				.findViewById(R.id.ximgvwBlogImage);
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.progressBar);

		if (position < alSearchResults.size()) {
			Object object = alSearchResults.get(position);

			// Most types fill the title and thumbnail and hide the blogger name. Only Blog sets
			// the subtitle and blogger name, and SanskarPatrika hides the title and puts month and
			// its own year in the subtitle.
			if (object instanceof Albums) {
				// The album name is parsed as HTML, so tags and entities in it render as formatted
				// text. Video names below are set as plain text.
				txtvwTitle.setText(Html.fromHtml(((Albums) object)
						.getAlbumName()));
				txtvwBloggerName.setVisibility(View.GONE);
				display(((Albums) object).getImagePath(), imgvwBlogImage,
						progressBar);
			} else if (object instanceof Videos) {
				txtvwTitle.setText(((Videos) object).getVideoName());
				txtvwBloggerName.setVisibility(View.GONE);
				display(((Videos) object).getImagePath(), imgvwBlogImage,
						progressBar);
			} else if (object instanceof Saint) {
				txtvwTitle.setText(Html.fromHtml(((Saint) object).getSaintName()));
				txtvwBloggerName.setVisibility(View.GONE);
				display(((Saint) object).getImageURL(), imgvwBlogImage,
						progressBar);
			} else if (object instanceof Blog) {
				txtvwTitle.setText(Html.fromHtml(((Blog) object).getTitle()));
				txtvwSubTitle.setText(Html.fromHtml(((Blog) object)
						.getDescription()));
				txtvwBloggerName.setText(Html.fromHtml(((Blog) object).getBloggerName()));
				display(((Blog) object).getImagePath(), imgvwBlogImage,
						progressBar);
			} else if (object instanceof Images) {
				txtvwTitle.setText(Html.fromHtml(((Images) object).getImageTitle()));
				txtvwBloggerName.setVisibility(View.GONE);
				display(((Images) object).getImagePath(), imgvwBlogImage,
						progressBar);
			} else if (object instanceof SanskarPatrika) {
				txtvwSubTitle.setText(objUtilities.formatDate(
						"" + ((SanskarPatrika) object).getMonth(),
						Utilities.strDateFormatMonth,
						Utilities.strDateFormatDisplayMonth, Locale.US)
						+ " " + ((SanskarPatrika) object).getYear());
				txtvwTitle.setVisibility(View.GONE);
				txtvwBloggerName.setVisibility(View.GONE);
				display(((SanskarPatrika) object).getImagePath(),
						imgvwBlogImage, progressBar);
			}
			// The position is stored as a string tag, and the click listener parses it back to
			// find the tapped row.
			rellayContainer.setTag(position + "");
			rellayContainer.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int iSelectedPosition = Integer
							.parseInt(v.getTag().toString());
					// The branch is chosen by the type of element 0, and that type's cast is then
					// applied to the tapped element.
					if (alSearchResults.get(0) instanceof Albums) {
						Intent intent = new Intent(mActivity,
								BhajanAartiActivity.class);
						// The selection reaches BhajanAartiActivity through its static fields, set
						// before the start, not through intent extras.
						BhajanAartiActivity.bFromSearch = true;
						BhajanAartiActivity.iClickedAlbumID = ((Albums) alSearchResults
								.get(iSelectedPosition)).getAlbumID();
						mActivity.startActivity(intent);
					} else if (alSearchResults.get(0) instanceof Videos) {
						Intent intent = new Intent(mActivity,
								YouTubePlayerActivity.class);
						// The video's path is handed to the player as the "URL" extra.
						intent.putExtra("URL", ((Videos) alSearchResults
								.get(iSelectedPosition)).getVideoPath());
						mActivity.startActivity(intent);
					} else if (alSearchResults.get(0) instanceof Saint) {
						// Scans BaseActivity's saints for an ID equal to the tapped result's. The
						// matching index becomes iSelectedSaintPosition and is sent with the whole
						// saint data. The break leaves only the inner loop, so the outer scan
						// keeps going over later saints.
						for (int i = 0; i < BaseActivity.objSaintData
								.getAlSaints().size(); i++) {
							for (int j = 0; j < alSearchResults.size(); j++) {
								// Only the tapped result is compared, so Sant Guru opens once, on that saint.
								if (j == iSelectedPosition && ((Saint) BaseActivity.alSaints.get(i)).getSaintID() == ((Saint) alSearchResults
										.get(j)).getSaintID()) {
									BaseActivity.iSelectedSaintPosition = i;
									Intent intent = new Intent(mActivity,
											SantGuruActivity.class);
									intent.putExtra("SelectedPosition",
											BaseActivity.iSelectedSaintPosition);
									intent.putExtra("SaintData",
											BaseActivity.objSaintData);
									SantGuruActivity.bFromSearch = true;
									mActivity.startActivity(intent);
									break;
								}
							}
						}
					} else if (alSearchResults.get(0) instanceof Blog) {
						// Blog taps are passed on by position, so setBlogItemClickInterface must
						// have been called first.
						objBlogItemClickInterface.itemClicked(iSelectedPosition);
					} else if (alSearchResults.get(0) instanceof Images) {
						createDialog(iSelectedPosition);
					} else if (alSearchResults.get(0) instanceof SanskarPatrika) {
						// The tapped patrika's year and ID are stored in SanskarPatrikaActivity's
						// static fields before it starts.
						SanskarPatrikaActivity.bFromSearch = true;
						SanskarPatrikaActivity.strCurrentSelectedYear = ((SanskarPatrika) alSearchResults
								.get(iSelectedPosition)).getYear();
						SanskarPatrikaActivity.iClickedPatrikaID = ((SanskarPatrika) alSearchResults
								.get(iSelectedPosition)).getPatrikaID();

						Intent intent = new Intent(mActivity,
								SanskarPatrikaActivity.class);
						mActivity.startActivity(intent);
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Builds a titleless, transparent, full-screen dialog showing the full image of the Images
	 * item at position. Its download button appears only after that image loads successfully.
	 */
	public void createDialog(final int position) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background, so only the layout's own content is drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.view_search_download_image);
		final ImageView fullImageView = (ImageView) dialog
				.findViewById(R.id.ximgvwFullImage);
		final ImageView downloadImageView = (ImageView) dialog
				.findViewById(R.id.ximgvwDownloadImage);
		final ProgressBar progressBar = (ProgressBar) dialog
				.findViewById(R.id.progressBar);

		// The full image path is loaded directly, not through getThumbImageURL as the row
		// thumbnails are.
		imageLoader.displayImage(((Images) alSearchResults.get(position))
				.getImagePath(), fullImageView,
				new SimpleImageLoadingListener() {

					public void onLoadingStarted(String imageUri, View view) {
						super.onLoadingStarted(imageUri, view);
						progressBar.setVisibility(View.VISIBLE);
						downloadImageView.setVisibility(View.GONE);
					}

					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						super.onLoadingFailed(imageUri, view, failReason);
						progressBar.setVisibility(View.GONE);
						// On failure the placeholder drawable is scaled to 85% of the device width
						// instead. On a 1080 px wide device that is 1080*85/100 = 918. The
						// download button stays hidden.
						objUtilities.scaleImage(fullImageView, BitmapFactory
								.decodeResource(mContext.getResources(),
										R.drawable.image_placeholder),
								(BaseActivity.iDeviceWidth * 85) / 100);
					}

					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						progressBar.setVisibility(View.GONE);
						downloadImageView.setVisibility(View.VISIBLE);
						objUtilities.scaleImage(fullImageView, loadedImage,
								(BaseActivity.iDeviceWidth * 85) / 100);
					};

					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
						progressBar.setVisibility(View.GONE);
					};
				});
		downloadImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDownloadConfirmationDialog(mActivity,
						mActivity
								.getString(R.string.image_download_confirmation_msg),
						position);
			}
		});
		// Copies the window's current attributes so that only width and height change. The changed
		// attributes are applied after show().
		WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
		lWindowParams.copyFrom(dialog.getWindow().getAttributes());
		lWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
		lWindowParams.height = WindowManager.LayoutParams.FILL_PARENT;
		dialog.show();
		dialog.getWindow().setAttributes(lWindowParams);
	}

	/**
	 * Yes dismisses the prompt. If the device is online, it shows a loading dialog and starts the
	 * download thread; otherwise it shows an alert. No only dismisses the prompt. Exceptions while
	 * building the dialog are printed and swallowed.
	 */
	public void showDownloadConfirmationDialog(final Activity mActivity,
			String strMessage, final int position) {
		try {
			DownloadConfirmationBuilder = new AlertDialog.Builder(mActivity);
			DownloadConfirmationBuilder.setTitle(mActivity
					.getString(R.string.app_name));
			DownloadConfirmationBuilder.setMessage(strMessage);
			DownloadConfirmationBuilder.setPositiveButton(
					mActivity.getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The thread is built first but started only when a connection is
							// present. The file name is the title, a space and the position, so
							// title "Aarti" at position 3 becomes "Aarti 3.png".
							Thread mThread = new Thread(new Runnable() {
								@Override
								public void run() {
									downloadImage(
											((Images) alSearchResults
													.get(position))
													.getImagePath(),
											((Images) alSearchResults
													.get(position))
													.getImageTitle()
													+ " " + position);
								}
							});

							if (objUtilities.isInternetConnected(mContext)) {
								// The qualifier picks the adapter's field, because the parameter
								// of the same name shadows it here.
								objUtilities.showDialog(SearchResultsAdapter.this.mActivity,
										mContext.getString(R.string.loading));
								mThread.start();
							} else {
								objUtilities.showAlertDialog(SearchResultsAdapter.this.mActivity,
										mContext.getString(R.string.check_internet_connection));
							}
						}
					});
			DownloadConfirmationBuilder.setNegativeButton(
					mActivity.getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			DownloadConfirmationBuilder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs off the UI thread. It fetches the bitmap through Utilities.getImageFromUrl and writes
	 * it to the app folder. Both success and failure dismiss the loading dialog and show a toast.
	 */
	public void downloadImage(String strURL, String strImageName) {
		Bitmap bitmap = null;
		bitmap = objUtilities.getImageFromUrl(strURL, null);
		// The folder is a directory named after the app in the external storage root. It is
		// created along with any missing parents.
		File folderPath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + mActivity.getString(R.string.app_name));
		if (!folderPath.exists())
			folderPath.mkdirs();
		File file = new File(folderPath, strImageName + ".png");
		try {
			// A name whose resolved path falls outside the folder, such as one containing "../",
			// throws IOException here and ends in the failure toast.
			if (!file.getCanonicalPath().startsWith(
					folderPath.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid image name: " + strImageName);
			}
			// If the fetched bitmap is null, this call throws; the stream is closed either way, and
			// the catch reports a failed save.
			try (OutputStream outStream = new FileOutputStream(file)) {
				// PNG is lossless, so the quality value of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			}
			// The dialog and toast must be handled on the main thread, so they are posted through
			// runOnUiThread from the worker thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					objUtilities.dismissDialog();
					Toast.makeText(mActivity, "Image saved in your sdcard.",
							Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					objUtilities.dismissDialog();
					Toast.makeText(mActivity,
							"Image failed to save in your sdcard.",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Loads the thumbnail URL from Utilities.getThumbImageURL into imageView. progressBar shows
	 * from the start of the load until it completes, fails or is cancelled.
	 */
	public void display(String strURL, ImageView imageView,
			final ProgressBar progressBar) {

		imageLoader.displayImage(objUtilities.getThumbImageURL(strURL),
				imageView, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}
}
