/*
 * Holds one upcoming programme: its ID, title, date, location, a live-telecast flag and its time
 * slots. The strings start empty rather than null. The time-slot list starts as an empty list that
 * a setter may replace.
 */
package com.galbedex.entities;

import java.util.ArrayList;

public class AagamiProgram {
	int iProgramID;
	String strProgramTitle = "",strProgramDate="",strProgramLocation="";
	boolean bIsLiveTelecast;
	/**
	 * Starts empty and non-null; setAlAagamiProgramTime swaps in the caller's list rather than
	 * copying it.
	 */
	ArrayList<AagamiProgramTime> alAagamiProgramTime = new ArrayList<AagamiProgramTime>();
	/**
	 * A single slot kept apart from the list, and null until set.
	 */
	AagamiProgramTime objAagamiProgramTime;
	
	public AagamiProgramTime getObjAagamiProgramTime() {
		return objAagamiProgramTime;
	}
	public void setObjAagamiProgramTime(AagamiProgramTime objAagamiProgramTime) {
		this.objAagamiProgramTime = objAagamiProgramTime;
	}
	public ArrayList<AagamiProgramTime> getAlAagamiProgramTime() {
		return alAagamiProgramTime;
	}
	public void setAlAagamiProgramTime(
			ArrayList<AagamiProgramTime> alAagamiProgramTime) {
		this.alAagamiProgramTime = alAagamiProgramTime;
	}
	public int getProgramID() {
		return iProgramID;
	}
	public void setProgramID(int iProgramID) {
		this.iProgramID = iProgramID;
	}
	public String getProgramTitle() {
		return strProgramTitle;
	}
	public void setProgramTitle(String strTitle) {
		this.strProgramTitle = strTitle;
	}
	public String getProgramDate() {
		return strProgramDate;
	}
	public void setProgramDate(String strProgramDate) {
		this.strProgramDate = strProgramDate;
	}
	public String getProgramLocation() {
		return strProgramLocation;
	}
	public void setProgramLocation(String strLocation) {
		this.strProgramLocation = strLocation;
	}
	public boolean getIsLiveTelecast() {
		return bIsLiveTelecast;
	}
	public void setIsLiveTelecast(boolean bIsLiveTelecast) {
		this.bIsLiveTelecast = bIsLiveTelecast;
	}
	
	
	
	/**
	 * Non-static inner class, so each instance needs an enclosing programme, for example
	 * program.new AagamiProgramTime().
	 */
	public class AagamiProgramTime{
		/**
		 * Start and end times are kept as plain strings, both empty by default.
		 */
		String strStartTime = "",strEndTime = "";

		public String getStartTime() {
			return strStartTime;
		}

		public void setStartTime(String strStartTime) {
			this.strStartTime = strStartTime;
		}

		public String getEndTime() {
			return strEndTime;
		}

		public void setEndTime(String strEndTime) {
			this.strEndTime = strEndTime;
		}
		
	}
	
}
