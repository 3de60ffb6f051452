/*
 * Stand-in for Umeng update com.umeng.update.UpdateStatus (no registry serves it): the status numbers
 * its callers switch on (0 update found, 1 up to date; 6 and 7 the dialog's ignore / not-now buttons).
 */
package com.umeng.update;

public class UpdateStatus {

	public static final int Yes = 0;
	public static final int No = 1;
	public static final int Update = 5;
	public static final int Ignore = 6;
	public static final int NotNow = 7;
}
