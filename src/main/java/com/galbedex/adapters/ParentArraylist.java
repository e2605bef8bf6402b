/*
 * Holds a list of Saint entries and a list of Images entries side by side; the getters return the
 * stored references, which stay null until set.
 */
package com.galbedex.adapters;

import com.galbedex.entities.Images;
import com.galbedex.entities.Saint;

import java.util.ArrayList;

public class ParentArraylist {
	ArrayList<Saint> saintData;
	ArrayList<Images> imagesData;
	
	public ArrayList<Saint> getSaintData() {
		return saintData;
	}
	public void setSaintData(ArrayList<Saint> saintData) {
		this.saintData = saintData;
	}
	public ArrayList<Images> getImagesData() {
		return imagesData;
	}
	public void setImagesData(ArrayList<Images> imagesData) {
		this.imagesData = imagesData;
	}
}
