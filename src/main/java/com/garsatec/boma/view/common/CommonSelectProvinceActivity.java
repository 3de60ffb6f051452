/*
 * First step of a two-step region picker. It shows the provinces passed under PROVINCE_LIST and
 * opens CommonSelectCityActivity with the tapped province's cities. When a city comes back, it
 * forwards that city's id and name to its own caller with PROVINCE_SELECT_RESULT_OK and finishes.
 * Returning from the city screen any other way leaves this screen open for another pick.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.model.adapter.SelectProvinceAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.CityVo;
import com.garsatec.boma.model.vo.ProvinceVo;
import com.garsatec.boma.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份界面
 */
public class CommonSelectProvinceActivity extends BaseActivity{

	/*
	 * views
	 */
	private Button goBackButton;					// 返回按钮
	private ListView selectListView;				// 跳转列表
	private TextView selectTitle;					// 跳转标题
	
	private List<ProvinceVo> cityGroupList;				// 城市集合
	private SelectProvinceAdapter adapter;				// 城市适配器
	// data
	public static final String PROVINCE_LIST = "city_list";					
	/**
	 * Uses the same key strings as the city screen's result extras, so callers can read the result
	 * with either set of constants.
	 */
	public static final String SELECTED_CITY_ID = "selected_city_id";					
	public static final String SELECTED_CITY_NAME = "selected_city_name";					
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_layout);
		cityGroupList = (List<ProvinceVo>) getIntent().getSerializableExtra(PROVINCE_LIST);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.select_go_back);
		selectListView = (ListView) findViewById(R.id.select_list);
		selectTitle = (TextView) findViewById(R.id.select_title);
	}

	@Override
	public void bindViews() {
		// Views
		selectTitle.setText(getString(R.string.common_select_province));
		adapter = new SelectProvinceAdapter(CommonSelectProvinceActivity.this, cityGroupList);
		selectListView.setAdapter(adapter);
		
		// 获取城市列表
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ProvinceVo cityGroupVo = (ProvinceVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CommonSelectProvinceActivity.this, CommonSelectCityActivity.class);
				// Cast to ArrayList so the list can be put as a Serializable extra. getCityList
				// must return an ArrayList, or this cast throws ClassCastException.
				intent.putExtra(CommonSelectCityActivity.CITY_LIST, (ArrayList<CityVo>)cityGroupVo.getCityList());
				startActivityForResult(intent, RequestCode.CITY_SELECT_REQUEST);
			}
		});
		
		// 返回
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooses by result code only. A result without an intent is ignored, and the screen stays
        // open.
        switch (resultCode) {
		case RequestCode.CITY_SELECT_RESULT_OK:
			if (data != null) {
				// Defaults to 0 when the city screen gave no id.
				int cityId = data.getIntExtra(CommonSelectCityActivity.SELECTED_CITY_ID, 0);
				String cityName = data.getStringExtra(CommonSelectCityActivity.SELECTED_CITY_NAME);
				Intent intent = new Intent();
				intent.putExtra(SELECTED_CITY_ID, cityId);
				intent.putExtra(SELECTED_CITY_NAME, cityName);
				setResult(RequestCode.PROVINCE_SELECT_RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
    }

}
