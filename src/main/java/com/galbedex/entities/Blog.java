/*
 * Holds one blog entry's ID, title, description, image path and author name.
 */
package com.galbedex.entities;

public class Blog {
	int iBlogID;
	/**
	 * The description alone starts null; the other strings start empty.
	 */
	String strTitle="",strDescription,strImagePath="",strBloggerName="";

	public String getImagePath() {
		return strImagePath;
	}

	public void setImagePath(String strImagePath) {
		this.strImagePath = strImagePath;
	}

	public String getBloggerName() {
		return strBloggerName;
	}

	public void setBloggerName(String strBloggerName) {
		this.strBloggerName = strBloggerName;
	}

	public int getBlogID() {
		return iBlogID;
	}

	public void setBlogID(int iBlogID) {
		this.iBlogID = iBlogID;
	}

	public String getTitle() {
		return strTitle;
	}

	public void setTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	public String getDescription() {
		return strDescription;
	}

	public void setDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	
}
