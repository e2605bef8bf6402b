package com.galbedex.entities;

/**
 * Pairs a year string with a count of records for that year; the count starts at 0.
 */
public class SanskarPatrikaYearList {
	String strYear="";
	int iRecordCount;
	public String getYear() {
		return strYear;
	}
	public void setYear(String strYear) {
		this.strYear = strYear;
	}
	public int getRecordCount() {
		return iRecordCount;
	}
	public void setRecordCount(int iRecordCount) {
		this.iRecordCount = iRecordCount;
	}
	
}
