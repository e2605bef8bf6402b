/*
 * Shows a list of sub-category titles in a drop-down popup anchored to a view. The constructor
 * inflates the popup layout, gives the list the inner adapter, registers this class as its item
 * click listener, and sizes the window. A tap on a row passes the row's position to the listener
 * from setOnSubCategoryClickListener and then closes the popup, so that listener must be set
 * before the first tap. The adapter highlights the row whose index equals
 * BaseActivity.selectedSubCategory.
 */
package com.brabelor.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinex.sanskar.BaseActivity;
import com.melrinex.sanskar.R;
import com.galbedex.entities.SubCategoryClickInterface;

public class PopupWindow extends android.widget.PopupWindow implements
		AdapterView.OnItemClickListener {

	/*
	 * Context
	 */
	Context mContext;
	/**
	 * Receives the tapped row position; it stays null until setOnSubCategoryClickListener is
	 * called.
	 */
	SubCategoryClickInterface objSubCategoryClickInterface;

	/****
	 * ListView
	 */
	ListView lstvwSubCategories;
	SubCategoryAdapter objSubCategoryAdapter;

	/**
	 * Popupview
	 */
	View popupView;

	/**
	 * titles of sub category
	 */
	String[] strarrMenuTitles;

	/*****
	 * Constructor for PopupWindow
	 */
	@SuppressWarnings("deprecation")
	public PopupWindow(Context context, String[] strarrMenuTitles) {
		super(context);
		mContext = context;
		this.strarrMenuTitles = strarrMenuTitles;

		popupView = LayoutInflater.from(context).inflate(R.layout.custom_popup,
				null);
		setContentView(popupView);

		lstvwSubCategories = (ListView) popupView
				.findViewById(R.id.xlstvwSubCategory);
		objSubCategoryAdapter = new SubCategoryAdapter(mContext,
				strarrMenuTitles);
		lstvwSubCategories.setAdapter(objSubCategoryAdapter);
		lstvwSubCategories.setOnItemClickListener(this);

		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Width is 60% of BaseActivity.iDeviceWidth in integer math, so 1080 px gives 648.
		setWidth(BaseActivity.iDeviceWidth * 60 / 100);
		setOutsideTouchable(true);
		setFocusable(true);
		// A non-null background is set so that, with outside touch enabled, tapping outside the
		// popup dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
	}

	
	/*****
	 * View to Show
	 * 
	 * @param view
	 */
	public void show(View view) {
		// Anchors the popup below the given view's bottom-left corner.
		showAsDropDown(view);
	}

	
	/*****
	 * set Subcategory interface
	 * 
	 * @param objSubCategoryClickInterface
	 */
	public void setOnSubCategoryClickListener(
			SubCategoryClickInterface objSubCategoryClickInterface) {
		this.objSubCategoryClickInterface = objSubCategoryClickInterface;
	}

	/**
	 * iPosition is the row index, which is also an index into strarrMenuTitles, e.g. tapping the
	 * third row reports 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int iPosition,
			long arg3) {
		objSubCategoryClickInterface.onCategoryClicked(iPosition);
		dismiss();
	}

	/*****
	 * custom adapter for subcategory listview
	 * 
	 */
	public class SubCategoryAdapter extends BaseAdapter {

		Context mContext;
		String[] strarrMenuTitles;
		Typeface face;
		DisplayMetrics metrics;

		public SubCategoryAdapter(Context context, String[] strarrMenuTitles) {
			face = Typeface.createFromAsset(context.getAssets(),
					"fonts/OPENSANS-LIGHT.TTF");
			metrics = context.getResources().getDisplayMetrics();
			this.strarrMenuTitles = strarrMenuTitles;
			mContext = context;
		}

		@Override
		public int getCount() {
			return strarrMenuTitles.length;
		}

		@Override
		public Object getItem(int iPosition) {
			return strarrMenuTitles[iPosition];
		}

		@Override
		public long getItemId(int iPosition) {
			return iPosition;
		}

		@Override
		public View getView(int iPosition, View convertView, ViewGroup parent) {

			// Inflates a new row on each call rather than reusing convertView, so every row's
			// colour and text are set from scratch.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_slide_menu_item, null);
			RelativeLayout rlParent = (RelativeLayout) convertView
					.findViewById(R.id.xrellaySlideMenuItemParent);
			// Only the row whose index equals BaseActivity.selectedSubCategory gets
			// app_text_color; every other row gets the fixed hex colour.
			if (BaseActivity.selectedSubCategory == iPosition) {
				rlParent.setBackgroundColor(mContext.getResources().getColor(
						R.color.app_text_color));
			} else {
				rlParent.setBackgroundColor(Color.parseColor("#A3371A"));
			}
			TextView txtvwMenuTitle = (TextView) convertView
					.findViewById(R.id.xtxtvwMenuTitle);
			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			txtvwMenuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(
					R.dimen.menu_text_size));
			txtvwMenuTitle.setText(strarrMenuTitles[iPosition]);
			return convertView;
		}
	}

}
