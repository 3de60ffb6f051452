/*
 * Two-page password recovery: the first page verifies a phone number, the second sets a new
 * password for it. Next asks the fragment on the current page to act and shows a loading view if
 * the fragment accepts the input. Each fragment later reports through a BoolListener, which either
 * moves to the reset page or closes with a success result. Back always asks whether to discard and
 * closes with a failure result.
 */
package com.garsatec.boma.view.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.fragment.account.PasswordResetFragment;
import com.garsatec.boma.fragment.account.PasswordValidatePhoneFragment;
import com.garsatec.boma.model.adapter.CommonFragmentPagerAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonAppDialog;

import java.util.ArrayList;
import java.util.List;

public class PasswordFindActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Page indexes that match the order fragments are added in initCoreData.
	 */
	public static final int INDEX_VALIDATE_PAGE = 0;
	public static final int INDEX_RESET_PAGE = 1;
	
	private View backButton;
	private Button nextButton;
	private TextView titleTextView;
	private ViewPager viewPager;
	private List<String> titleList;
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter fragmentAdapter;
	
	//fragment
	private PasswordValidatePhoneFragment validatePhoneFragment;
	private PasswordResetFragment resetFragment;
	
	private int pageIndex = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_password_find_layout);
		
		init();
	}

	@Override
	public void findViews() {
		backButton = findViewById(R.id.go_back_btn);
		nextButton = (Button) findViewById(R.id.btn_next);
		titleTextView = (TextView) findViewById(R.id.action_bar_title);
		viewPager = (ViewPager) findViewById(R.id.core_viewpager);
		
		fragmentAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), 
				new ArrayList<Fragment>());
		
		fragmentList = new ArrayList<Fragment>();
		titleList = new ArrayList<String>();
		
		//init core data
		initCoreData();
		
	}

	@Override
	public void bindViews() {
		titleTextView.setText(titleList.get(pageIndex));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		viewPager.setAdapter(fragmentAdapter);
		
		//init data
		fragmentAdapter.setFragmentList(fragmentList);
		fragmentAdapter.notifyDataSetChanged();
		
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_btn:
			showIsDiscardDialog();
			break;
		case R.id.btn_next:
			// Validation page: the loading view is shown only when validateAction returns true,
			// and its listener later hides it.
			if (pageIndex == INDEX_VALIDATE_PAGE) {
				if (validatePhoneFragment.validateAction()) {
					showLoadingView();
				}
			} 
			
			if (pageIndex == INDEX_RESET_PAGE) {
				// The reset needs the mobile entered on the validation page, so it is read from
				// that fragment here.
				if (resetFragment.resetAction(validatePhoneFragment.getMobil())) {
					showLoadingView();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * pageIndex is moved only here; onPageSelected updates just the title.
	 */
	public void nextPage() {
		viewPager.setCurrentItem(++pageIndex, true);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only the title follows the selected page here; pageIndex is left unchanged.
		titleTextView.setText(titleList.get(position) + "");
	}
	
	public void showIsDiscardDialog() {
		CommonAppDialog.Builder builder = new CommonAppDialog.Builder(this);
		builder.setMessage(getString(R.string.common_is_discard)).setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setResult(RequestCode.PASSWORD_FIND_RESULT_FAIL);
				finish();
			}
		}).setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	public void initCoreData() {
		validatePhoneFragment = new PasswordValidatePhoneFragment();
		validatePhoneFragment.setOnValidateSuccessListener(new BoolListener() {
			
			@Override
			public void onResult(boolean isSuccess) {
				if (isSuccess) {
					// Advances to the reset page first, then hides the loading view shown by the
					// Next button.
					nextPage();
					dismissLoadingView();
				}
			}
		});
		
		resetFragment = new PasswordResetFragment();
		resetFragment.setOnPasswordResetedListener(new BoolListener() {
			
			@Override
			public void onResult(boolean isSuccess) {
				if (isSuccess) {
					dismissLoadingView();
					// A successful reset closes with the OK code for the caller.
					setResult(RequestCode.PASSWORD_FIND_RESULT_OK);
					finish();
				}
			}
		});
		
		// Insertion order fixes the page indexes: 0 validation, 1 reset.
		fragmentList.add(validatePhoneFragment);
		fragmentList.add(resetFragment);
		
		titleList.add(getString(R.string.accout_safety_mobile));
		titleList.add(getString(R.string.amend_title));
	}
	
}
