package com.galbedex.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class SaintData implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Typed as Object so the list can hold any mix of entries, not only Saint; readers must check
	 * each element's type.
	 */
	ArrayList<Object> alSaint = new ArrayList<Object>();
	
	public ArrayList<Object> getAlSaints() {
		return alSaint;
	}
	public void setAlSaints(ArrayList<Object> saint) {
		this.alSaint = saint;
	}
	
}
