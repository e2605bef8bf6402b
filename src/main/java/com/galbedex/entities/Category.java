/*
 * Holds a category's ID, its name and a flag read through isSant. The name starts null and the
 * flag starts false.
 */
package com.galbedex.entities;

public class Category {
	int iCategoryID;
	String strCategoryName;
	boolean bIsSant;
	public int getCategoryID() {
		return iCategoryID;
	}
	public void setCategoryID(int iCategoryID) {
		this.iCategoryID = iCategoryID;
	}
	public String getCategoryName() {
		return strCategoryName;
	}
	public void setCategoryName(String strCategoryName) {
		this.strCategoryName = strCategoryName;
	}
	public boolean isSant() {
		return bIsSant;
	}
	public void setIsSant(boolean bIsSant) {
		this.bIsSant = bIsSant;
	}
	
}
