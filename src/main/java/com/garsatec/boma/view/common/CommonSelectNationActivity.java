/*
 * Shows the nation strings passed in the NATION_LIST extra and returns the tapped string under
 * SELECTED_NATION, with NATION_SELECT_RESULT_OK. It uses the same common_select_layout view ids as
 * the city and province screens, titled with common_select_nation. The back button finishes
 * without setting a result.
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
import com.garsatec.boma.model.adapter.SelectNationAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.view.base.BaseActivity;

import java.util.List;

/**
 * 选择民族界面
 */
public class CommonSelectNationActivity extends BaseActivity{

	/*
	 * views
	 */
	private Button goBackButton;					// 返回按钮
	private ListView selectListView;				// 跳转列表
	private TextView selectTitle;					// 跳转标题
	
	private List<String> nationList;					// 民族集合
	private SelectNationAdapter adapter;				// 民族适配器
	// data
	public static final String NATION_LIST = "nation_list";					
	public static final String SELECTED_NATION = "selected_nation";					
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_layout);
		nationList = (List<String>) getIntent().getSerializableExtra(NATION_LIST);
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
		// VIews
		selectTitle.setText(getString(R.string.common_select_nation));
		adapter = new SelectNationAdapter(CommonSelectNationActivity.this, nationList);
		selectListView.setAdapter(adapter);
		
		// 获取
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's own string is returned, so the caller gets back exactly a value it
				// supplied in the list.
				String nation = (String) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra(SELECTED_NATION, nation);
				setResult(RequestCode.NATION_SELECT_RESULT_OK, intent);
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
