/*
 * Search screen that returns a keyword to its caller as the KEYWORD extra, with SEARCH_RESULT_OK.
 * The keyword comes from the typed text, a tapped history row, or a tapped tag in a cloud view
 * filled from the common controller's tags. Search history is kept as one comma-separated string
 * in the preference "search_history_key". Confirming typed text or tapping a tag appends to that
 * string, while the list shows only its last three entries.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvenor.widget.cloudtag.GarsaTecTagView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.adapter.IssueSearchHistoryAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.TagVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

public class CommonSearchActivity extends BaseActivity {

	/*
	 * views
	 */
	private Button goBackButton;					// 返回按钮
	private TextView sureView;						// 确认
	private EditText searchDetail;					// 搜索内容
	private ListView searchHistoryList;				// 搜索历史列表
	private GarsaTecTagView keywordsFlow;		// 推荐搜索列表
	
	/*
	 * others
	 */
	public static final String KEYWORD = "keyword";	// 数据封装key
	private IssueSearchHistoryAdapter adapter;		// 搜索历史适配器
	private List<String> list;						// 搜索历史参数
	/**
	 * Holds the whole stored history string loaded in bindViews. Confirm and tag taps append to it
	 * and write it back.
	 */
	private String keywordStr;						// 历史参数
	private CommonController commonController;		// 公共业务控制中心
	private List<TagVo> tagVoList;					// 标签集合
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_search_layout);
		commonController = new CommonController(this);
		init();
		// Keeps the soft keyboard hidden when the screen opens, so it appears only once the user
		// focuses the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		sureView = (TextView) findViewById(R.id.common_sure);
		searchDetail = (EditText) findViewById(R.id.common_search);
		searchHistoryList = (ListView) findViewById(R.id.search_history_list);
		keywordsFlow = (GarsaTecTagView) findViewById(R.id.keywordsFlow);

	}

	@Override
	public void bindViews() {
		list = new ArrayList<String>();
		adapter = new IssueSearchHistoryAdapter(this, list);
		searchHistoryList.setAdapter(adapter);
		keywordStr = PreferenceKit.getSharedPreference(this, "search_history_key", "");
		// A blank stored value means there is no history yet, so the split is skipped.
		if(!keywordStr.trim().equals("")){
			String[] keyword = keywordStr.split(",");
			// 只显示最近的3条搜索记录
			for (int i = 0; i < keyword.length; i++) {
				if(keyword.length > 3){
					if(i >= keyword.length - 3){
						list.add(keyword[i]);
					}
				}else{
					list.add(keyword[i]);
				}
			}
		}
		
		adapter.setSearchHistroyList(list);
        adapter.notifyDataSetChanged();
        // 点击
        searchHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a history row returns it without changing the stored history.
				String searchContent = (String) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.putExtra(KEYWORD, searchContent);
				setResult(RequestCode.SEARCH_RESULT_OK, intent);
				finish();
			}
		});
        
        // 返回键
        goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // 确认
        sureView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (JavaKit.isStringEmpty(searchDetail.getText().toString().trim())) {
					ViewKit.showToast(CommonSearchActivity.this, getResources().getString(R.string.common_input_search_content));
					return;
				}
				// A comma is added only when history already exists, so the first entry has no
				// leading separator.
				if (!keywordStr.trim().equals("")) {
					keywordStr += ",";
				}
				// A repeated search is appended again rather than merged with the earlier entry.
				keywordStr += searchDetail.getText().toString().trim();
				PreferenceKit.setSharedPreference(CommonSearchActivity.this, "search_history_key", keywordStr);
				Intent intent = new Intent();
				intent.putExtra(KEYWORD, searchDetail.getText().toString().trim());
				setResult(RequestCode.SEARCH_RESULT_OK, intent);
				finish();
			}
		});
        
        keywordsFlow.setOnItemClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (v instanceof TextView) {
					if (!keywordStr.trim().equals("")) {
						keywordStr += ",";
					}
					
					// The stored entry is trimmed, but the returned keyword is the tag text as
					// shown.
					String keyword = ((TextView)v).getText().toString();
					keywordStr += keyword.trim();
					PreferenceKit.setSharedPreference(CommonSearchActivity.this, "search_history_key", keywordStr);
					Intent intent = new Intent();
					intent.putExtra(KEYWORD, keyword);
					setResult(RequestCode.SEARCH_RESULT_OK, intent);
					finish();
				}
			}
		});
        
        // Tags load asynchronously. Errors are ignored, so the cloud gets no keywords from this
        // call.
        commonController.getTags(new SoaringParam(), new ListObjectListener() {
			
			@Override
			public void onSucceedReceived(List<?> list) {
				if(list != null){
					tagVoList = (List<TagVo>) list;
					// Copies the tag strings into an array, in list order, for the cloud view.
					String[] keywords = new String[tagVoList.size()];
					for (int i = 0; i < tagVoList.size(); i++) {
						keywords[i] = tagVoList.get(i).getTagString();
					}
					keywordsFlow.setKeywords(keywords);
					keywordsFlow.go2Show(1);
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo err) {
				
			}
		});
	}

}
