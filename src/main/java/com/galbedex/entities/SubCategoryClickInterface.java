/*
 * Receives the row position of a tapped sub-category, as reported by PopupWindow.
 */
package com.galbedex.entities;

public interface SubCategoryClickInterface {

	void onCategoryClicked(int iPosition);
}
