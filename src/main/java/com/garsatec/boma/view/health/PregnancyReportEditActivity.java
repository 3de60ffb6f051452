/*
 * Shows a list of pregnancy reports in a swipeable pager, opening on the report whose zero-based
 * index arrives in the intent, and keeps a heading with the current report's ordinal in step with
 * the page. onCreate reads the list and index, makes the index one-based and calls init. bindViews
 * uses the views and adapter that findViews creates, so findViews must run first. The arrow
 * buttons move one page within the list bounds, and the back button closes the screen.
 */
package com.garsatec.boma.view.health;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.adapter.PregnancyReportEditAdapter;
import com.garsatec.boma.model.vo.PregnancyReportVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DateKit;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PregnancyReportEditActivity extends BaseActivity{
	
	public static final String PREGNANCY_REPORT_VO_LIST = "pregnancy_report_vo_list";
	public static final String PREGNANCY_REPORT_NUM = "pregnancy_report_num";
	
	private int pregnancyReportNum;
	private List<PregnancyReportVo> pregnancyReportVoList;
	
	private Button goBackButton;
	private Button leftBtn;
	private Button rightBtn;
	private TextView eHcgNumText;
	private ViewPager viewPager;
	private PregnancyReportEditAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_hcg_add_layout);
		pregnancyReportVoList = (List<PregnancyReportVo>) getIntent().getSerializableExtra(PREGNANCY_REPORT_VO_LIST);
		pregnancyReportNum = getIntent().getIntExtra(PREGNANCY_REPORT_NUM, 0);
		// The extra is a pager index, with a default of 0 for the first report. From here on the
		// field is one-based, so an extra of 2 becomes 3, which is pager item 2.
		pregnancyReportNum++;
		init();
	}
	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		leftBtn = (Button) findViewById(R.id.e_hcg_detail_left_btn);
		rightBtn = (Button) findViewById(R.id.e_hcg_detail_right_btn);
		eHcgNumText = (TextView) findViewById(R.id.e_hcg_num);
		viewPager = (ViewPager) findViewById(R.id.e_hcg_add_viewpager);
		adapter = new PregnancyReportEditAdapter(this, pregnancyReportVoList);
	}
	private void setFace(int eHcgNum) {
		numTextRefresh(eHcgNum);
		// The number is one-based, so report 1 is list element 0.
		PregnancyReportVo pregnancyReportVo = pregnancyReportVoList.get(eHcgNum - 1);
		DateKit.dateConvertStringByPattern(
				new Date(pregnancyReportVo.getPregnancyReportDate()), "yyyy-MM-dd");
	}
	private void numTextRefresh(int eHcgNum) {
		// Number n maps to the nth entry of the string array, so a number past the array's length
		// yields null in the heading template.
		String[] pregnancyNum = getResources().getStringArray(R.array.pregnancy_num);
		LinkedHashMap<Integer, String> pregnancyNumData = new LinkedHashMap<Integer, String>();
		for (int i = 0; i < pregnancyNum.length; i++) {
			pregnancyNumData.put(i + 1, pregnancyNum[i]);
		}
		String eHcgNumTip = getString(R.string.e_hcg_add_item_number);
		eHcgNumText.setText("" + String.format(eHcgNumTip, pregnancyNumData.get(eHcgNum)));
	}
	@Override
	public void bindViews() {
		setFace(pregnancyReportNum);
		
		leftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Keeps the target index at 0 or above.
				if (viewPager.getCurrentItem() - 1 >= 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
				}
			}});
		
		rightBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Keeps the target index at size - 1 or below.
				if (viewPager.getCurrentItem() + 1 < pregnancyReportVoList.size()) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
				}
			}});
		
		goBackButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				PregnancyReportEditActivity.this.finish();
			}});

		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(adapter);
		// Runs after setAdapter, since the pager has no pages to select before the adapter is set.
		viewPager.setCurrentItem(pregnancyReportNum - 1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Pager positions are zero-based, and the heading and the field use one-based
				// numbers.
				numTextRefresh(position + 1);
				pregnancyReportNum = position + 1;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}

}
