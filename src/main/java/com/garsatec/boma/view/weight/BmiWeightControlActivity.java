/*
 * Shows a pregnant user's weight-control summary: how far along the pregnancy is, current and
 * pre-pregnancy weight, height, BMI, a recommended weight range, daily calories split across
 * meals, and a weekly weight-gain chart. onCreate sets the layout and calls init. findViews looks
 * up the widgets and creates the controllers and placeholder value objects. bindViews wires the
 * click handlers and then calls asynInitData, whose background thread fills the shared fields
 * pregnancyVo, bmiWeekVoList, bmiType and weightVo before posting MSG_DATA_INIT_COMPLETE. Only
 * after that message does the handler call setBmiData, which reads those fields and calls
 * setWeightHeat.
 */
package com.garsatec.boma.view.weight;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.BmiController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.model.em.BmiType;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.CommonWebActivity;
import com.garsatec.boma.view.health.PregnancyReportsListActivity;
import com.garsatec.boma.view.issue.IssueSelfListActivity;
import com.garsatec.boma.view.recipe.RecipeListActivity;
import com.garsatec.boma.view.widget.BmiChartView;
import com.garsatec.boma.view.wiki.WikiListActivity;

import java.text.DecimalFormat;
import java.util.List;

public class BmiWeightControlActivity extends BaseActivity{
	
	private Button goBackButton;
	private Button theFirstDownBttton;
	private Button theSecondDownButton;
	private TextView pregnancyTimeTextView;// 孕期
	private TextView bmiCurrentWeight;// 预怀当前体重
	private TextView bmiPreviousWeight;// 孕前体重
	private TextView bmiHeight;// 身高
	private TextView recommendWeightNumber;// 推荐体重
	private TextView weightGainEveryweek;// 每周推荐体重增重
	private TextView weightUpperLimit;// 体重上限
	private TextView weightLowerLimit;// 体重下限
	private TextView bmiWeightEvaluation;// BMI体重评估
	private TextView bmiValue;
	private TextView intakeHeat;// 摄入热量
	private TextView earlyHeatNumber;// 早间热量
	private TextView noonHeatNumber;// 午间热量
	private TextView nightHeatNumber;// 晚间热量
	private TextView earlyAddHeatNumber;// 早间加餐热量
	private TextView noonAddHeatNumber;// 午间加餐热量
	private TextView nightAddHeatNumber;// 晚间加餐热量
	private RelativeLayout firstGoDownInterface;// 推荐体重
	private LinearLayout earlynoonLayout;// 早间 午间
	private RelativeLayout chartsLine;// 每周体重曲线折线
	private TextView checkHistoryRecord;// 查看历史记录
	private TextView bmiIntroduce;// bmi介绍 

	private BmiChartView bmiChartView;// BMI表view

	private PregnancyController pregrancyController;
	/**
	 * Replaced by the worker thread in asynInitData; if that lookup throws, the placeholder
	 * created in findViews is kept.
	 */
	private PregnancyVo pregnancyVo;// 当前怀孕记录
	/**
	 * The pattern ".0" gives exactly one decimal place and no minimum integer digits, so 62.34
	 * prints as "62.3" and 0.5 prints as ".5".
	 */
	private DecimalFormat decimalFormat;
	
	private BmiController bmiController;
	/**
	 * Weekly target entries written by the worker thread and read only after
	 * MSG_DATA_INIT_COMPLETE, by setBmiData and setWeightHeat.
	 */
	private List<BmiWeekVo> bmiWeekVoList;
	
	private WeightController weightController;
	/**
	 * Ends up holding the record with the latest record date; stays the empty object from
	 * findViews when the list is empty or no record has a later date.
	 */
	private WeightVo weightVo;
	/**
	 * Copied from the first weekly entry, or 0 when the list is empty; setWeightHeat uses it to
	 * choose the calorie factor.
	 */
	private int bmiType;
	
	private RelativeLayout referralFood;// 推荐食谱
	private RelativeLayout selfIssue;// 自我提问
	private RelativeLayout pregnancyWiki;// 怀孕百科
	private RelativeLayout pregnancyReport;// 产检汇报

	private Button weightScale; // 体重记录
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bmi_weightcontrol_layout);
		init();
	}

	@Override
	public void findViews() {
		chartsLine = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_curve_graph);
		goBackButton = (Button) findViewById(R.id.bmi_weightcontrol_goback_btn);
		pregnancyTimeTextView = (TextView) findViewById(R.id.bmi_weightcontrol_gestation);
		recommendWeightNumber = (TextView) findViewById(R.id.bmi_weightcontrol_recommendweight_number);
		intakeHeat = (TextView) findViewById(R.id.bmi_weightcontrol_intake_heat);
		theFirstDownBttton = (Button) findViewById(R.id.first_godown_btn);
		theSecondDownButton = (Button) findViewById(R.id.second_godown_btn);
		weightGainEveryweek = (TextView) findViewById(R.id.bmi_weight_gain_everyweek);
		weightUpperLimit = (TextView) findViewById(R.id.bmi_upper_limit);
		weightLowerLimit = (TextView) findViewById(R.id.bmi_lower_limit);
		firstGoDownInterface = (RelativeLayout) findViewById(R.id.bmi_go_down_interface);
		earlyHeatNumber = (TextView) findViewById(R.id.bmi_early_heat_number);
		earlyAddHeatNumber = (TextView) findViewById(R.id.bmi_early_add_heat_number);
		noonHeatNumber = (TextView) findViewById(R.id.bmi_noon_heat_number);
		noonAddHeatNumber = (TextView) findViewById(R.id.bmi_noon_add_heat_number);
		nightHeatNumber = (TextView) findViewById(R.id.bmi_night_heat_number);
		nightAddHeatNumber = (TextView) findViewById(R.id.bmi_night_add_heat_number);
		referralFood = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_Referral_food);
		selfIssue = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_self_issue);
		pregnancyWiki = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_pregnancy_wiki);
		pregnancyReport = (RelativeLayout) findViewById(R.id.bmi_weightcontrol_mating_check);
		weightScale = (Button) findViewById(R.id.bmi_weightcontrol_weight_scale);
		bmiChartView = (BmiChartView) findViewById(R.id.bmi_weight_view);
		earlynoonLayout = (LinearLayout) findViewById(R.id.linearLayout01);
		checkHistoryRecord = (TextView) findViewById(R.id.bmi_check_history_record);

		bmiCurrentWeight = (TextView) findViewById(R.id.bmi_weightcontrol_nowweight);
		bmiValue = (TextView) findViewById(R.id.bmi_weightcontrol_bmi);
		bmiHeight = (TextView) findViewById(R.id.bmi_weightcontrol_height);
		bmiPreviousWeight = (TextView) findViewById(R.id.bmi_weightcontrol_beforeweight);
		bmiWeightEvaluation = (TextView) findViewById(R.id.bmi_weightcontrol_evaluation);
		bmiIntroduce = (TextView) findViewById(R.id.bmi_introduce);
		
		pregrancyController = new PregnancyController(this);
		// Placeholder that setBmiData reads if selectCurrentPregnancy throws in the worker thread.
		pregnancyVo = new PregnancyVo();
		
		bmiController = new BmiController(this);
		decimalFormat = new DecimalFormat(".0");
		
		weightController = new WeightController(this);
		// Its record date is the starting value the worker's search must beat.
		weightVo = new WeightVo();
		
	}

	@Override
	public void bindViews() {

		/**
		 * 查看体重记录
		 */
		weightScale.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, WeightManageCalendarActivity.class);
				startActivity(intent);
				// Closing this screen means that backing out of the calendar does not return here,
				// unlike the other entries, which leave this activity on the stack.
				finish();
			}
		});

		/**
		 * 返回按钮
		 */
		goBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/**
		 * 推荐食谱
		 */
		referralFood.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, RecipeListActivity.class);
				startActivity(intent);
			}
		});
		
		/**
		 * 自我提问
		 */
		selfIssue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, IssueSelfListActivity.class);
				startActivity(intent);
			}
		});
		
		/**
		 * 怀孕百科
		 */
		pregnancyWiki.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, WikiListActivity.class);
				startActivity(intent);
			}
		});
		
		/**
		 * 产检汇报
		 */
		pregnancyReport.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, PregnancyReportsListActivity.class);
				startActivity(intent);
			}
		});

		/**
		 * 展开收起推荐体重
		 */
		theFirstDownBttton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow drawable is switched together with the visibility, so a down arrow
				// always means the section is open and a right arrow means it is closed.
				if (firstGoDownInterface.getVisibility() == View.GONE) {
					firstGoDownInterface.setVisibility(View.VISIBLE);
					theFirstDownBttton
							.setBackgroundResource(R.drawable.bmi_weightcontrol_down);
				} else {
					firstGoDownInterface.setVisibility(View.GONE);
					theFirstDownBttton
							.setBackgroundResource(R.drawable.bmi_weightcontrol_right);
				}
			}
		});

		/**
		 * 展开收起我的饮食建议
		 */
		theSecondDownButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (earlynoonLayout.getVisibility() == View.GONE) {
					earlynoonLayout.setVisibility(View.VISIBLE);
					theSecondDownButton
							.setBackgroundResource(R.drawable.bmi_weightcontrol_down);
				} else {
					earlynoonLayout.setVisibility(View.GONE);
					theSecondDownButton
							.setBackgroundResource(R.drawable.bmi_weightcontrol_right);
				}
			}
		});

		// 每周体重曲线折线
		chartsLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this,
						BmiPreWeightRecordActivity.class);
				startActivity(intent);
			}
		});

		// 查看历史记录
		checkHistoryRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BmiWeightControlActivity.this, BmiPreWeightRecordActivity.class);
				startActivity(intent);

			}
		});
		
		bmiIntroduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a page bundled in the app's assets, with the title taken from a string
				// resource.
				Intent intent = new Intent(BmiWeightControlActivity.this, CommonWebActivity.class);
				intent.putExtra(CommonWebActivity.EXTRA_WEB_TITLE, getString(R.string.bmi_introduce));
				intent.putExtra(CommonWebActivity.EXTRA_WEB_URL, "file:///android_asset/wiki_bmi.html");
				startActivity(intent);
			}
		});
		
		// Called last, after every listener is attached; the text views stay as laid out until the
		// background load finishes.
		asynInitData();
	}

	/**
	 * 数据加载完成
	 */
	public static final int MSG_DATA_INIT_COMPLETE = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {		
			case MSG_DATA_INIT_COMPLETE:
				setBmiData();
				break;
				
			default:
				break;
			}
		}
	};

	/**
	 * Runs the loading on a new thread and posts one message when all shared fields have been
	 * assigned; nothing here cancels the thread if the activity closes first.
	 */
	public void asynInitData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// A failure is only printed; the thread goes on with whatever pregnancyVo held
					// before.
					pregnancyVo = pregrancyController.selectCurrentPregnancy(bomaApplication.getUserAgent().getUserId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				bmiWeekVoList = bmiController.getBmiChartData(pregnancyVo);
				bmiType = bmiWeekVoList.isEmpty() ? 0 : bmiWeekVoList.get(0).getBmiType();
				
				List<WeightVo> weightVoList = weightController.selectWeightList();
				// Linear scan for the latest record date. The comparison is strict, so when two
				// records share the latest date, the one earlier in the list is kept.
				for (int i = 0; i < weightVoList.size(); i++) {
					if (weightVoList.get(i).getRecordDate()>weightVo.getRecordDate()) {
						weightVo = weightVoList.get(i);
					}	
				}
				// Sent only after all four fields are set, so handleMessage never sees a
				// half-loaded state.
				handler.sendEmptyMessage(MSG_DATA_INIT_COMPLETE);			
			}
		}).start();
	}
	
	/**
	 * 填充数据
	 */
	private void setBmiData() {
		int gestationDay;
		// Elapsed time since the pregnancy's LMP date, rounded up to whole days. For example, 10
		// days and 1 hour gives 10 full days plus a nonzero remainder, so 11, while exactly 70
		// days stays 70.
		long gestationTime = System.currentTimeMillis()-pregnancyVo.getLmpDate();
		gestationDay = (int) (gestationTime/ (1000 * 60 * 60 * 24) );
		if (gestationTime%(1000 * 60 * 60 * 24)>0) {
			gestationDay++;
		}
		// For example, 95 days splits into week 13 and day 4; 70 days gives week 10 and day 0.
		int gestationDayInWeek = gestationDay%7;
		int gestationWeek = gestationDay / 7;
		String gestationStage;
		// Completed weeks 0 to 12 map to the early stage, 13 to 20 to the interim stage, and 21 or
		// more to the late stage.
		if (gestationWeek<13) {
			gestationStage = getString(R.string.bmi_pregnancy_early);
		} else if(gestationWeek<21){
			gestationStage = getString(R.string.bmi_pregnancy_interim);
		} else {
			gestationStage = getString(R.string.bmi_pregnancy_late_stage);
		}
		
		String gestationTip = getString(R.string.bmi_weightcontrol_gestation);
		String gestationTipWeek = getString(R.string.bmi_weightcontrol_gestation_week);
		String gestationTipDay = getString(R.string.bmi_weightcontrol_gestation_day);
		String gestationTipZero = getString(R.string.bmi_weightcontrol_gestation_zero);
		String timeString = String.format(gestationTip, gestationStage);
		// The week part is added only when at least one full week has passed, and the day part
		// only when there are leftover days. The separator string goes between them only when both
		// appear, so at day 0 only the stage text is shown.
		if (gestationWeek>0) {
			timeString += gestationWeek + gestationTipWeek;
		}
		if (gestationDayInWeek>0) {
			if (gestationWeek>0) {
				timeString += gestationTipZero;
			}
			timeString +=  gestationDayInWeek + gestationTipDay;
		}
		pregnancyTimeTextView.setText(timeString);
		// bmiType is the BMI type of the weekly targets loaded in asynInitData.
		bmiWeightEvaluation.setText(String.format(getString(R.string.bmi_weightcontrol_evaluation), bmiController.getBmiTypeName(bmiType)));
		// The latest weight record, shown with one decimal.
		bmiCurrentWeight.setText(String.format(getString(R.string.bmi_weightcontrol_nowweight), decimalFormat.format(weightVo.getWeight())) );
		bmiPreviousWeight.setText(String.format(getString(R.string.bmi_weightcontrol_beforeweight), String.valueOf(pregnancyVo.getProgestationalWeight())));
		bmiHeight.setText(String.format(getString(R.string.bmi_weightcontrol_height), String.valueOf(pregnancyVo.getHeight())));
		// The BMI comes from the controller's getBim for this pregnancy and is formatted to one
		// decimal.
		bmiValue.setText(String.format(getString(R.string.bmi_weightcontrol_bmi), String.valueOf(decimalFormat.format(bmiController.getBim(pregnancyVo)))));

		
		// Receives completed weeks, the same value later used as the chart's x position.
		setWeightHeat(gestationWeek);
		LogTools.e(this, "Week:"+gestationWeek+",GAP:"+(weightVo.getWeight()-pregnancyVo.getProgestationalWeight()));
		bmiChartView.setDataSet(bmiWeekVoList);
		// Marks the gain since pre-pregnancy weight at the current week; for example, 58.5 now and
		// 55.0 before gives a point of 3.5 at week 13. The data set must be given before this
		// point is added and before the line is drawn.
		bmiChartView.addSpecialPoint(gestationWeek, weightVo.getWeight()-pregnancyVo.getProgestationalWeight());
		bmiChartView.anminationAddLine();
		
		
	}
	
	/**
	 * 设置推荐热量
	 */
	private void setWeightHeat(int gestationWeek) {
		// Used as-is, with whatever its defaults are, when no entry has the current week id.
		BmiWeekVo thisWeekVo = new BmiWeekVo();
		float currentMaxWeightGain = 0;// 当前允许的最大增重
		float currentMinWeightGain = 0;// 当前允许的最小增重
		// In one pass, picks the entry whose week equals the current week and sums the per-week
		// deltas for every entry up to and including it. The deltas are in grams, since they are
		// divided by 1000 before being added to the weight below. If no week matches, thisWeekVo stays a
		// new BmiWeekVo.
		for (int i = 0; i < bmiWeekVoList.size(); i++) {
			if (bmiWeekVoList.get(i).getWeekId() == gestationWeek) {
				thisWeekVo = bmiWeekVoList.get(i);
				
			}
			if (bmiWeekVoList.get(i).getWeekId() <= gestationWeek) {
				currentMaxWeightGain += bmiWeekVoList.get(i).getMaxWeightDelta();
				currentMinWeightGain += bmiWeekVoList.get(i).getMinWeightDelta();
			}
		}
		// Pre-pregnancy weight plus the summed deltas converted by dividing by 1000. For example,
		// 55.0 plus 2400 gives "57.4" for the upper bound; the text shows the lower bound first.
		String weightMax = decimalFormat.format( pregnancyVo.getProgestationalWeight()+currentMaxWeightGain/1000 );
		String weightMin = decimalFormat.format( pregnancyVo.getProgestationalWeight()+currentMinWeightGain/1000 );
		
		recommendWeightNumber.setText( weightMin+"~"+weightMax );
		// Only the best delta is divided by 1000f here; the week's max and min deltas are shown
		// through String.valueOf exactly as stored.
		weightGainEveryweek.setText(String.format(getString(R.string.bmi_weightcontrol_weightgain), String.valueOf(thisWeekVo.getBestWeightDelta()/1000f)));
		weightUpperLimit.setText(String.format(getString(R.string.bmi_weightcontrol_upper_limit), String.valueOf(thisWeekVo.getMaxWeightDelta())));
		weightLowerLimit.setText(String.format(getString(R.string.bmi_weightcontrol_floor), String.valueOf(thisWeekVo.getMinWeightDelta())));
		
		
		// Height minus 105, truncated to int; for example, a height of 160.0 gives 55.
		int idealWeight = (int) (pregnancyVo.getHeight() - 105);
		int minIntakeCalor = 0;// 摄入最小热量
		int maxIntakeCalor = 0;// 摄入最大热量
		// Thin uses factor 40, normal 35 and fat 30, each giving only a maximum. Any other type,
		// including the 0 used for an empty list, gets a maximum with factor 25 and a minimum with
		// factor 20.
		if (bmiType==BmiType.BMI_TYPE_THIN) {
			maxIntakeCalor = bmiController.getCalorIntakeValue(gestationWeek, idealWeight, 40);
		} else if (bmiType==BmiType.BMI_TYPE_NORMAL) {
			maxIntakeCalor = bmiController.getCalorIntakeValue(gestationWeek, idealWeight, 35);
		} else if (bmiType==BmiType.BMI_TYPE_FAT) {
			maxIntakeCalor = bmiController.getCalorIntakeValue(gestationWeek, idealWeight, 30);
		} else {
			maxIntakeCalor = bmiController.getCalorIntakeValue(gestationWeek, idealWeight, 25);
			minIntakeCalor = bmiController.getCalorIntakeValue(gestationWeek, idealWeight, 20);
		}
		// minIntakeCalor stays 0 except in the last branch above, so the other types show a single
		// number; otherwise the text reads max, then "~", then min.
		if (minIntakeCalor<=0) {
			intakeHeat.setText(String.format(getString(R.string.bmi_weightcontrol_intake_heat), String.valueOf(maxIntakeCalor)));
		} else {
			intakeHeat.setText(String.format(getString(R.string.bmi_weightcontrol_intake_heat), maxIntakeCalor+"~"+minIntakeCalor));
		}
		
		String bmiIntakeHeatUnits = getString(R.string.bmi_intake_heat_units);		
		// The meal split always uses maxIntakeCalor: 15%, 5%, 30%, 10%, 30% and 10%, which add up
		// to 100%. Each share is truncated by the int cast, so 2000 gives 300, 100, 600, 200, 600,
		// 200, and 1999 gives 99 for the 5% share.
		earlyHeatNumber.setText((int)(maxIntakeCalor * 0.15) +bmiIntakeHeatUnits );
		earlyAddHeatNumber.setText((int)(maxIntakeCalor * 0.05)+ bmiIntakeHeatUnits);
		noonHeatNumber.setText((int)(maxIntakeCalor * 0.3)+ bmiIntakeHeatUnits);
		noonAddHeatNumber.setText((int)(maxIntakeCalor * 0.10)+ bmiIntakeHeatUnits);
		nightHeatNumber.setText((int)(maxIntakeCalor * 0.30)+ bmiIntakeHeatUnits);
		nightAddHeatNumber.setText((int)(maxIntakeCalor * 0.10)+ bmiIntakeHeatUnits);
	}
	
	
}
