/*
 * Stand-in for Umeng update com.umeng.update.UmengDialogButtonListener (no registry serves it).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {

	/** @param status UpdateStatus.Update / Ignore / NotNow */
	void onClick(int status);
}
