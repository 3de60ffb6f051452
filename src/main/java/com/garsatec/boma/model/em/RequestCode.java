/*
 * Integer request and result codes, all offset from one base value so they stay distinct from each
 * other. Each operation gets three consecutive codes: a request, then its OK result, then its
 * failure result. The codes run without gaps from base plus 1 to base plus 30, so no two collide.
 */
package com.garsatec.boma.model.em;

public class RequestCode {

	/**
	 * Changing this shifts every code below by the same amount, so any value stored or compared
	 * elsewhere must move with it.
	 */
	public static final int BASE_CODE = 4399;

	/**
	 * Triples start at base plus 1; for login, base plus 7, 8 and 9 give 4406, 4407 and 4408.
	 */
	public static final int INPUT_PREGNANCY_INFO_REQUEST = BASE_CODE + 1;
	public static final int INPUT_PREGNANCY_INFO_REUSLT_OK = BASE_CODE + 2;
	public static final int INPUT_PREGNANCY_INFO_REUSLT_FAIL = BASE_CODE + 3;
	public static final int REGISTER_REQUEST = BASE_CODE + 4;
	public static final int REGISTER_RESULT_OK = BASE_CODE + 5;
	public static final int REGISTER_RESULT_FAIL = BASE_CODE + 6;
	public static final int LOGIN_REQUEST = BASE_CODE + 7;
	public static final int LOGIN_RESULT_OK = BASE_CODE + 8;
	public static final int LOGIN_RESULT_FAIL = BASE_CODE + 9;
	public static final int PASSWORD_FIND_REQUEST = BASE_CODE + 10;
	public static final int PASSWORD_FIND_RESULT_OK = BASE_CODE + 11;
	public static final int PASSWORD_FIND_RESULT_FAIL = BASE_CODE + 12;
	public static final int PASSWORD_RESET_REQUEST = BASE_CODE + 13;
	public static final int PASSWORD_RESET_RESULT_OK = BASE_CODE + 14;
	public static final int PASSWORD_RESET_RESULT_FAIL = BASE_CODE + 15;
	public static final int SEARCH_REQUEST = BASE_CODE + 16;
	public static final int SEARCH_RESULT_OK = BASE_CODE + 17;
	public static final int SEARCH_RESULT_FAIL = BASE_CODE + 18;
	public static final int CITY_SELECT_REQUEST = BASE_CODE + 19;
	public static final int CITY_SELECT_RESULT_OK = BASE_CODE + 20;
	public static final int CITY_SELECT_RESULT_FAIL = BASE_CODE + 21;
	public static final int PROVINCE_SELECT_REQUEST = BASE_CODE + 22;
	public static final int PROVINCE_SELECT_RESULT_OK = BASE_CODE + 23;
	public static final int PROVINCE_SELECT_RESULT_FAIL = BASE_CODE + 24;
	public static final int NATION_SELECT_REQUEST = BASE_CODE + 25;
	public static final int NATION_SELECT_RESULT_OK = BASE_CODE + 26;
	public static final int NATION_SELECT_RESULT_FAIL = BASE_CODE + 27;
	/**
	 * This is the last triple, so a new operation would take base plus 31 to 33 to stay distinct.
	 */
	public static final int PREGNANCY_SELECT_REQUEST = BASE_CODE + 28;
	public static final int PREGNANCY_SELECT_RESULT_OK = BASE_CODE + 29;
	public static final int PREGNANCY_SELECT_RESULT_FAIL = BASE_CODE + 30;
}
