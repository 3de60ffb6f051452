/*
 * Declares an activity whose view lookup and binding hooks do nothing.
 */
package com.garsatec.boma.view.health;

import com.garsatec.boma.view.base.BaseActivity;

/**
 * 基础资料<br>
 *
 */
public class BaseInfoActivity extends BaseActivity {
    @Override
    public void findViews() {

    }

    @Override
    public void bindViews() {

    }
}
