/*
 * Integer codes for an issue's two states: created (1) and closed (2).
 */
package com.garsatec.boma.model.em;

public class IssueStatus {

	public static final int ISSUE_CREATE = 1;
	public static final int ISSUE_CLOSE = 2;
}
