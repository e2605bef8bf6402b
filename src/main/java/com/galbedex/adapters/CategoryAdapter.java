/*
 * Supplies category names to a FancyCoverFlow carousel, one text-only item per Category. Each item
 * is a CustomViewGroup, a vertical LinearLayout that wraps one centered TextView. It is sized from
 * the category_bar_width and category_bar_height integer resources when created, then reused by
 * rebinding its color, size and text.
 */
package com.galbedex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.melrinex.sanskar.R;
import com.galbedex.entities.Category;

import java.util.ArrayList;

public class CategoryAdapter extends FancyCoverFlowAdapter {
	ArrayList<Category> alCategoryInput;
	Context mContext;
	String[] strarrCategories;
	
	public CategoryAdapter(Context mContext, ArrayList<Category> alCategoryInput) {
		super();
		this.mContext = mContext;
		this.alCategoryInput = alCategoryInput;
	}
	
	@Override
	public int getCount() {
		return alCategoryInput.size();
	}

	@Override
	public Integer getItem(int i) {
		// Returns the index itself, not the Category.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		CustomViewGroup customViewGroup = null;
		
		if (reuseableView != null) {
			customViewGroup = (CustomViewGroup) reuseableView;
		} else {
			customViewGroup = new CustomViewGroup(viewGroup.getContext());
			// Layout params are set only when the view is created; a reused view keeps the size it
			// was given then.
			customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(mContext.getResources().getInteger(R.integer.category_bar_width),
					mContext.getResources().getInteger(R.integer.category_bar_height)));
		}
		customViewGroup.getTextView().setTextColor(Color.WHITE);
		// COMPLEX_UNIT_PX is used because getDimension already returns the size in pixels; passing
		// it as sp would scale it a second time.
		customViewGroup.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.menu_text_size));
		customViewGroup.getTextView().setText(alCategoryInput.get(i).getCategoryName());
		
		return customViewGroup;
	}
 	
	public class CustomViewGroup extends LinearLayout {
		private final TextView textView;
		
		/**
		 * Private, so only the enclosing adapter creates these views.
		 */
		private CustomViewGroup(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			
			textView = new TextView(context);
			// The label is 180 pixels wide and stays on one line, ending in an ellipsis when the
			// name is longer.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(180,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.topMargin = 0;
			textView.setLayoutParams(lp);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(7, 5, 7, 5);
			
			addView(textView);
		}
		
		private TextView getTextView() {
			return textView;
		}
		
	}
}
