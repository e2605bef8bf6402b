/*
 * Groups the AagamiProgram entries that share one date string. Both fields stay null until their
 * setters run, unlike the empty-string defaults in AagamiProgram.
 */
package com.galbedex.entities;

import java.util.ArrayList;

public class AagamiProgramWithDate {
	String strProgramDate;
	ArrayList<AagamiProgram> alAagamiPrograms;
	public String getProgramDate() {
		return strProgramDate;
	}

	public void setProgramDate(String strDate) {
		this.strProgramDate = strDate;
	}
	public ArrayList<AagamiProgram> getAlAagamiPrograms() {
		return alAagamiPrograms;
	}
	public void setAlAagamiPrograms(ArrayList<AagamiProgram> alAagamiPrograms) {
		this.alAagamiPrograms = alAagamiPrograms;
	}
}
