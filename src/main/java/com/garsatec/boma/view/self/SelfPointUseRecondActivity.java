/*
 * Lists the signed-in member's point records, loading one page at start and appending another page
 * on each pull-up from the list end. bindViews builds the adapter, the controller and the shared
 * PointsDetailParam. getMorePointDetail then sends that param to MemberController and appends each
 * page that arrives to the adapter's list. The loading view shown in onCreate is dismissed in both
 * the success and error callbacks.
 */
package com.garsatec.boma.view.self;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.MemberController;
import com.garsatec.boma.controller.callback.PointsDetailListener;
import com.garsatec.boma.model.adapter.PointUseRecondAdapter;
import com.garsatec.boma.model.param.PointsDetailParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PointDetailVo;
import com.garsatec.boma.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelfPointUseRecondActivity extends BaseActivity{

    private Button goBackButton;
    private PullToRefreshListView pullListView;
    private ListView selfPintList;
    private PointUseRecondAdapter adapter;
    private List<PointDetailVo> list;
    private MemberController memberController;
    private PointsDetailParam pointsDetailParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_point_use_recond_layout);
        init();
        // Called after init(), and it stays up until the first response dismisses it through
        // loadingView.
        showLoadingView();
    }

    public void findViews() {
        goBackButton=(Button)findViewById(R.id.go_back_btn);
        pullListView=(PullToRefreshListView)findViewById(R.id.point_detail_list);
        selfPintList=pullListView.getRefreshableView();
    }

    public void bindViews() {
        // Created here rather than in findViews; the param must exist before the first
        // getMorePointDetail call at the end of this method.
        list=new ArrayList<PointDetailVo>();
        adapter=new PointUseRecondAdapter(this,list);
        memberController=new MemberController(this);
        pointsDetailParam =new PointsDetailParam();
        // Scopes every request to the signed-in member, using the id from BaseActivity's
        // bomaApplication.
        pointsDetailParam.setMemberId(bomaApplication.getUserAgent().getUserId());
        selfPintList.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index advances before the request is sent; a failure rolls it back, so
                // the next pull asks for the failed page again.
                pointsDetailParam.setPageIndex(pointsDetailParam.getPageIndex() + 1);
                getMorePointDetail(pointsDetailParam);
            }
        });
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getMorePointDetail(pointsDetailParam);
    }

    public void getMorePointDetail(PointsDetailParam param){
        memberController.getPointsDetail(param.getSoaringParam(),
                new PointsDetailListener() {
                    @Override
                    public void onSucceedReceived(List<PointDetailVo> list) {
                        if(list!=null){
                            // Every page, the first included, is appended, since nothing clears
                            // the list; e.g. 20 shown plus 20 received gives 40.
                            adapter.getList().addAll(list);
                            adapter.notifyDataSetChanged();
                            pullListView.onRefreshComplete();
                        }
                        // Sits outside the null check, so a null page still clears the loading
                        // view.
                        loadingView.dismiss();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        // Undoes the increment made in onRefresh, e.g. taking the index from 3
                        // back to 2.
                        pointsDetailParam.setPageIndex(pointsDetailParam.getPageIndex() - 1);
                        loadingView.dismiss();
                        pullListView.onRefreshComplete();
                    }
                });
    }
}
