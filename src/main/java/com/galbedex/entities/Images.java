/*
 * Holds an image's ID, title and path. Both strings start null until their setters are called.
 */
package com.galbedex.entities;

public class Images {
	int iImageID;
	String strImagePath,strImageTitle;

	public int getImageID() {
		return iImageID;
	}

	public void setImageID(int iImageID) {
		this.iImageID = iImageID;
	}

	public String getImageTitle() {
		return strImageTitle;
	}

	public void setImageTitle(String strImageTitle) {
		this.strImageTitle = strImageTitle;
	}

	public String getImagePath() {
		return strImagePath;
	}

	public void setImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	}

}
