/*
 * Shows a paged list of wiki groups that grows when the user pulls up at the end of the list.
 * findViews creates the views, adapter, controller and request parameters, and bindViews wires
 * them together and requests the first page. Each pull raises the page index and then requests
 * that page. An empty result or an error lowers the index again, so the next pull asks for the
 * same page.
 */
package com.garsatec.boma.view.wiki;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.WikiController;
import com.garsatec.boma.controller.callback.WikiListener;
import com.garsatec.boma.model.adapter.PregnancyWikiAdapter;
import com.garsatec.boma.model.param.WikiParm;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.WikiGroupVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科
 * 
 */
public class WikiListActivity extends BaseActivity
{
	/**
	 * 百科适配器
	 */
	private PregnancyWikiAdapter adapter;
	
	/**
	 * 百科控制器
	 */
	private WikiController wikiController;
	
	/**
	 * 百科接口参数
	 */
	private WikiParm wikiParam;
	
	/**
	 * 上拉刷新ListView
	 */
	private PullToRefreshListView pullListView;
	
	/**
	 * ListView
	 */
	private ListView listView;
	
	/**
	 * 返回按钮
	 */
	private Button goBackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_pregnancy_layout);
		init();
	}
	
	@Override
	public void findViews()
	{
		goBackButton = (Button) this.findViewById(R.id.pregnancy_wiki_go_back);
		pullListView = (PullToRefreshListView) this.findViewById(R.id.pregnancy_wiki_list);
		listView = pullListView.getRefreshableView();
		// The adapter starts with an empty list. Pages are appended to adapter.getList() in place,
		// and the list is never replaced.
		adapter = new PregnancyWikiAdapter(this, new ArrayList<WikiGroupVo>());
		wikiController = new WikiController(this);
		wikiParam = new WikiParm();
	}
	
	@Override
	public void bindViews()
	{
		listView.setAdapter(adapter);
		// Only the pull up from the bottom is enabled, so pulling means "load more" and never
		// reloads from the top.
		pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// A user ID above zero is sent as the member ID; zero or a negative ID is sent as 0.
		wikiParam.setMemberID(bomaApplication.getUserAgent().getUserId() > 0 ? bomaApplication.getUserAgent()
				.getUserId() : 0);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The page index is raised before the request. Each callback path that gets no
				// data undoes this, so the index ends up on the last page that was loaded.
				wikiParam.setPageIndex(wikiParam.getPageIndex() + 1);
				getMoreWiki();
			}
		});
		goBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		// The first request uses WikiParm's starting page index, with no increment. The loading
		// view shown here is cleared by either callback.
		showLoadingView();
		getMoreWiki();
	}
	
	/**
	 * 获取更多数据
	 */
	public void getMoreWiki()
	{
		wikiController.getWiki(wikiParam.getSoaringParam(), new WikiListener()
		{
			@Override
			public void onSucceedReceived(List<WikiGroupVo> groups)
			{
				// A non-empty page is appended after the groups already shown and the list is
				// refreshed. A null or empty page counts as "no more data".
				if (!JavaKit.isListEmpty(groups))
				{
					adapter.getList().addAll(groups);
					adapter.notifyDataSetChanged();
				}
				else
				{
					// Rolls back the increment from onRefresh; for example, a pull from page 3
					// asks for 4, gets nothing and returns to 3.
					wikiParam.setPageIndex(wikiParam.getPageIndex() - 1);
				}
				dismissLoadingView();
				pullListView.onRefreshComplete();
			}
			
			@Override
			public void onErrorReceived(ErrorVo error)
			{
				if (error != null)
				{
					ViewKit.showToast(WikiListActivity.this, error.getErrorMessage());
				}
				// The index is rolled back even when error is null, and the toast is shown only
				// when there is an error object. Both paths then end the loading view and the pull
				// indicator.
				wikiParam.setPageIndex(wikiParam.getPageIndex() - 1);
				dismissLoadingView();
				pullListView.onRefreshComplete();
			}
		});
	}
	
	@Override
	protected void onResume()
	{
		// Only calls super; the list is not reloaded when the activity resumes.
		super.onResume();
	}
	
}
