/*
 * Shows the city list passed in the CITY_LIST extra and returns the tapped city's id and name
 * under SELECTED_CITY_ID and SELECTED_CITY_NAME, with CITY_SELECT_RESULT_OK. The back button
 * finishes without setting a result.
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
import com.garsatec.boma.model.adapter.SelectCityAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.CityVo;
import com.garsatec.boma.view.base.BaseActivity;

import java.util.List;

/**
 * 选择城市界面
 */
public class CommonSelectCityActivity extends BaseActivity{

	/*
	 * views
	 */
	private Button goBackButton;					// 返回按钮
	private ListView selectListView;				// 跳转列表
	private TextView selectTitle;					// 跳转标题
	
	private List<CityVo> cityList;					// 城市集合
	private SelectCityAdapter adapter;				// 城市适配器
	// data
	public static final String CITY_LIST = "city_list";					
	public static final String SELECTED_CITY_ID = "selected_city_id";					
	public static final String SELECTED_CITY_NAME = "selected_city_name";					
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_layout);
		// Read before init because bindViews hands this list to the adapter.
		cityList = (List<CityVo>) getIntent().getSerializableExtra(CITY_LIST);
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
		selectTitle.setText(getString(R.string.common_select_city));
		adapter = new SelectCityAdapter(CommonSelectCityActivity.this, cityList);
		selectListView.setAdapter(adapter);
		
		// 获取
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				CityVo cityVo = (CityVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra(SELECTED_CITY_ID, cityVo.getCityId());
				intent.putExtra(SELECTED_CITY_NAME, cityVo.getCityName());
				// CommonSelectProvinceActivity checks this code and reads the two extras, then
				// forwards the choice to its own caller.
				setResult(RequestCode.CITY_SELECT_RESULT_OK, intent);
				finish();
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

}
