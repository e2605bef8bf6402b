/*
 * Holds the title, details text and image path of one search result. Each starts as an empty
 * string, so a getter returns null only if null was set.
 */
package com.galbedex.entities;

public class SearchResults 
{

	String titleString = "", detailsString = "",imagePathString = "";
	public String getImagePathString() {
		return imagePathString;
	}
	public void setImagePathString(String imagePathString) {
		this.imagePathString = imagePathString;
	}
	public String getTitle() {
		return titleString;
	}
	public void setTitle(String titleString) {
		this.titleString = titleString;
	}
	public String getDetails() {
		return detailsString;
	}
	public void setDetails(String detailsString) {
		this.detailsString = detailsString;
	}
}
