/*
 * Passes password hashing to jBCrypt; the salt string must be in BCrypt's salt format.
 */
package com.garsatec.kit.box;

import org.mindrot.jbcrypt.BCrypt;

/**
 * BCrypt密码散列
 */
public class BCryptKit {

	/**
	 * 用给定的盐散列密码
	 */
	public static String hashpw(String password, String salt) {
		return BCrypt.hashpw(password, salt);
	}
}
