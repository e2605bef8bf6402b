/*
 * Fills the list inside a sliding menu from two parallel arrays, titles and icon resources, and
 * forwards each tap by position to the MenuClickListener given through setonMenuClickListener. The
 * adapter highlights the row at BaseActivity.iSelectedItemIndex, and refreshCategoryList redraws
 * the rows after that index changes.
 */
package com.melrinex.sanskar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingMenuHandler implements AdapterView.OnItemClickListener
{
	SlidingMenu menu;
	ListView lstvwMenu;
	Context mContext;
	MenuClickListener menuClickListener;
	MenuAdapter adapter;
	String[] strarrMenuTitles;
	int intarrMenuImages[];
	Activity mActivity;
	
	public SlidingMenuHandler(Context con, SlidingMenu menu, String strarrMenuTitles[], int intarrMenuImages[])
	{
		this.menu = menu; //sliding menu object
		mContext = con;
		// The context must be an Activity, or this cast throws.
		mActivity = (Activity) con;
		
		// Data to show in menu 
		this.strarrMenuTitles = strarrMenuTitles;
		// Indexed by the same position as the titles, so it needs at least as many entries.
		this.intarrMenuImages = intarrMenuImages;
		
		// The sliding menu's layout must contain xlstvwMenuContainer.
		bindControls();
	}

	private void bindControls()
	{
		lstvwMenu = (ListView) menu.findViewById(R.id.xlstvwMenuContainer);
		lstvwMenu.setOnItemClickListener(this);

		adapter = new MenuAdapter();
		lstvwMenu.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// Call interface 
			menuClickListener.onMenuItemClicked(position);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	class MenuAdapter extends BaseAdapter
	{
		Typeface face;
		DisplayMetrics metrics;

		public MenuAdapter()
		{
			/*
			 * Open Sans Light
			 */
			face = Typeface.createFromAsset(mContext.getAssets(), "fonts/OPENSANS-LIGHT.TTF");
			metrics = mContext.getResources().getDisplayMetrics();
		}

		@Override
		public int getCount()
		{
			// The row count comes from the titles alone.
			return strarrMenuTitles.length;
		}

		@Override
		public Object getItem(int pos)
		{
			return strarrMenuTitles[pos];
		}

		@Override
		public long getItemId(int pos)
		{
			return pos;
		}

		@Override
		public View getView(int pos, View arg1, ViewGroup arg2)
		{
			LayoutInflater inflator = LayoutInflater.from(mContext);
			// A new row is inflated on every call; the recycled view argument is not used.
			final View v = inflator.inflate(R.layout.view_slide_menu_item, null);

			RelativeLayout rlParent = (RelativeLayout) v.findViewById(R.id.xrellaySlideMenuItemParent);
			TextView txtvwMenuTitle = (TextView) v.findViewById(R.id.xtxtvwMenuTitle);
			ImageView imgvwMenuImage = (ImageView) v.findViewById(R.id.ximgvwMenuImage);

			// The bundled font is applied only on API level 14 and below.
			if (Build.VERSION.SDK_INT <= 14)
			{
				txtvwMenuTitle.setTypeface(face);
			}
			
			imgvwMenuImage.setImageResource(intarrMenuImages[pos]);
			
			// Only the row matching the shared selected index gets the highlight colour.
			if(pos == BaseActivity.iSelectedItemIndex)
			{
				rlParent.setBackgroundColor(mActivity.getResources().getColor(R.color.menu_selected));
			}

			txtvwMenuTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.menu_text_size));
			txtvwMenuTitle.setText(strarrMenuTitles[pos]);
			return v;
		}

	}

	public void refreshCategoryList()
	{
		if (adapter != null)  
		{
			adapter.notifyDataSetChanged();
		}
	}

	/* true if x lies within [lo, hi] */
	public boolean intervallContains(int lo, int hi, int x)
	{
		// For example, lo 2 and hi 5 accept both 2 and 5 but reject 6.
		return (x >= lo && x <= hi);
	}

	/**
	 * @param menuClick
	 *            : call back object, to trigger when menu clicks
	 */
	public void setonMenuClickListener(MenuClickListener menuClick)
	{
		this.menuClickListener = menuClick;
	}
}
