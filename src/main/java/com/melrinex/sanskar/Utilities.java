/*
 * Gathers the helpers the screens share through one instance built from a Context. These cover the
 * web service base URL read from a string resource, locale switching, tablet and network checks,
 * dialogs and toasts, recursive font setting, HTML and URL string tweaks, bitmap download and
 * scaling, and date reformatting. Most methods stand alone. The one shared state is the static
 * progressDialog: showDialog replaces it after dismissing any earlier one, and dismissDialog
 * clears it, whichever instance made it. The three public date methods differ only in which locale
 * parses and which formats, and all of them go through convertDate.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the screens: server URL, dialogs, fonts, images, dates.
 */
public class Utilities {

	/**
	 * Patterns for SimpleDateFormat used with the date methods below; strServerDateFormat parsed
	 * and then formatted with strUserDisplayFormatWithoutDay2 gives a two-digit day, the full
	 * month name in the output locale, and the four-digit year.
	 */
	public static final String strServerDateFormat = "yyyy-MM-dd";
	public static final String strServerDateFormatWithTime = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String strUserDisplayFormatWithoutDay2 = "dd MMMM yyyy";
	public static final String strDateFormatMonth = "M";
	public static final String strDateFormatDisplayMonth = "MMMM";

	/** The web service's base URL (the server_url setting); callers append "Method/param/...". */
	public String strServerURL;
	/**
	 * Kept for setLocale, which changes the resources reached through this context.
	 */
	Context mContext;
	/** One progress dialog for the whole app, so any instance can dismiss it. */
	static ProgressDialog progressDialog;

	/**
	 * server_url is read once here, so every URL this instance builds uses the value current at
	 * construction.
	 */
	public Utilities(Context context) {
		mContext = context;
		strServerURL = context.getString(R.string.server_url);
	}

	/**
	 * Writes the new locale into the Configuration the resources hold and pushes it back with
	 * updateConfiguration, so resources loaded through this context afterwards use lang.
	 */
	public void setLocale(String lang) {
		Resources res = mContext.getResources();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/**
	 * Masks out the size bits of screenLayout and compares them to LARGE, so large and xlarge
	 * screens count as tablets, while small and normal do not.
	 */
	public boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * getActiveNetworkInfo gives null when there is no default network, and the null check turns
	 * that into false; a network that exists but is still connecting also gives false.
	 */
	public boolean isInternetConnected(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The earlier dialog is dismissed first so the static field never loses one still on screen;
	 * the new dialog is indeterminate and not cancelable, so back does not close it and only
	 * dismissDialog does.
	 */
	public void showDialog(Activity activity, String strMessage) {
		dismissDialog();
		progressDialog = ProgressDialog.show(activity, "", strMessage, true, false);
	}

	/**
	 * The field is nulled even when the dialog had already stopped showing; tests wait on
	 * progressDialog being null to know a load has ended.
	 */
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		progressDialog = null;
	}

	/**
	 * The null listener makes OK do nothing beyond dismissing the dialog.
	 */
	public void showAlertDialog(Activity activity, String strMessage) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(strMessage)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Yes finishes the activity, No only closes the dialog.
	 */
	public void showAlertDialogWithFinish(final Activity activity, String strMessage) {
		new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(strMessage)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(R.string.no, null).show();
	}

	public void showToast(Context context, String strMessage) {
		Toast.makeText(context, strMessage, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Gives every TextView under the view the app's font.
	 */
	public void overrideFonts(Context context, View view) {
		// The typeface is created from the asset on every call and then handed down the whole view
		// tree.
		setFont(view, Typeface.createFromAsset(context.getAssets(), "fonts/OPENSANS-LIGHT.TTF"));
	}

	private void setFont(View view, Typeface typeface) {
		// A ViewGroup is only walked and never given the font itself; any leaf that is a TextView,
		// including subclasses such as Button, gets it.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				setFont(((ViewGroup) view).getChildAt(i), typeface);
		} else if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		}
	}

	public String removePTags(String strText) {
		// Only the exact lowercase tags are removed; a tag with attributes, such as one with a
		// class, or an uppercase P stays in the text.
		return strText.replace("<p>", "").replace("</p>", "");
	}

	/**
	 * ".../Images/a.png" gives ".../Images/Thumb/a.png".
	 */
	public String getThumbImageURL(String strPath) {
		// lastIndexOf gives -1 when there is no slash, so iIndex is 0 and the result is "Thumb/"
		// followed by the whole string; otherwise iIndex points just past the last slash.
		int iIndex = strPath.lastIndexOf('/') + 1;
		return strPath.substring(0, iIndex) + "Thumb/" + strPath.substring(iIndex);
	}

	/**
	 * The id in the watch?v=ID, youtu.be/ID and embed/ID forms; "" where there is none.
	 */
	public String getYoutubeVideoID(String strURL) {
		// The first match anywhere in the URL wins: a v= parameter after ? or &, or the text after
		// youtu.be/ or embed/. The id is made of word characters and hyphens and stops at any
		// other character, so "watch?v=ab-1&t=5" gives "ab-1". The pattern is compiled again on
		// each call.
		Matcher matcher = Pattern.compile("(?:[?&]v=|youtu\\.be/|embed/)([\\w-]+)").matcher(strURL);
		return matcher.find() ? matcher.group(1) : "";
	}

	/**
	 * Shows the bitmap scaled to iWidth pixels, its aspect kept.
	 */
	public void scaleImage(ImageView imageView, Bitmap bitmap, int iWidth) {
		// Integer arithmetic with the product taken before the division: a 400x300 bitmap at
		// iWidth 200 gives 300*200/400 = 150, and any fraction is truncated. A bitmap of width 0
		// throws ArithmeticException here.
		int iHeight = bitmap.getHeight() * iWidth / bitmap.getWidth();
		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, iWidth, iHeight, true));
	}

	/**
	 * Downloads and decodes the image; null on failure. Blocks.
	 */
	public Bitmap getImageFromUrl(String strURL, BitmapFactory.Options options) {
		// Every failure, from a malformed URL to an HTTP error status or an I/O error, lands in
		// the catch and gives null; decodeStream returns null by itself for data it can't decode.
		// On the main thread the platform's network check throws, and that also ends here as null.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(strURL).openConnection();
			InputStream inputStream = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
			connection.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean isSdPresent() {
		// True only for MEDIA_MOUNTED; storage mounted read-only has a different state string and
		// counts as absent.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Parses and formats in the locale; "" for a date that doesn't parse.
	 */
	public String formatDate(String strDate, String strInPattern, String strOutPattern, Locale locale) {
		return convertDate(strDate, strInPattern, locale, strOutPattern, locale);
	}

	/** Parses in English, formats in the locale. */
	public String formatDateFromEnglishLocale(String strDate, String strInPattern, String strOutPattern, Locale locale) {
		return convertDate(strDate, strInPattern, Locale.ENGLISH, strOutPattern, locale);
	}

	/** Parses in the locale, formats in English. */
	public String formatDateToEnglishLocale(String strDate, String strInPattern, String strOutPattern, Locale locale) {
		return convertDate(strDate, strInPattern, locale, strOutPattern, Locale.ENGLISH);
	}

	/**
	 * Parses with the input pattern and locale, then formats the Date with the output pattern and
	 * locale, both in the default time zone, so the wall-clock fields carry over unchanged. A
	 * ParseException, an IllegalArgumentException from a bad pattern, or a null strDate all end in
	 * "". A pattern with MMMM parses only month names of inLocale, which is why the
	 * English-parsing variant exists. New formatters are made on each call, since SimpleDateFormat
	 * keeps mutable state.
	 */
	private String convertDate(String strDate, String strInPattern, Locale inLocale,
			String strOutPattern, Locale outLocale) {
		try {
			return new SimpleDateFormat(strOutPattern, outLocale)
					.format(new SimpleDateFormat(strInPattern, inLocale).parse(strDate));
		} catch (Exception e) {
			return "";
		}
	}
}
