/*
 * Integer codes for reply kinds; follow ask takes 2 and follow reply takes 3, which is not their
 * declaration order.
 */
package com.garsatec.boma.model.em;

public class ReplyType {

	public static final int MAIN_REPLY = 1;// 主贴回复
	public static final int FOLLOW_REPLY = 3;// follow回复
	public static final int FOLLOW_ASK = 2;// follow询问
}
