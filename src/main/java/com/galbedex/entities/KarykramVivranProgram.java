/*
 * Holds one scheduled programme's ID, title, date, start time and live-telecast flag.
 */
package com.galbedex.entities;

public class KarykramVivranProgram {
	int iProgramID;
	/**
	 * The date and start time are plain strings, so any ordering or parsing happens outside this
	 * class.
	 */
	String strProgramTitle="",strProgramDate="",strProgramStartTime="";
	boolean bIsLiveTelecast;
	
	public int getProgramID() {
		return iProgramID;
	}
	public void setProgramID(int iProgramID) {
		this.iProgramID = iProgramID;
	}
	public String getProgramTitle() {
		return strProgramTitle;
	}
	public void setProgramTitle(String strProgramTitle) {
		this.strProgramTitle = strProgramTitle;
	}
	public String getProgramDate() {
		return strProgramDate;
	}
	public void setProgramDate(String strProgramDate) {
		this.strProgramDate = strProgramDate;
	}
	public String getProgramStartTime() {
		return strProgramStartTime;
	}
	public void setProgramStartTime(String strProgramStartTime) {
		this.strProgramStartTime = strProgramStartTime;
	}
	/**
	 * Named isLiveTelecast here, whereas AagamiProgram exposes getIsLiveTelecast for the same kind
	 * of flag.
	 */
	public boolean isLiveTelecast() {
		return bIsLiveTelecast;
	}
	public void setIsLiveTelecast(boolean bIsLiveTelecast) {
		this.bIsLiveTelecast = bIsLiveTelecast;
	}
}
