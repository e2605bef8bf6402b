/*
 * Carries a saint's profile: ID, name, quote, image URL, order index and jivan text, plus lists of
 * Jivan sections and videos. Being Serializable lets a Saint be passed whole by Java
 * serialization. The strings start empty. The lists stay null until set, so callers must check
 * them before iterating.
 */
package com.galbedex.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class Saint implements Serializable{
	/**
	 * Fixed so that serialized saints stay readable while the class layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private int iSaintID;
	/**
	 * The order index is kept as a string, so comparing indexes as strings would put "10" before
	 * "9".
	 */
	private String strSaintName = "",strQuote = "",strImageURL = "",strOrderIndex = "",strJivan="";
	ArrayList<Images> alImages;
	ArrayList<Jivan> alJivan;
	ArrayList<Videos> alKathaPravachan,alVideos;
	ArrayList<AagamiProgram> alAagamiPrograms;
	
	public ArrayList<Jivan> getAlJivan() {
		return alJivan;
	}

	public void setAlJivan(ArrayList<Jivan> alJivan) {
		this.alJivan = alJivan;
	}

	public ArrayList<Videos> getAlVideos() {
		return alVideos;
	}
	
	public void setAlVideos(ArrayList<Videos> alVideos) {
		this.alVideos = alVideos;
	}
	
	public String getJivan() {
		return strJivan;
	}
	public void setJivan(String sJivan) {
		this.strJivan = sJivan;
	}

	public int getSaintID() {
		return iSaintID;
	}

	public void setSaintID(int saintID) {
		this.iSaintID = saintID;
	}

	public String getSaintName() {
		return strSaintName;
	}

	public void setSaintName(String saintName) {
		this.strSaintName = saintName;
	}

	public String getQuote() {
		return strQuote;
	}

	public void setQuote(String quote) {
		this.strQuote = quote;
	}

	public String getImageURL() {
		return strImageURL;
	}

	public void setImageURL(String imageURL) {
		this.strImageURL = imageURL;
	}

	public String getOrderIndex() {
		return strOrderIndex;
	}

	public void setOrderIndex(String orderIndex) {
		this.strOrderIndex = orderIndex;
	}
}
