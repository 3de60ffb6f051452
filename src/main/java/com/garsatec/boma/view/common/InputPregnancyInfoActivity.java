/*
 * Collects a new pregnancy record through a four-page wizard of fragments in a ViewPager: due
 * date, height, pre-pregnancy weight and current weight. findViews builds the adapter, the two
 * controllers and all four titles, but adds only the due-date fragment, then posts a delayed
 * message so the handler appends the other three fragments 200 ms later. Back and Next step
 * pageIndex through the pages, and Next on the last page asks for a name. A worker thread then
 * inserts a PregnancyVo and a WeightVo and messages the handler, which closes the activity with a
 * success result.
 */
package com.garsatec.boma.view.common;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.fragment.common.InputBodyHeightFragment;
import com.garsatec.boma.fragment.common.InputDueDateFragment;
import com.garsatec.boma.fragment.common.InputNormalBodyWeightFragment;
import com.garsatec.boma.fragment.common.InputNowBodyWeightFragment;
import com.garsatec.boma.model.adapter.CommonFragmentPagerAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonAppDialog;
import com.garsatec.boma.view.widget.CreatePregnancyDialog;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InputPregnancyInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	
	/**
	 * Message codes for the handler: 0 appends the remaining three fragments, 1 ends the activity
	 * once the save thread has finished.
	 */
	private static final int HANDLE_INIT_OTHER_FRAGMENT = 0;
	private static final int HANDLE_SAVE_DATA = 1;
	
	private View backButton;
	private Button nextButton;
	private TextView titleTextView;
	private ViewPager viewPager;
	/**
	 * titleList is filled with all four titles at once while fragmentList starts with one entry,
	 * so titles are looked up by page position, not by fragment.
	 */
	private List<String> titleList;
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter fragmentAdapter;
	
	private InputDueDateFragment dueDateFragment;
	private InputBodyHeightFragment bodyHeightFragment;
	private InputNormalBodyWeightFragment normalBodyWeightFragment;
	private InputNowBodyWeightFragment nowBodyWeightFragment;
	
	//DAO Controller
	private PregnancyController pregrancyController;
	private WeightController weightController;
	
	/**
	 * Position of the visible page, moved by the Back and Next buttons and resynced by
	 * onPageSelected when the user swipes.
	 */
	private int pageIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.common_base_info_input_layout);
		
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
		
		// These controllers are used later from the worker thread in createNewPregnancy, not on
		// the main thread.
		pregrancyController = new PregnancyController(this);
		weightController = new WeightController(this);
		
		fragmentList = new ArrayList<Fragment>();
		titleList = new ArrayList<String>();
		
		//init core data
		initCoreData();
	}

	@Override
	public void bindViews() {
		// pageIndex is still 0 here, so this shows the due-date title.
		titleTextView.setText(titleList.get(pageIndex));
		
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		viewPager.setAdapter(fragmentAdapter);
		// 四页都保留，翻回时不重建页面，已选的日期和输入的数值不丢失
		viewPager.setOffscreenPageLimit(3);
		
		//init data
		fragmentAdapter.setFragmentList(fragmentList);
		// At this point the list holds only the due-date fragment, so the pager shows a single
		// page until the delayed message adds the rest.
		fragmentAdapter.notifyDataSetChanged();
		
		viewPager.setOnPageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_btn:
			// Example: on index 2, Back animates to index 1; on index 0 it asks whether to discard
			// instead of leaving directly.
			if ((pageIndex -1) >= 0) {
				viewPager.setCurrentItem(--pageIndex, true);
			} else {
				showIsDiscardDialog();
			}
			break;
		case R.id.btn_next:
			// The bound is the current fragment count; with all four fragments present, Next on
			// index 3 opens the name dialog instead of paging.
			if ((pageIndex + 1) < fragmentList.size()) {
				viewPager.setCurrentItem(++pageIndex, true);
			} else {
				showInputNameDialog();
			}
			break;

		default:
			break;
		}
	}
	
	public void initCoreData() {
		dueDateFragment = new InputDueDateFragment();
		fragmentList.add(dueDateFragment);
		titleList.add(getString(R.string.common_input_due_date));
		
		titleList.add(getString(R.string.common_input_height));
		titleList.add(getString(R.string.common_input_pre_weight));
		titleList.add(getString(R.string.common_input_latest_weight));
		
		// The other three fragments are added 200 ms later on the main thread through the handler
		// rather than here.
		handler.sendEmptyMessageDelayed(HANDLE_INIT_OTHER_FRAGMENT, 200);
	}
	
	/**
	 * Appends the three fragments after the due-date one so page order matches the order of
	 * titleList, then hands the list to the adapter again and refreshes the pager.
	 */
	public void initOtherFragment() {
		bodyHeightFragment = new InputBodyHeightFragment();
		normalBodyWeightFragment = new InputNormalBodyWeightFragment();
		nowBodyWeightFragment = new InputNowBodyWeightFragment();
		
		fragmentList.add(bodyHeightFragment);
		fragmentList.add(normalBodyWeightFragment);
		fragmentList.add(nowBodyWeightFragment);
		
		//init data
		fragmentAdapter.setFragmentList(fragmentList);
		fragmentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps pageIndex in step with swipes so the next button press continues from the page
		// actually shown.
		pageIndex = position;
		titleTextView.setText(titleList.get(position) + "");
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLE_INIT_OTHER_FRAGMENT:
				initOtherFragment();
				break;
			case HANDLE_SAVE_DATA:
				dismissLoadingView();
				// Reached only after both inserts in createNewPregnancy have returned.
				setResult(RequestCode.INPUT_PREGNANCY_INFO_REUSLT_OK);
				finish();
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	public void onBackPressed() {
		// The system back key always asks to discard, even on later pages, unlike the on-screen
		// Back button, which pages backwards first.
		showIsDiscardDialog();
	}
	
	public void showIsDiscardDialog() {
		CommonAppDialog.Builder builder = new CommonAppDialog.Builder(this);
		builder.setMessage(getString(R.string.common_is_discard)).setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Discarding returns the failure code, so the caller can tell that no pregnancy
				// was saved.
				setResult(RequestCode.INPUT_PREGNANCY_INFO_REUSLT_FAIL);
				finish();
			}
		}).setNegativeButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	public void showInputNameDialog() {
		final CreatePregnancyDialog.Builder builder = new CreatePregnancyDialog.Builder(this);
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty name only shows a toast; dismiss is not called on that path, and no
				// save starts.
				if (!JavaKit.isStringEmpty(builder.getInputContent())) {
					
					showLoadingView();
					dialog.dismiss();
					
					createNewPregnancy(builder.getInputContent());
				} else {
					ViewKit.showToast(InputPregnancyInfoActivity.this, 
							getResources().getString(R.string.create_pregnancy_dialog_tip));
				}
			}
		}).create().show();
	}
	
	/**
	 * Runs the inserts off the main thread and reads values from all four fragments, which are all
	 * present once the user has reached the last page.
	 */
	public void createNewPregnancy(final String pregnancyName) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//create pregnancy
				PregnancyVo pregnancyVo = new PregnancyVo();
				pregnancyVo.setId(0L);
				pregnancyVo.setMemberId(bomaApplication.getUserAgent().getUserId());
				pregnancyVo.setDueDate(dueDateFragment.getDueDate());
				pregnancyVo.setLmpDate(dueDateFragment.getLmpDate());
				pregnancyVo.setHeight(bodyHeightFragment.getHeight());
				pregnancyVo.setProgestationalWeight(normalBodyWeightFragment.getWeight());
				pregnancyVo.setCurrentWeight(nowBodyWeightFragment.getWeight());
				pregnancyVo.setName(pregnancyName);
				pregnancyVo.setRecordDate(System.currentTimeMillis());
				
				pregrancyController.insertPregnancy(pregnancyVo);
				
				//create weight
				WeightVo weightVo = new WeightVo();
				weightVo.setWeight(pregnancyVo.getCurrentWeight());
				// Formatting today with the date-only pattern and parsing it back drops the time
				// of day, so the weight is stamped at the start of today while the pregnancy keeps
				// the full current time.
				weightVo.setRecordDate(DateKit.stringConvertDateByPattern(
						DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis()), 
								"yyyy-MM-dd"), 
						"yyyy-MM-dd").getTime());
				
				weightController.insertWeight(weightVo);
				
				// Hands control back to the main thread to hide the loading view and finish.
				handler.sendEmptyMessage(HANDLE_SAVE_DATA);
			}
		}).start();
	}

}
