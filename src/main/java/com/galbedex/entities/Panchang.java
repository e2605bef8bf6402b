/*
 * Holds one panchang entry: an ID, a date string and the entry's text, both strings starting
 * empty.
 */
package com.galbedex.entities;

public class Panchang {
	int iPanchangID;
	String strDate = "", strPanchangInfo = "";

	public int getPanchangID() {
		return iPanchangID;
	}

	public void setPanchangID(int iPanchangID) {
		this.iPanchangID = iPanchangID;
	}

	public String getDate() {
		return strDate;
	}

	public void setDate(String strDate) {
		this.strDate = strDate;
	}

	public String getPanchangInfo() {
		return strPanchangInfo;
	}

	public void setPanchangInfo(String strPanchangInfo) {
		this.strPanchangInfo = strPanchangInfo;
	}
	
}
