/*
 * Shows the signed-in member's issues in a list that loads further pages on pull-up, with two tabs
 * (unfinished and finished) and a keyword search. A single IssueParam holds the member id, keyword
 * and page index. Tab clicks, search results and pull-ups all change it, then call getMoreIssue or
 * a per-type loader. The loader asks SelfController for a page and merges it into the
 * IssueAdapter. currentIssueType picks which controller call is made, and bindViews relies on the
 * param, adapter and controller that findViews creates.
 */
package com.garsatec.boma.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.SelfController;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.adapter.IssueAdapter;
import com.garsatec.boma.model.em.IssueType;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.CommonSearchActivity;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

public class SelfIssueListActivity extends BaseActivity{

    /**
     * Intent extra name used both for the keyword passed in at launch and for the keyword returned
     * by the search screen.
     */
    public static final String KEYWORD = "keyword";

    private Button goBackButton;
    private ListView listView;
    private PullToRefreshListView pullListView;
    private List<IssueVo> list;
    private IssueAdapter adapter;
    private SelfController selfController;
    private Button searchButton, unfinishIssueButton, finishedIssueButton;
    /**
     * Reused for every fetch, and its page index is the only paging state, so setting it back to 1
     * makes the next response replace the list rather than extend it.
     */
    private IssueParam issueParam;
    private int currentIssueType;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_issue_list_layout);
        // Read before init() because bindViews copies it into issueParam; it is null when the
        // launching intent carries no such extra.
        keyword = getIntent().getStringExtra(KEYWORD);
        init();
    }

    public void findViews() {
        goBackButton = (Button) findViewById(R.id.go_back_btn);
        searchButton = (Button) findViewById(R.id.self_issue_list_compile_btn);
        unfinishIssueButton = (Button) findViewById(R.id.self_issue_list_unfinish_issue_btn);
        finishedIssueButton = (Button) findViewById(R.id.self_issue_list_finished_issue_btn);
        pullListView = (PullToRefreshListView) findViewById(R.id.self_issue_list);
        // The inner ListView gets the adapter and the item clicks, while the pull wrapper handles
        // only the gesture and its indicator.
        listView = pullListView.getRefreshableView();
        issueParam = new IssueParam();

        selfController=new SelfController(this);
        list=new ArrayList<IssueVo>();
        adapter = new IssueAdapter(this, list);
    }

    public void bindViews() {
        // Scopes every request to the signed-in member, using the id from BaseActivity's
        // bomaApplication.
        issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
        issueParam.setKeyword(keyword);
        listView.setAdapter(adapter);
        // 2 = unfinished issues, 1 = finished issues
        setCurrentIssueType(IssueType.SELF_ISSUE_UN_COMPLETE);
        // Only a pull from the list end triggers onRefresh, so the gesture always means "next
        // page" and never a reload of the first page.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves the shared page index forward before fetching, e.g. from 1 to 2, so the
                // loader sees pageIndex 2 and appends the result after the issues already shown.
                issueParam.setPageIndex(issueParam.getPageIndex() + 1);
                getMoreIssue(issueParam);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the parent's adapter, so position maps onto
                // whichever adapter the ListView holds; the IssueVo reaches the detail screen as
                // an intent extra.
                IssueVo vo = (IssueVo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SelfIssueListActivity.this,
                        SelfIssueDetailActivity.class);
                intent.putExtra(SelfIssueDetailActivity.ISSUE_VO, vo);
                startActivity(intent);
            }
        });
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelfIssueListActivity.this, CommonSearchActivity.class);
                // The chosen keyword comes back in onActivityResult under this same request code.
                startActivityForResult(intent, RequestCode.SEARCH_REQUEST);
            }
        });
        unfinishIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentIssueType(IssueType.SELF_ISSUE_UN_COMPLETE);
                // Starts the new tab at page 1, and clearing first leaves the list empty while the
                // request is in flight instead of showing the other tab's issues.
                issueParam.setPageIndex(1);
                adapter.getSelfIssueVoList().clear();
                adapter.notifyDataSetChanged();
                getMoreUnCompleteIssue(issueParam);
                // Pink marks the selected tab and dark gray the other; the finished-tab handler
                // sets the reverse.
                unfinishIssueButton.setTextColor(getResources().getColor(R.color.pink));
                finishedIssueButton.setTextColor(getResources().getColor(R.color.gray_dark));
            }
        });
        finishedIssueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentIssueType(IssueType.SELF_ISSUE_COMPLETE);
                issueParam.setPageIndex(1);
                adapter.getSelfIssueVoList().clear();
                adapter.notifyDataSetChanged();
                getMoreCompleteIssue(issueParam);
                unfinishIssueButton.setTextColor(getResources().getColor(R.color.gray_dark));
                finishedIssueButton.setTextColor(getResources().getColor(R.color.pink));
            }
        });
        getMoreIssue(issueParam);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case RequestCode.SEARCH_REQUEST:
                // data is null when the search screen returns nothing, and then the keyword, page
                // and list stay as they were; resultCode is not checked.
                if(data!=null){
                    keyword = data.getStringExtra(KEYWORD);
                    issueParam.setKeyword(keyword);
                    // A new keyword restarts paging on whichever tab is current.
                    issueParam.setPageIndex(1);
                    adapter.getSelfIssueVoList().clear();
                    adapter.notifyDataSetChanged();
                    getMoreIssue(issueParam);
                }
                break;
            default:
                break;
        }
    }

    public void getMoreIssue(IssueParam param) {
        // Dispatches on the current tab, and a type that matches neither constant sends no
        // request.
        if(getCurrentIssueType()==IssueType.SELF_ISSUE_UN_COMPLETE){
            getMoreUnCompleteIssue(param);
        }else if(getCurrentIssueType()==IssueType.SELF_ISSUE_COMPLETE){
            getMoreCompleteIssue(param);
        }
    }

    public void getMoreUnCompleteIssue(IssueParam param){
        final int pageIndex = param.getPageIndex(); // 请求的页：晚到的第一页仍替换列表
        // Because the page is captured here rather than read from issueParam in the callback, each
        // response is tied to the page it asked for even if a tab switch or a search resets
        // issueParam in the meantime.
        selfController.getUncompleteIssueList(param.getSoaringParam(),
                new ListObjectListener() {
                    @Override
                    public void onSucceedReceived(List<?> list) {
                        if(list!=null){
                            // 上拉加载的下一页接在已有问题之后，第一页替换列表；null 不改变列表
                            if(pageIndex>1){
                                ((List<IssueVo>) list).addAll(0, adapter.getSelfIssueVoList());
                            }
                            // Example: 10 issues are shown and page 2 returns 8, so the 10 are
                            // inserted ahead of the 8 in the received list, which becomes the
                            // adapter's 18-item list; the received list is changed in place, so it
                            // must be modifiable.
                            adapter.setSelfIssueVoList((List<IssueVo>) list);
                            adapter.notifyDataSetChanged();
                            pullListView.onRefreshComplete();
                        }
                    }
                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        // On error the current list and page index are kept, the server's message
                        // is shown as a toast, and the pull indicator stops.
                        ViewKit.showToast(SelfIssueListActivity.this, errorVo.getErrorMessage());
                        pullListView.onRefreshComplete();
                    }
                });
    }

    public void getMoreCompleteIssue(IssueParam param){
        // Captured for the same reason as in the unfinished loader.
        final int pageIndex = param.getPageIndex();
        selfController.getCompleteIssueList(param.getSoaringParam(), new ListObjectListener() {
            @Override
            public void onSucceedReceived(List<?> list) {
                if(list!=null){
                    // 同未完成页：下一页接在已有问题之后
                    if(pageIndex>1){
                        ((List<IssueVo>) list).addAll(0, adapter.getSelfIssueVoList());
                    }
                    adapter.setSelfIssueVoList((List<IssueVo>) list);
                    adapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                }
            }

            @Override
            public void onErrorReceived(ErrorVo errorVo) {
                ViewKit.showToast(SelfIssueListActivity.this, errorVo.getErrorMessage());
                pullListView.onRefreshComplete();
            }
        });
    }

    public int getCurrentIssueType() {
        return currentIssueType;
    }

    public void setCurrentIssueType(int currentIssueType) {
        this.currentIssueType = currentIssueType;
    }

}
