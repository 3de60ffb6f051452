/*
 * Lists questions a page at a time, sorted by praise or by time, and optionally filtered by a
 * keyword from the intent or from CommonSearchActivity. A single IssueParam holds the sort type,
 * sort mode, keyword and page index for every request, and each request goes through getMoreIssue.
 * Pulling from the end asks for the next page and appends it. The sort buttons, a search result
 * and onResume reset to page 1 and replace the list. Tapping a row opens IssueDetailActivity with
 * that row's IssueVo.
 */
package com.garsatec.boma.view.issue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.adapter.IssueAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.CommonSearchActivity;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表界面
 * 
 */
public class IssueListActivity extends BaseActivity {

	/**
	 * Used both as the incoming intent extra and as the extra that the search screen's result data
	 * carries.
	 */
	public static final String KEYWORD = "keyword";

	private IssueController issueController;
	private IssueAdapter adapter;

	private List<IssueVo> list;

	/**
	 * Mutable request state shared by every handler; getMoreIssue takes its page and order at call
	 * time because later taps change it.
	 */
	private IssueParam issueParam;

	private Button searchButton;
	private Button goBackButton;
	private Button heatButton;
	private Button timeButton;

	private PullToRefreshListView pullListView;
	private ListView listView;

	private String keyword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_list_layout);
		keyword = getIntent().getStringExtra(KEYWORD);

		init();

		showLoadingView();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		heatButton = (Button) findViewById(R.id.issue_list_heat_btn);
		timeButton = (Button) findViewById(R.id.issue_list_time_btn);
		pullListView = (PullToRefreshListView) findViewById(R.id.issue_list_listview);
		// The inner ListView holds the adapter and item clicks; the wrapper handles only the pull
		// gesture.
		listView = pullListView.getRefreshableView();

		issueParam = new IssueParam();

		issueController = new IssueController(IssueListActivity.this);
		list = new ArrayList<IssueVo>();
		adapter = new IssueAdapter(IssueListActivity.this, list);

	}

	@Override
	public void bindViews() {
		issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
		issueParam.setKeyword(keyword);
		listView.setAdapter(adapter);

		// Initial order: by praise, descending.
		issueParam.setSortType(IssueParam.SORT_TYPE_PRAISE);
		issueParam.setSortMode(IssueParam.SORT_MODE_DESCEND);

		// Only pulling at the end is enabled, so a refresh always means the next page.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page moves on before the request, e.g. a list showing page 2 asks for page
				// 3.
				issueParam.setPageIndex(issueParam.getPageIndex() + 1);
				getMoreIssue(issueParam);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				IssueVo issueVo = (IssueVo) (parent.getAdapter()
						.getItem(position));
				Intent intent = new Intent(IssueListActivity.this,
						IssueDetailActivity.class);
				// The same key that IssueDetailActivity reads, so IssueVo must be Serializable.
				intent.putExtra(IssueDetailActivity.ISSUE_VO, issueVo);
				startActivity(intent);
			}
		});

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IssueListActivity.this.finish();
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IssueListActivity.this,
						CommonSearchActivity.class);
				startActivityForResult(intent, RequestCode.SEARCH_REQUEST);
			}
		});

		// 热度可用
		heatButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				issueParam
						.setSortType(IssueParam.SORT_TYPE_PRAISE);
				// The mode flips on each tap: praise descending becomes praise ascending on the
				// first tap.
				if (issueParam.getSortMode() == IssueParam.SORT_MODE_ASCEND) {
					issueParam.setSortMode(IssueParam.SORT_MODE_DESCEND);
				} else {
					issueParam.setSortMode(IssueParam.SORT_MODE_ASCEND);

				}
				// Back to page 1 with the visible list cleared, so the reply replaces it rather
				// than appending to it.
				issueParam.setPageIndex(1);
				adapter.getSelfIssueVoList().clear();
				adapter.notifyDataSetChanged();
				getMoreIssue(issueParam);
				timeButton.setTextColor(getResources().getColor(
						R.color.gray_dark));
				heatButton
						.setTextColor(getResources().getColor(R.color.pink));
				showLoadingView();
			}
		});

		// 时间可用
		timeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				issueParam
						.setSortType(IssueParam.SORT_TYPE_TIME);
				// The mode carries over from the other sort type, e.g. praise descending followed
				// by a time tap gives time ascending.
				if (issueParam.getSortMode() == IssueParam.SORT_MODE_ASCEND) {
					issueParam.setSortMode(IssueParam.SORT_MODE_DESCEND);
				} else {
					issueParam.setSortMode(IssueParam.SORT_MODE_ASCEND);

				}
				issueParam.setPageIndex(1);
				adapter.getSelfIssueVoList().clear();
				adapter.notifyDataSetChanged();
				getMoreIssue(issueParam);
				timeButton
						.setTextColor(getResources().getColor(R.color.pink));
				heatButton.setTextColor(getResources().getColor(
						R.color.gray_dark));
				showLoadingView();
			}
		});

		getMoreIssue(issueParam);

	}

	/**
	 * The sort type, sort mode and keyword of a request, to tell whether a reply still fits the list.
	 */
	private static String orderOf(IssueParam param) {
		// Leaves out the page index, so different pages of one order compare equal; a null keyword
		// becomes the text null.
		return param.getSortType() + "/" + param.getSortMode() + "/" + param.getKeyword();
	}

	/**
	 * Sends param and merges the reply into the adapter using the page and order captured here,
	 * not the possibly changed issueParam.
	 */
	public void getMoreIssue(IssueParam param) {
		final int pageIndex = param.getPageIndex(); // 请求的页：晚到的第一页仍替换列表
		final String order = orderOf(param); // 请求时的排序和关键词
		issueController.getIssueList(param.getSoaringParam(),
				new ListObjectListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						// 换了排序或关键词之后才到的旧应答不再替换列表
						if (list != null && order.equals(orderOf(issueParam))) {
							// 上拉加载的下一页接在已有问题之后，第一页替换列表
							if (pageIndex > 1) {
								((List<IssueVo>) list).addAll(0, adapter.getSelfIssueVoList());
							}
							// Example: 20 rows shown and a page-2 reply of 20 gives 40 rows; a
							// page-1 reply simply replaces the list.
							adapter.setSelfIssueVoList((List<IssueVo>) list);
							adapter.notifyDataSetChanged();
							pullListView.onRefreshComplete();
						}
						// The loading view is dismissed even when a stale reply is dropped.
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						ViewKit.showToast(IssueListActivity.this,
								errorVo.getErrorMessage());
						pullListView.onRefreshComplete();
						if (loadingView != null) {
							loadingView.dismiss();
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again on returning from detail or search, so each time page 1
		// reloads and replaces the list.
		showLoadingView();
		issueParam.setPageIndex(1);
		getMoreIssue(issueParam);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code; only SEARCH_RESULT_OK with data
		// changes anything.
		switch (resultCode) {
		case RequestCode.SEARCH_RESULT_OK:
			if (data != null) {
				keyword = data.getStringExtra(KEYWORD);
				issueParam.setKeyword(keyword);
				issueParam.setPageIndex(1);
				getMoreIssue(issueParam);
				// Clearing after the request is sent still leaves the new keyword's page 1 to
				// replace the list, and orderOf drops replies for the old keyword.
				adapter.getSelfIssueVoList().clear();
				adapter.notifyDataSetChanged();
				showLoadingView();
			}
			break;
		default:
			break;
		}
	}
}
