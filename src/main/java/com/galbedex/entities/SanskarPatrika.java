/*
 * Holds one magazine issue: ID, month number, year, cover image path and issue path.
 */
package com.galbedex.entities;

public class SanskarPatrika {
	int iPatrikaID,iMonth;
	/**
	 * The year is a string while the month is an int, so matching issues by year compares strings.
	 */
	String strImagePath="",strPatrikaPath="",strYear="";
	public String getYear() {
		return strYear;
	}

	public void setYear(String strYear) {
		this.strYear = strYear;
	}

	public int getPatrikaID() {
		return iPatrikaID;
	}

	public void setPatrikaID(int iPatrikaID) {
		this.iPatrikaID = iPatrikaID;
	}

	public int getMonth() {
		return iMonth;
	}

	public void setMonth(int iMonth) {
		this.iMonth = iMonth;
	}

	public String getImagePath() {
		return strImagePath;
	}

	public void setImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	}

	public String getPatrikaPath() {
		return strPatrikaPath;
	}

	public void setPatrikaPath(String strPatrikaPath) {
		this.strPatrikaPath = strPatrikaPath;
	}
}
