/*
 * Empty BaseActivity subclass whose view lookup and binding hooks do nothing.
 */
package com.garsatec.boma.view.issue;

import com.garsatec.boma.view.base.BaseActivity;

public class IssueActivity extends BaseActivity {

	@Override
	public void findViews() {
	}

	@Override
	public void bindViews() {
	}
}
