/*
 * Lists the member's favorites under three tabs (food material, pregnancy wiki, issue), with more
 * pages loaded from the list's end, an edit mode for deleting, and a detail screen per item type.
 * One shared favoriteParam holds the current tab type, the member id and the page index. Tab
 * buttons reset the page to 1, and pulls increment it. getTabContent sends favoriteParam and
 * either replaces or appends the adapter's list. currentFavoriteType records the type of the last
 * non-empty successful load. Deletion uses it, and so does the error path when deciding whether to
 * clear. After a delete, the list is cleared and page 1 of the current tab is reloaded.
 */
package com.garsatec.boma.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.OnFavoriteDeleteChengedListener;
import com.garsatec.boma.model.adapter.FavoriteListAdapter;
import com.garsatec.boma.model.em.FavoriteType;
import com.garsatec.boma.model.param.FavoriteParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.CommonDetailWebActvity;
import com.garsatec.boma.view.issue.IssueDetailActivity;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

public class SelfFavoriteListActivity extends BaseActivity {
	
	private Button goBackButton;
	private TextView editButton;
	private Button foodMaterialButton;
	private Button pregnancyWikiButton;
	private Button issueButton;
	private PullToRefreshListView pullListView;
	private ListView listView;
	
	private FavoriteParam favoriteParam;
	private FavoriteController favoriteController;
	private FavoriteListAdapter favoriteAdapter;
	
	/**
	 * Initial list given to the adapter; page-1 loads pass the received list to setList, and later
	 * code reads items through favoriteAdapter.getList().
	 */
	private List<FavoriteVo> list;
	
	/**
	 * Changes only when a load returns a non-empty list, so after switching to a tab that comes
	 * back empty or fails it still holds the earlier tab's type; starts as food material.
	 */
	private int currentFavoriteType; //当前请求的数据类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_favorite_layout);
		init();
		
		// Covers the first food-material load started in bindViews; both getTabContent callbacks
		// dismiss it.
		showLoadingView();
	}

	@Override
	public void findViews() {
		goBackButton = (Button)findViewById(R.id.favorite_go_back);
		editButton = (TextView)findViewById(R.id.favorite_edit);
		foodMaterialButton = (Button)findViewById(R.id.favorite_food_material);
		pregnancyWikiButton = (Button)findViewById(R.id.favorite_pregnancy_wiki);
		issueButton = (Button)findViewById(R.id.favorite_issue);
		
		pullListView = (PullToRefreshListView)findViewById(R.id.favorite_list);
		listView = pullListView.getRefreshableView();
		
		favoriteController = new FavoriteController(this);
		favoriteParam = new FavoriteParam();
		currentFavoriteType = FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL;
		
		list = new ArrayList<FavoriteVo>();
		
		favoriteAdapter = new FavoriteListAdapter(this, list);

	}

	@Override
	public void bindViews() {
		// Only pulling up at the end triggers onRefresh, which fetches the next page.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setAdapter(favoriteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item's own type picks the target screen, not the selected tab.
				FavoriteVo favoriteVo = (FavoriteVo) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				switch (favoriteVo.getType()) {
				case FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL: // 食材
					intent.setClass(SelfFavoriteListActivity.this, CommonDetailWebActvity.class);
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE, favoriteVo.getFavoriteTitle());
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL, favoriteVo.getContentUrl());
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
					// The detail screen takes the id as an int; the cast is exact only for source
					// ids within int range.
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID, (int) favoriteVo.getSourceId());
					// Every item in this list is already a favorite, so the detail screen is told
					// so.
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE, true);
					startActivity(intent); 
					break;
				case FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI: // 百科
					intent.setClass(SelfFavoriteListActivity.this, CommonDetailWebActvity.class);
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TITLE, favoriteVo.getFavoriteTitle());
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_URL, favoriteVo.getContentUrl());
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_TYPE, FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ID, (int) favoriteVo.getSourceId());
					intent.putExtra(CommonDetailWebActvity.DETAIL_WEB_ISFAVORITE, true);
					startActivity(intent); 
					break;
				case FavoriteType.FAVORITE_TYPE_ISSUE: //问题
					// Rebuilds an IssueVo from the favorite's fields, using the favorite's id (not
					// its source id) as the question id, and marks it favorited because it came
					// from this list.
					IssueVo issueVo = new IssueVo();
					issueVo.setQuestionID(favoriteVo.getId());
					issueVo.setMemberName(favoriteVo.getQuestionMemberName());
					issueVo.setQuestion(favoriteVo.getQuestion());
					issueVo.setCreateDate(favoriteVo.getCreateDate());
					issueVo.setFavorited(true);
					issueVo.setFavoriteCount(favoriteVo.getFavoriteCount());
					issueVo.setPraised(favoriteVo.isPraise());
					issueVo.setPraiseCount(favoriteVo.getPraiseCount());
					intent.setClass(SelfFavoriteListActivity.this, IssueDetailActivity.class);
					intent.putExtra(IssueDetailActivity.ISSUE_VO, issueVo);
					startActivity(intent);
					break;
				// Unknown types open nothing.
				default:
					break;
				}
				
			}
		});
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advances the page of whichever tab favoriteParam currently holds.
				favoriteParam.setPageIndex(favoriteParam.getPageIndex() + 1);
				getTabContent(favoriteParam);
			}
		});
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label names the action of the next tap: "complete" while editing, "edit"
				// otherwise; notifyDataSetChanged redraws the rows in the new mode.
				if(favoriteAdapter.isEdit()) {
					favoriteAdapter.setEdit(false);
					editButton.setText(getString(R.string.common_edit));
				}else {
					editButton.setText(getString(R.string.common_complete));
					favoriteAdapter.setEdit(true);
				}
				favoriteAdapter.notifyDataSetChanged();
			}
		});
		
		favoriteAdapter.setOnFavoriteDeleteChengedListener(new OnFavoriteDeleteChengedListener() {
			
			@Override
			public void onDelete(FavoriteVo favoriteVo) {
				// Null items are ignored.
				if(favoriteVo != null)
					deleteFavorite(favoriteVo);
			}
		});
		
		foodMaterialButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resetting to page 1 makes the success path replace the list rather than append;
				// the old tab's items stay visible until the response arrives.
				favoriteParam.setType(FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
				favoriteParam.setPageIndex(1);
				getTabContent(favoriteParam);
				// The tapped tab is shown in green, the other two in dark gray.
				foodMaterialButton.setTextColor(getResources().getColor(R.color.green));
				issueButton.setTextColor(getResources().getColor(R.color.gray_dark));
				pregnancyWikiButton.setTextColor(getResources().getColor(R.color.gray_dark));
				showLoadingView();
			}
		});
		
		issueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				favoriteParam.setType(FavoriteType.FAVORITE_TYPE_ISSUE);
				favoriteParam.setPageIndex(1);
				getTabContent(favoriteParam);
				foodMaterialButton.setTextColor(getResources().getColor(R.color.gray_dark));
				issueButton.setTextColor(getResources().getColor(R.color.green));
				pregnancyWikiButton.setTextColor(getResources().getColor(R.color.gray_dark));
				showLoadingView();
			}
		});
		
		pregnancyWikiButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				favoriteParam.setType(FavoriteType.FAVORITE_TYPE_PREGNANCY_WIKI);
				favoriteParam.setPageIndex(1);
				getTabContent(favoriteParam);
				foodMaterialButton.setTextColor(getResources().getColor(R.color.gray_dark));
				issueButton.setTextColor(getResources().getColor(R.color.gray_dark));
				pregnancyWikiButton.setTextColor(getResources().getColor(R.color.green));
				showLoadingView();
			}
		});
		
		// Initial tab is food material; the member id is set once here and kept on the shared
		// param for all later tab and page requests, while the page index keeps FavoriteParam's
		// default.
		favoriteParam.setType(FavoriteType.FAVORITE_TYPE_FOOD_MATERIAL);
		favoriteParam.setMemberId(bomaApplication.getUserAgent().getUserId());
		getTabContent(favoriteParam);
		
	}
	
	
	public void getTabContent(final FavoriteParam param) {
		favoriteController.getFavorite(param, new ListObjectListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> list) {
				List<FavoriteVo> fList = (List<FavoriteVo>)list;
				// A null or empty result leaves the adapter and currentFavoriteType unchanged, so
				// switching to an empty tab keeps the previous tab's items on screen.
				if(fList != null && fList.size() > 0){
					setCurrentFavoriteType(param.getType());
					// Page 1 or below replaces the list; later pages append, e.g. a pull from page
					// 1 to 2 adds page 2's items after page 1's.
					if(param.getPageIndex() <= 1){
						favoriteAdapter.setList(fList);
					}else{
						favoriteAdapter.getList().addAll(fList);
					}
					favoriteAdapter.notifyDataSetChanged();
				}
				loadingView.dismiss();
				pullListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
				// If the failed request was for a different type than the items on screen, those
				// items are cleared so they don't show under the newly selected tab; an error
				// while paging the same tab keeps them.
				if(param.getType() != getCurrentFavoriteType()){
					favoriteAdapter.getList().clear();
					favoriteAdapter.notifyDataSetChanged();
				}
				
				ViewKit.showToast(SelfFavoriteListActivity.this, errorVo.getErrorMessage()); 
				loadingView.dismiss();
				pullListView.onRefreshComplete();
			}
			
		});
	}
	
	public void deleteFavorite(FavoriteVo favoriteVo) {
		// A separate param, so the shared favoriteParam's page and type are not disturbed.
		final FavoriteParam deleteFavoriteParam = new FavoriteParam();
		// Uses the type of the items on screen, since the adapter only gets data on the same
		// success path that sets currentFavoriteType.
		deleteFavoriteParam.setType(getCurrentFavoriteType());
		deleteFavoriteParam.setSourceId(favoriteVo.getSourceId());
		deleteFavoriteParam.setMemberId(bomaApplication.getUserAgent().getUserId());
		favoriteController.deleteFavorite(deleteFavoriteParam.getSoaringParam(), new FavoriteListener() {
			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(SelfFavoriteListActivity.this, getString(R.string.self_favorite_delete_succeed));
				// Clears and reloads page 1 of the current tab, so any further pages loaded before
				// have to be pulled again.
				favoriteAdapter.getList().clear();
				favoriteAdapter.notifyDataSetChanged();
				favoriteParam.setPageIndex(1);
				getTabContent(favoriteParam);
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				if(errorVo != null){
					ViewKit.showToast(SelfFavoriteListActivity.this, errorVo.getErrorMessage()); 
				}
			}
		});
	}
	
	public int getCurrentFavoriteType() {
		return currentFavoriteType;
	}

	public void setCurrentFavoriteType(int currentFavoriteType) {
		this.currentFavoriteType = currentFavoriteType;
	}

}
