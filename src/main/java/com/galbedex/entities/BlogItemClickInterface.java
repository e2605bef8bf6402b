package com.galbedex.entities;

/**
 * Callback that receives the position of a tapped blog item.
 */
public interface BlogItemClickInterface {
	public void itemClicked(int iPosition);
}
