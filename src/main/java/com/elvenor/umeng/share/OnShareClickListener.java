/*
 * Callback interface that receives an int identifying the chosen share platform.
 */
package com.elvenor.umeng.share;

public interface OnShareClickListener {
	
	void onClick(int platform);
	
}
