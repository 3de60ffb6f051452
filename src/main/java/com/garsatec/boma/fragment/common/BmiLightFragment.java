/*
 * Picks one of five background drawables for the BMI light from how much the latest recorded
 * weight exceeds the pre-pregnancy weight. findViews looks up the light and builds the three
 * controllers from the activity. bindViews then calls setBmiLight, which loads the current
 * pregnancy, its weekly BMI chart rows and the weight list. It sums the allowed weekly gain range
 * up to the week of the latest weight record, and setBmiLightView maps the gain against that range
 * to a drawable.
 */
package com.garsatec.boma.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.BmiController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.kit.box.PreferenceKit;

import java.util.List;

public class BmiLightFragment extends BaseFragment{
	private PregnancyController pregrancyController;
	private BmiController bmiController;
	private TextView bmiLight;
	private PregnancyVo pregnancyVo;
	private WeightController weightController;
	private List<WeightVo> weightVoList;
	private List<BmiWeekVo> bmiWeekVoList;
	/**
	 * The drawables are ordered from too low to too high, and setBmiLightView picks index 0 to 4
	 * by band.
	 */
	private int[] increaseResArray = {R.drawable.common_bmi_light_too_low,R.drawable.common_bmi_light_low,R.drawable.common_bmi_light_normal,
					R.drawable.common_bmi_light_hight,R.drawable.common_bmi_light_too_hight};

	/** The system recreates a restored fragment through this constructor. */
	public BmiLightFragment() {
	}

	public BmiLightFragment(Context context) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void findViews(View fragmentView) {
		bmiLight = (TextView) fragmentView.findViewById(R.id.common_bmi_light);
		bmiController = new BmiController(getActivity());
		pregrancyController = new PregnancyController(getActivity());
		weightController = new WeightController(getActivity());
		
	}

	@Override
	public void bindViews() {
		setBmiLight();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_bmi_light_fragment, container, false);
		return initView(view);
	}

	/**
	 * The pregnancy lookup's exception is only printed; without a current pregnancy the light keeps
	 * what it shows.
	 */
	public void setBmiLight(){
		// -1 is returned when no member id is stored.
		long userId = PreferenceKit.getSharedPreferenceAsLong(getActivity(), "member_id", -1l);
		try {
			pregnancyVo = pregrancyController.selectCurrentPregnancy(userId);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		bmiWeekVoList = bmiController.getBmiChartData(pregnancyVo);
		weightVoList = weightController.selectWeightList();
		// A fresh WeightVo is the baseline, and the loop keeps the entry with the largest record
		// date. If no entry's date is above the baseline's, the fresh object itself is used.
		WeightVo weightVo = new WeightVo();
		for(int i = 0;i<weightVoList.size();i++){
			if(weightVoList.get(i).getRecordDate() > weightVo.getRecordDate()){
				weightVo = weightVoList.get(i);
			}
		}
		// Converts milliseconds since the LMP date to whole days, truncated. For example, 70 days
		// gives 10 weeks, a multiple of 7, so lmpWeeks is 8, while 72 days gives 10 weeks and
		// lmpWeeks 9.
		int recordDays =(int) ((weightVo.getRecordDate()-pregnancyVo.getLmpDate())/(1000*60*60*24));
		int lmpWeeks;
		if(recordDays % 7 == 0){
			lmpWeeks = (recordDays/7) -2;
		}else{
			lmpWeeks = (recordDays/7) -1;
		}
		// The summed weekly deltas are divided by 1000 in the call below before they are compared
		// with this gain.
		float increase  =  weightVo.getWeight() - pregnancyVo.getProgestationalWeight();
		float min = 0, max = 0;
		// Only weeks up to lmpWeeks count, so the range grows with the length of the pregnancy.
		for(int i = 0;i<bmiWeekVoList.size();i++){
			if(bmiWeekVoList.get(i).getWeekId()<=lmpWeeks){
				min = min + bmiWeekVoList.get(i).getMinWeightDelta();
				max = max + bmiWeekVoList.get(i).getMaxWeightDelta();
			}
		}
		setBmiLightView(increase,min/1000,max/1000);
	}
	
	private void setBmiLightView(float increase,float min, float max){
		// Suppose min is 4 and max is 6. A gain under 2 is too low, 2 up to below 4 is low, 4 to 6
		// is normal, above 6 up to 9 is high, and above 9 is too high.
		if(increase < min * 0.5){
			bmiLight.setBackgroundResource(increaseResArray[0]);
		}else if(increase < min && increase >= min * 0.5){
			bmiLight.setBackgroundResource(increaseResArray[1]);
		}else if(increase >= min && increase <= max){
			bmiLight.setBackgroundResource(increaseResArray[2]);
		}else if(increase > max && increase <= max * 1.5){
			bmiLight.setBackgroundResource(increaseResArray[3]);
		}else if(increase > max * 1.5){
			bmiLight.setBackgroundResource(increaseResArray[4]);
		}
	}
	
}
