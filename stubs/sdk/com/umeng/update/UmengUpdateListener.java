/*
 * Stand-in for Umeng update com.umeng.update.UmengUpdateListener (no registry serves it).
 */
package com.umeng.update;

public interface UmengUpdateListener {

	/** @param updateStatus UpdateStatus.Yes / UpdateStatus.No */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
