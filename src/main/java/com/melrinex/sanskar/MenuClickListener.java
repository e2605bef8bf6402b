package com.melrinex.sanskar;

/**
 * Told the index of the sliding menu item picked (the order of BaseActivity.iSelectedItemIndex).
 */
public interface MenuClickListener {
	void onMenuItemClicked(int index);
}
