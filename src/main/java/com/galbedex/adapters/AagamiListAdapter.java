package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinex.sanskar.R;
import com.galbedex.entities.AagamiProgram;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists upcoming programs. Each date is shown once above the rows that share it, and every time
 * slot of a program is listed.
 */
public class AagamiListAdapter extends BaseAdapter{

	ArrayList<AagamiProgram> alAagamiPrograms = new ArrayList<AagamiProgram>();
	Context mContext;
	Activity mActivity;
	LayoutInflater inflater;
	/**
	 * Shared across getView calls, so it must be cleared before each row is built.
	 */
	StringBuilder sbProgramTime= new StringBuilder();
	/**
	 * The locale's language, read once at construction. formatTime compares it with "hi" or "en",
	 * so a region part (as in hi_IN) does not matter.
	 */
	String strLocale;

	public AagamiListAdapter(Context mContext, ArrayList<AagamiProgram> alAagamiPrograms) {
		this.mContext = mContext;
		mActivity = (Activity) mContext;
		this.alAagamiPrograms = alAagamiPrograms;
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		strLocale = mContext.getResources().getConfiguration().locale.getLanguage();
	}
	@Override
	public int getCount() {
		return alAagamiPrograms.size();
	}

	@Override
	public Object getItem(int position) {
		return alAagamiPrograms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated every time instead of reusing convertView, so a date hidden with
		// GONE never carries over to another row.
		final View view = inflater.inflate(R.layout.view_aagami_list_item, null);
		final TextView txtvwDate = (TextView) view.findViewById(R.id.xtxtvwDateAagami);
		final TextView txtvwProgramName = (TextView) view.findViewById(R.id.xtxtvwProgramNameAagami);
		final TextView txtvwProgramPlace = (TextView) view.findViewById(R.id.xtxtvwProgramPlaceAagami);
		final TextView txtvwTime1 = (TextView) view.findViewById(R.id.xtxtvwTime1);
		
		txtvwProgramPlace.setSelected(true);
		txtvwProgramPlace.setMovementMethod(new ScrollingMovementMethod());

		try {
			// Only the previous row is compared. The date is hidden when both rows format to the
			// same string, so same-day programs must be adjacent to share one header. Two
			// unparseable dates both format to "" and also count as equal.
			if ((position > 0) && 
					(formatDate(
							alAagamiPrograms.get(position - 1).getProgramDate()
							).equals(
									formatDate(
											alAagamiPrograms.get(position).getProgramDate())))) {
				txtvwDate.setVisibility(View.GONE);
			} else {
				txtvwDate.setText(formatDate(alAagamiPrograms.get(position).getProgramDate()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		txtvwProgramName.setText(alAagamiPrograms.get(position).getProgramTitle());
		txtvwProgramPlace.setText(alAagamiPrograms.get(position).getProgramLocation());
		
		AagamiProgram.AagamiProgramTime objAagamiProgramTime;
		sbProgramTime.setLength(0);
		
		for (int i=0; i<alAagamiPrograms.get(position).getAlAagamiProgramTime().size(); i++) {
		objAagamiProgramTime = alAagamiPrograms.get(position).getAlAagamiProgramTime().get(i);
		
			// The first slot has no leading separator and each later slot starts on a new line,
			// e.g. "9:00 AM - 11:00 AM" then "5:00 PM - 7:00 PM". With no slots at all, txtvwTime1
			// keeps its layout text.
			if (i==0) {
			
				sbProgramTime.append(formatTime(objAagamiProgramTime.getStartTime())+ " - " +
						formatTime(objAagamiProgramTime.getEndTime()));
				
			} else {

				sbProgramTime.append(System.getProperty("line.separator")+
						formatTime(objAagamiProgramTime.getStartTime())+ " - " +
						formatTime(objAagamiProgramTime.getEndTime()));
			}
			txtvwTime1.setText(sbProgramTime.toString());
		}
		return view;
	}

	/**
	 * Convert the dateTime in String into a formatted date String
	 * @param strInputDate
	 *            date string in yyyy-MM-dd'T'HH:mm:ss format
	 * @return formatted String representation of the date in dd MMMMM, yyyy
	 */
	public String formatDate(String strInputDate) {
		// Stays empty when parsing fails, so callers get "" instead of an exception.
		String strOutputDate = "";

		SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
		mContext.getResources().getConfiguration().locale);
		SimpleDateFormat output = new SimpleDateFormat("dd MMMMM, yyyy",
		mContext.getResources().getConfiguration().locale);
		
		try {
			Date date = input.parse(strInputDate);
			strOutputDate = output.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strOutputDate;
	}
	
	/**
	 * Convert the dateTime in String into a formatted time String
	 * @param strInputTime
	 *            time string in HH:mm:ss format
	 * @return formatted String representation of the time in "a h:mm" for Hindi or "h:mm a" for English
	 */
	public String formatTime(String strInputTime) {
		String strOutputTime = "";
		SimpleDateFormat output = null;

		SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss",
		mContext.getResources().getConfiguration().locale);
		try {
			Date date = input.parse(strInputTime);
			// For any language other than "hi" or "en", output stays null. The format call below
			// then throws, the catch absorbs it, and the result is "".
			if (strLocale.equals("hi")) {
				output = new SimpleDateFormat("a h:mm", 
						mContext.getResources().getConfiguration().locale);
			} else if (strLocale.equals("en")) {
				output = new SimpleDateFormat("h:mm a", 
						mContext.getResources().getConfiguration().locale);
			}
			// Example in "en": "14:05:00" becomes "2:05 PM" before the marker replacement below.
			strOutputTime = output.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// replace AM strings with locale particular strings
		if (strOutputTime.contains("AM")) {
			strOutputTime = strOutputTime.replace("AM", mContext.getResources().getString(
					R.string.am));

		} else if (strOutputTime.contains(mContext.getResources().getString(R.string.am_hindi))){
			strOutputTime = strOutputTime.replace(mContext.getResources().getString(R.string.am_hindi), 
					mContext.getResources().getString(R.string.am));

		} else if (strOutputTime.contains(mContext.getResources().getString(R.string.pm_hindi))){
			strOutputTime = strOutputTime.replace(mContext.getResources().getString(R.string.pm_hindi), 
					mContext.getResources().getString(R.string.pm));

		} else if (strOutputTime.contains("PM")) {
			strOutputTime = strOutputTime.replace("PM", mContext.getResources().getString(
					R.string.pm));
		}
		return strOutputTime;
	}

}
