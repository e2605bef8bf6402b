/*
 * Shows panchang entries as rows holding a date and an HTML description. Each entry's date string
 * is parsed with Utilities.strServerDateFormatWithTime and reformatted with
 * strUserDisplayFormatWithoutDay2 for the locale read at construction. A locale change after the
 * adapter is built is therefore not reflected in the dates.
 */
package com.galbedex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinex.sanskar.R;
import com.melrinex.sanskar.Utilities;
import com.galbedex.entities.Panchang;

import java.util.ArrayList;
import java.util.Locale;

public class PanchangListAdapter extends BaseAdapter {

	ArrayList<Panchang> alInput = new ArrayList<Panchang>();
	LayoutInflater inflater;
	Context mContext;
	Activity mActivity;
	Typeface typeface;
	Utilities objUtilities;
	Locale appCurrentLocale;
	
	
	public PanchangListAdapter(Context mContext, ArrayList<Panchang> alPanchangInput) {
		this.mContext=mContext;
		mActivity = (Activity) mContext;
		this.alInput = alPanchangInput;
		objUtilities = new Utilities(mContext);
		appCurrentLocale = mContext.getResources().getConfiguration().locale;
		typeface = Typeface.createFromAsset(this.mContext.getAssets(),
         "fonts/OPENSANS-LIGHT.TTF");
		inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return alInput.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Panchang.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row needs no clearing, because both text views are set again for every
		// position.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.view_aaj_ka_panchang_list_item, null);
		}

		final TextView txtvwDate = (TextView)convertView.findViewById(R.id.xtxtvwPanchangDate);
		final TextView txtvwPanchangDesc = (TextView)convertView.findViewById(R.id.xtxtvwPanchangDescription);

		txtvwDate.setText(objUtilities.formatDateFromEnglishLocale(
				alInput.get(position).getDate(),
				Utilities.strServerDateFormatWithTime,
				Utilities.strUserDisplayFormatWithoutDay2,
				appCurrentLocale));
		// The panchang info is rendered from HTML markup rather than shown as raw text.
		txtvwPanchangDesc.setText(Html.fromHtml(alInput.get(position).getPanchangInfo()));

		return convertView;
	}

}
