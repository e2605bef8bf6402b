/*
 * Holds the id, name, video path and image path of one video. The strings start empty and the id
 * starts at 0.
 */
package com.galbedex.entities;

public class Videos {

	
	/**
	 * An int, so an id that was never set cannot be told apart from a real 0.
	 */
	int iVideoID;
	String strVideoName = "";
	String strVideoPath = "";
	String strImagePath = ""; 
	
	public int getVideoID() {
		return iVideoID;
	}
	public void setVideoID(int iVideoID) {
		this.iVideoID = iVideoID;
	}
	public String getVideoName() {
		return strVideoName;
	}
	public void setVideoName(String strVideoName) {
		this.strVideoName = strVideoName;
	}
	public String getVideoPath() {
		return strVideoPath;
	}
	public void setVideoPath(String strVideoPath) {
		this.strVideoPath = strVideoPath;
	}
	public String getImagePath() {
		return strImagePath;
	}
	public void setImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	} 
}
