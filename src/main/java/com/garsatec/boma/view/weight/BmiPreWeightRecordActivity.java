/*
 * Builds the pregnancy weight-record screen. It loads the user's current pregnancy, measures the
 * time since its last-menstrual-period date, and fills in the gestation label, this week's and
 * next week's recommended weight gain, a weigh-in progress bar and a two-page pager with dot
 * indicators. findViews creates the views, controllers and dates that bindViews then reads, so
 * findViews must run first. The arrow buttons move changeDate one day at a time and redraw only
 * the gestation label. A successful question to the nutritionist clears the stored weigh-in count
 * and redraws the progress bar.
 */
package com.garsatec.boma.view.weight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.BmiController;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.fragment.common.BmiRecommendWeightFragment;
import com.garsatec.boma.fragment.common.BmiWeightFragment;
import com.garsatec.boma.model.adapter.CommonFragmentPagerAdapter;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.health.PregnancyReportsListActivity;
import com.garsatec.boma.view.issue.IssueSelfListActivity;
import com.garsatec.boma.view.recipe.RecipeListActivity;
import com.garsatec.boma.view.wiki.WikiListActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 体重管理记录页面
 */
public class BmiPreWeightRecordActivity extends BaseActivity {
	private BmiController bmiController;
	private BmiRecommendWeightFragment bmiRecommendWeightFragment;
	private BmiWeightFragment bmiWeightFragment;
	private Button goBackButton;
	private Button weightScale;
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private CommonFragmentPagerAdapter pagerAdapter;
	private LinearLayout indicator;
	private WeightController weightController;
	private RelativeLayout referralFood;
	private RelativeLayout selfIssue;
	private IssueController issueController;
	private IssueParam issueParam;
	
	private RelativeLayout pregnancyWiki;
	private RelativeLayout pregnancyReport;
	private SoaringShareContent shareContent;
	private Button goShareButton;
	/** 日期手动左右切换 **/
	private Button dateGoLeft;
	private Button dateGoRight;
	/**
	 * Fixed to the moment findViews ran. It is the anchor for the week calculations and the upper
	 * limit for the right arrow.
	 */
	private Date currentDate;
	/**
	 * The day the arrow buttons currently show. It starts equal to currentDate and moves one day
	 * per click.
	 */
	private Date changeDate;
	
	private TextView weightRecordDate;
	private TextView pregnancyTimeTextView;
	private TextView thisWeekWeight;
	private TextView nextWeekWeight;
	private FrameLayout progressBarLayout; 
	
	/** 孕期信息 **/
	private PregnancyVo pregnancyVo;
	/**
	 * Weekly recommendation rows returned by BmiController for pregnancyVo. setWeightIncrease
	 * searches them by week id.
	 */
	private List<BmiWeekVo> bmiWeekVoList;
	
	private PregnancyController pregrancyController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because findViews looks its views up by id.
		setContentView(R.layout.bmi_weightrecord_layout);
		init();
	}

	@Override
	public void findViews() {
		weightScale = (Button) findViewById(R.id.bmi_weightcontrol_weight_scale);
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		dateGoLeft = (Button) findViewById(R.id.pedometer_history_go_left_btn);
		dateGoRight = (Button) findViewById(R.id.pedometer_history_go_right_btn);
		weightRecordDate = (TextView) findViewById(R.id.weight_recond_date);
		thisWeekWeight = (TextView) findViewById(R.id.this_week_weight);
		nextWeekWeight = (TextView) findViewById(R.id.next_week_weight);
		pregnancyTimeTextView = (TextView) findViewById(R.id.pregnancy_date);
		referralFood = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_referral_food);
		selfIssue = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_self_issue);
		pregnancyWiki = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_pregnancy_wiki);
		pregnancyReport = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_mating_check);
		progressBarLayout = (FrameLayout) findViewById(R.id.bmi_weight_progress_bar_layout);
		
		viewPager = (ViewPager) findViewById(R.id.bmi_viewpager);
		indicator = (LinearLayout) findViewById(R.id.indicator);
		fragmentList = new ArrayList<Fragment>();
		bmiRecommendWeightFragment = new BmiRecommendWeightFragment(this);
		bmiWeightFragment = new BmiWeightFragment(this);
		currentDate = new Date(System.currentTimeMillis());
		changeDate = new Date(System.currentTimeMillis());
		
		bmiController = new BmiController(this);
		pregrancyController = new PregnancyController(this);
		weightController = new WeightController(this);
		issueController = new IssueController(this);
		issueParam = new IssueParam();
		// An empty placeholder. bindViews replaces it when the controller lookup succeeds.
		pregnancyVo = new PregnancyVo();
	}

	@Override
	public void bindViews() {
		
		// If the lookup throws, the stack trace is printed and the empty PregnancyVo from
		// findViews stays in use for every calculation below.
		try {
			pregnancyVo = pregrancyController.selectCurrentPregnancy(bomaApplication.getUserAgent().getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		bmiWeekVoList = bmiController.getBmiChartData(pregnancyVo);// 获取BMI推荐体重
		// 计算相差天数
		long gestationTime = currentDate.getTime() - pregnancyVo.getLmpDate();
		int residue = (int) (gestationTime % (7 * 24 * 60 * 60 * 1000) / (24 * 60 * 60 * 1000));
		// Whole weeks, rounded down. 100 days gives 14, because 604,800,000 ms is one week.
		int week = (int) (gestationTime / (7 * 24 * 60 * 60 * 1000));
		setPregnancyDate(gestationTime);
		setWeightIncrease(week);
		setProgressBar();
		// The weight fragment gets the seven-day window of the current gestation week, measured
		// from today's midnight.
		bmiWeightFragment.setDateRange(getStartDate(gestationTime), getEndDate(gestationTime));
		weightRecordDate.setText(DateKit.dateConvertStringByPattern(currentDate, "yyyy年MM月dd日"));

		fragmentList.add(bmiRecommendWeightFragment);
		fragmentList.add(bmiWeightFragment);
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);

		final List<TextView> textViewList = initIndicator(fragmentList);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;

			@Override
			public void onPageSelected(int position) {
				// 把当前选中的小红点设置正确的位置
				index = position % fragmentList.size();
				for (int i = 0; i < fragmentList.size(); i++) {
					textViewList.get(i).setBackgroundResource(R.drawable.home_point_empty);
				}
				textViewList.get(index).setBackgroundResource(R.drawable.home_point);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 日期往左回退
		dateGoLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back only while the shown day is still after the LMP date.
				if (changeDate.getTime() > pregnancyVo.getLmpDate()) {
					changeDate = new Date(changeDate.getTime() - (24 * 60 * 60 * 1000));// 回退一天
					weightRecordDate.setText(DateKit.dateConvertStringByPattern(changeDate, "yyyy年MM月dd日"));
					long changeGestationTime = changeDate.getTime() - pregnancyVo.getLmpDate();
					setPregnancyDate(changeGestationTime);
				}
			}
		});
		// 日期往右前进
		dateGoRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at currentDate, so the user cannot step past the day the screen opened.
				if (changeDate.getTime() < currentDate.getTime()) {
					changeDate = new Date(changeDate.getTime() + (24 * 60 * 60 * 1000));// 前进一天
					weightRecordDate.setText(DateKit.dateConvertStringByPattern(changeDate, "yyyy年MM月dd日"));
					long changeGestationTime = changeDate.getTime() - pregnancyVo.getLmpDate();
					setPregnancyDate(changeGestationTime);
				}
			}
		});
		// 进入食谱
		referralFood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiPreWeightRecordActivity.this, RecipeListActivity.class);
				startActivity(intent);
			}
		});
		// 其他妈妈实操
		selfIssue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiPreWeightRecordActivity.this, IssueSelfListActivity.class);
				startActivity(intent);
			}
		});
		// 产检百科
		pregnancyWiki.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiPreWeightRecordActivity.this, WikiListActivity.class);
				startActivity(intent);
			}
		});
		// 产检报告
		pregnancyReport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiPreWeightRecordActivity.this, PregnancyReportsListActivity.class);
				startActivity(intent);
			}
		});
		// 体重称
		weightScale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiPreWeightRecordActivity.this, WeightManageCalendarActivity.class);
				startActivity(intent);
			}
		});
		// 记录满5次后向营养师提问
		progressBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asking is only possible after five or more weigh-ins; below that, the click does
				// nothing.
				if (weightController.getWeightTimes() >= 5) {
					issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
					issueParam.setType(2);
					issueParam.setPublic(false);
					issueParam.setContent("秀给营养师看！");
					// A private question of type 2 with fixed content is sent for the current
					// user. The failure callback is empty, so the weigh-in count stays unchanged.
					issueController.submitIssue(issueParam.getSoaringParam(), new IssueSubmitListener(){
						@Override
						public void onSubmitSuccess(IssueVo vo) {
							ViewKit.showToast(BmiPreWeightRecordActivity.this,"已向营养师发出提问");
							// Resets the count so the bar starts again from zero. setProgressBar
							// then redraws it with the new value.
							weightController.clearWeightTimes();
							setProgressBar();
						}

						@Override
						public void onSubmitFail() {
						}
					});
				}
			}
		});
	}

	/**
	 * 初始化分页指示点
	 */
	private List<TextView> initIndicator(List<Fragment> fragmentList) {
		// Stays null when the fragment list is empty. In that case the indicator is also hidden.
		List<TextView> textViewList = null;
		// 设置指示点
		if (fragmentList.size() > 0) {
			textViewList = new ArrayList<TextView>();
			for (int i = 0; i < fragmentList.size(); i++) {
				TextView textView = new TextView(this);
				textView.setWidth(DisplayKit.getScaleValue(this, 10));
				textView.setHeight(DisplayKit.getScaleValue(this, 10));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayKit.getScaleValue(this, 10), DisplayKit.getScaleValue(
						this, 10));
				params.setMargins(0, 0, DisplayKit.getScaleValue(this, 10), 0);
				// The last dot keeps its default layout params, so it gets no 10-unit right margin
				// after it.
				if (i < fragmentList.size() - 1) {
					textView.setLayoutParams(params);
				}
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.home_point);
				} else {
					textView.setBackgroundResource(R.drawable.home_point_empty);
				}
				indicator.addView(textView);
				textViewList.add(textView);
			}
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}
	
	/**
	 *  设置孕期时间
	 */
	private void setPregnancyDate(long gestationTime) {
		// Any part of a day counts as a whole day. 100 days and 3 hours gives countDay 101, so
		// weekCount is 14 and dayCount is 3.
		int countDay = (int) (gestationTime / (24 * 60 * 60 * 1000));// 总天数
		if (gestationTime % (24 * 60 * 60 * 1000) > 0) {
			countDay = countDay + 1;
		}
		int dayCount = countDay % 7;// 第几天
		int weekCount = countDay / 7;// 第几周
		String gestationStage;// 哪个阶段
		String week;
		String day;
		String text;// 内容
		String zero;// 零
		// Stage boundaries are checked on whole weeks. Under 13 is early, 13 to 20 is the middle
		// stage, and 21 or more is late; week 14 gives the middle stage.
		if (weekCount < 13) {
			gestationStage = getResources().getString(R.string.bmi_pregnancy_early);
		} else if (weekCount < 21) {
			gestationStage = getResources().getString(R.string.bmi_pregnancy_interim);
		} else {
			gestationStage = getResources().getString(R.string.bmi_pregnancy_late_stage);
		}
		text = getString(R.string.bmi_weightcontrol_gestation);
		week = getString(R.string.bmi_weightcontrol_gestation_week);
		day = getString(R.string.bmi_weightcontrol_gestation_day);
		zero = getString(R.string.bmi_weightcontrol_gestation_zero);
		// The stage string is put into the gestation template first, then the week and day parts
		// are appended after it.
		String timeString = String.format(text, gestationStage);
		if (weekCount > 0) {
			timeString = timeString + weekCount + week;
		}
		// A zero day count adds no day part. The joiner string goes between weeks and days only
		// when both are present. At exactly 0 days, only the stage text is shown.
		if (dayCount > 0) {
			if (weekCount > 0) {
				timeString = timeString + zero;
			}
			timeString = timeString + dayCount + day;
		}
		pregnancyTimeTextView.setText(timeString);
	}
	/** 
	 * 获取当前孕周第一天的时间戳 
	 */
	public long getStartDate(long gestationTime) {
		// Unlike setPregnancyDate, this rounds down, as the week number does: on day 14 the week
		// starts today.
		int countDay = (int) (gestationTime / (24 * 60 * 60 * 1000));// 总天数
		// dayCount is the 1-based position of today within the gestation week. For 100 days, 100 %
		// 7 = 2, so dayCount is 3.
		int dayCount = countDay % 7 + 1;// 第几天
		// Formatting the date to "yyyy-MM-dd" and parsing it back drops the time of day, which
		// leaves today's start.
		long currentTime = DateKit.stringConvertDateByPattern(
				DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis()),"yyyy-MM-dd"), "yyyy-MM-dd").getTime();
		// Goes back dayCount - 1 days. For dayCount 3 that is two days, so the week starts two
		// days before today.
		return currentTime - (dayCount - 1) * 24 * 60 * 60 * 1000;
	}

	/** 
	 * 获取当前孕周最后一天的时间戳 
	 */
	public long getEndDate(long gestationTime) {
		int countDay = (int) (gestationTime / (24 * 60 * 60 * 1000));// 总天数
		int dayCount = countDay % 7 + 1;// 第几天
		long currentTime = DateKit.stringConvertDateByPattern(
				DateKit.dateConvertStringByPattern(new Date(System.currentTimeMillis()),"yyyy-MM-dd"), "yyyy-MM-dd").getTime();
		// Goes forward 7 - dayCount days. For dayCount 3 that is four days, giving a seven-day
		// window together with getStartDate.
		return currentTime + (7 - dayCount) * 24 * 60 * 60 * 1000;
	}
	
	/**
	 * 设置体重涨势
	 */
	private void setWeightIncrease(int week){
		BmiWeekVo thisWeekVo = new BmiWeekVo();
		BmiWeekVo nextWeekVo = new BmiWeekVo();
		// Stops one before the end so that i + 1 is always a valid index. If the week is missing,
		// or only matches the last row, both values stay default BmiWeekVo objects.
		for (int i = 0; i < bmiWeekVoList.size()-1; i++) {
			if(bmiWeekVoList.get(i).getWeekId() == week) {
				thisWeekVo = bmiWeekVoList.get(i);
				nextWeekVo = bmiWeekVoList.get(i+1);
			}
		}
		// The delta is divided by 1000f before "kg" is added. A delta of 350 is shown as "0.35kg".
		thisWeekWeight.setText(thisWeekVo.getBestWeightDelta() / 1000f +"kg");
		nextWeekWeight.setText(nextWeekVo.getBestWeightDelta() / 1000f +"kg");
	}
	/**
	 * 进度条
	 */
	private void setProgressBar(){
		// Clears the previous bar so that a redraw does not stack a second copy on top of it.
		progressBarLayout.removeAllViews();
		RelativeLayout progressBarRelative = new RelativeLayout(this);
		LinearLayout crownLayout = new LinearLayout(this);
		TextView progressBar = new TextView(this);
		TextView crownImage = new TextView(this);
		TextView crownText = new TextView(this);
		crownImage.setBackgroundResource(R.drawable.bmi_weightrecord_crown);
		crownText.setTextAppearance(this, R.style.common_white_font_12);
		progressBar.setBackgroundColor(getResources().getColor(R.color.pink));
		LogTools.e(this, "WeightTimes:" + weightController.getWeightTimes());
		if (weightController.getWeightTimes() < 5) {
			crownText.setText(String.format(getString(R.string.bmi_weightrecord_consultation_hint1), 5 - weightController.getWeightTimes()));
			// Each weigh-in fills a fifth of 240. Three weigh-ins give a width of 144, and the
			// hint shows 5 - 3 = 2 remaining.
			progressBar.setWidth((int) (240 * (weightController.getWeightTimes() * 0.2f)));
			progressBar.setHeight(28);
		} else {
			crownText.setText(getString(R.string.bmi_weightrecord_consultation_hint2));
			progressBar.setWidth(240);
			progressBar.setHeight(28);
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// This layout width, scaled by DisplayKit, is what places the pink bar in the
		// RelativeLayout. It is recomputed from the current weigh-in count.
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(DisplayKit.getScaleValue(this, (int) (240 * (weightController.getWeightTimes() * 0.2f))), RelativeLayout.LayoutParams.MATCH_PARENT);
		crownLayout.addView(crownImage);
		crownLayout.addView(crownText);
		progressBarRelative.addView(progressBar, rparams);
		// The crown icon and hint text are centered over the whole bar area, whatever the bar's
		// current width.
		progressBarRelative.addView(crownLayout, layoutParams);
		progressBarLayout.addView(progressBarRelative, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
