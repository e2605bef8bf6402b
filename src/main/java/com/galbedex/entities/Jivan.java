package com.galbedex.entities;

/**
 * Both fields start empty, never null.
 */
public class Jivan {
	String Jivan = "";
	String Description = "";

	public String getJivan() {
		return Jivan;
	}

	public void setJivan(String strJivan) {
		this.Jivan = strJivan;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String strDescription) {
		this.Description = strDescription;
	}
}
