/*
 * Shows the signed-in member's available, total and used points, with links to the rules, the
 * points record and the mall. bindViews builds a PointVo carrying the member id, sends it through
 * MemberController, and fills the three counters when the response arrives. onCreate shows the
 * loading view after init, and both callbacks dismiss it, so the spinner stays up until the
 * request finishes either way. The three rows simply launch their screens.
 */
package com.garsatec.boma.view.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.MemberController;
import com.garsatec.boma.controller.callback.PointsListener;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PointVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.mall.MallActivity;

public class SelfPointActivity extends BaseActivity{

    private Button goBackButton;
    private RelativeLayout pointRuleLayout, pointRecordLayout, pointMallLayout;
    private TextView useablePointNum, totalPointNum, expendPointNum;
    private MemberController memberController;
    private PointVo pointVo;
    private LinearLayout pointGodownLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_point_layout);
        init();
        showLoadingView();
    }

    public void findViews() {
        goBackButton=(Button)findViewById(R.id.point_go_back);
        pointRuleLayout=(RelativeLayout)findViewById(R.id.point_rule_layout);
        pointRecordLayout=(RelativeLayout)findViewById(R.id.point_record_layout);
        pointMallLayout=(RelativeLayout)findViewById(R.id.point_mall_layout);
        pointGodownLayout = (LinearLayout)findViewById(R.id.self_point_godown_layout);
        useablePointNum = (TextView)findViewById(R.id.useable_point_number);
        totalPointNum = (TextView)findViewById(R.id.total_point_number);
        expendPointNum = (TextView)findViewById(R.id.expend_point_number);
    }

    public void bindViews() {
        memberController =new MemberController(this);
        // The new PointVo only carries the request parameters; the callback's pointVo parameter
        // shadows this field, so the response never overwrites it.
        pointVo = new PointVo();
        pointVo.setMemberId(bomaApplication.getUserAgent().getUserId());
        memberController.getMyPoints(pointVo.getSoaringParam(),
                new PointsListener() {
                    @Override
                    public void onSucceedReceived(PointVo pointVo) {
                        // A null response leaves the counters at their layout values but still
                        // dismisses the loading view.
                        if(pointVo!=null){
                            // Appending an empty string makes each value a String so setText shows
                            // it as text; if the getter returns an int, a bare value would be
                            // taken as a string resource id.
                            useablePointNum.setText(pointVo.getAvailablePoint()+"");
                            totalPointNum.setText(pointVo.getTotalPoint()+"");
                            expendPointNum.setText(pointVo.getUsedPoint()+"");
                        }
                        loadingView.dismiss();
                    }

                    @Override
                    public void onErrorReceived(ErrorVo errorVo) {
                        // Errors are silent here: only the loading view is dismissed, with no
                        // toast, unlike the issue list.
                        loadingView.dismiss();
                    }
                });
        pointRuleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelfPointActivity.this, SelfPointRuleActivity.class);
                startActivity(intent);
            }
        });
        pointRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SelfPointActivity.this, SelfPointUseRecondActivity.class);
                startActivity(intent);
            }
        });
        pointMallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfPointActivity.this, MallActivity.class);
                startActivity(intent);
            }
        });
        goBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
