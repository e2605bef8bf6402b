/*
 * Holds an album's numeric ID, name and image path. The name and path start as empty strings, and
 * VideoAdapter reads both when it draws an album row.
 */
package com.galbedex.entities;

public class Albums {
	int iAlbumID;
	String strAlbumName = "", strImagePath = "";
	public int getAlbumID() {
		return iAlbumID;
	}
	public void setAlbumID(int iAlbumID) {
		this.iAlbumID = iAlbumID;
	}
	public String getAlbumName() {
		return strAlbumName;
	}
	public void setAlbumName(String AlbumName) {
		this.strAlbumName = AlbumName;
	}
	public String getImagePath() {
		return strImagePath;
	}
	public void setImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	}
}
