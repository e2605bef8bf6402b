/*
 * Describes one audio track: album and audio IDs, name, singer, path and duration.
 */
package com.galbedex.entities;

public class AudioDetails {
	int iAlbumID,iAudioID;
	/**
	 * The name starts null unless the two-argument constructor or setAudioName sets it, while the
	 * other strings start empty.
	 */
	String strAudioName,strSinger="",strAudioPath="",strDuration="";
	boolean isPlaying;
	public AudioDetails(){
		
	}
	/**
	 * Sets only the name and path; both IDs stay 0 until set.
	 */
	public AudioDetails(String strSongName,String strURL){
		this.strAudioPath = strURL;
		this.strAudioName = strSongName;
	}
	public int getAlbumID() {
		return iAlbumID;
	}
	public void setAlbumID(int iAlbumID) {
		this.iAlbumID = iAlbumID;
	}
	/**
	 * SongListAdapter compares tracks by this ID, so distinct tracks need distinct IDs.
	 */
	public int getAudioID() {
		return iAudioID;
	}
	public void setAudioID(int iAudioID) {
		this.iAudioID = iAudioID;
	}
	public String getAudioName() {
		return strAudioName;
	}
	public void setAudioName(String strAudioName) {
		this.strAudioName = strAudioName;
	}
	public String getSinger() {
		return strSinger;
	}
	public void setSinger(String strSinger) {
		this.strSinger = strSinger;
	}
	public String getAudioPath() {
		return strAudioPath;
	}
	public void setAudioPath(String strAudioPath) {
		this.strAudioPath = strAudioPath;
	}
	public String getDuration() {
		return strDuration;
	}
	public void setDuration(String strDuration) {
		this.strDuration = strDuration;
	}
	
}
