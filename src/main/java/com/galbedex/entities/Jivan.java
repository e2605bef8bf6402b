package com.galbedex.entities;

import java.io.Serializable;

/**
 * Both fields start empty, never null. Serializable, as a Saint holding it is.
 */
public class Jivan implements Serializable {
	private static final long serialVersionUID = 1L;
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
