/*
 * Turns an array of menu title strings into list rows, one per string, using the slide-menu item
 * layout. Each row gets the app text colour as its background and the menu text size from
 * resources.
 */
package com.galbedex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinex.sanskar.R;

public class SubCategoryAdapter extends BaseAdapter {
	String[] strarrMenuTitles;
	Context mContext;
	Typeface face;
	DisplayMetrics metrics;
	
	public SubCategoryAdapter(Context context,String[] strings) {
			face = Typeface.createFromAsset(context.getAssets(),"fonts/OPENSANS-LIGHT.TTF");
			metrics = context.getResources().getDisplayMetrics();
			this.strarrMenuTitles = strings;
			this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return strarrMenuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the title string itself, so callers can read the tapped title straight from the
		// adapter.
		return strarrMenuTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,	ViewGroup parent) {
		// A new row is inflated on every call, and convertView is never reused.
		View vwMenu = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_item, null);
		RelativeLayout rlParent = (RelativeLayout)vwMenu.findViewById(R.id.xrellaySlideMenuItemParent);
		rlParent.setBackgroundColor(mContext.getResources().getColor(R.color.app_text_color));
		
		TextView txtvwMenuTitle = (TextView)vwMenu.findViewById(R.id.xtxtvwMenuTitle);
		// getDimension returns the size already converted to pixels, so the size is applied in raw
		// pixel units to avoid scaling it a second time.
		txtvwMenuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.menu_text_size));
		txtvwMenuTitle.setText(strarrMenuTitles[position]);
		return vwMenu;
	}

}
