/*
 * Holds a live stream entry: an ID, its URL, which starts empty, and whether it is the default
 * stream.
 */
package com.galbedex.entities;

public class LiveTV {
	int ID;
	String strURL ="";
	boolean isDefault;
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		this.ID = iD;
	}

	public String getURL() {
		return strURL;
	}

	public void setURL(String strURL) {
		this.strURL = strURL;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

}
