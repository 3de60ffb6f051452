/*
 * Lets the signed-in member write an issue, choose whether it is public, and submit it, while
 * showing the member's available points. findViews creates the views, the three controllers and
 * two parameter objects, and bindViews then uses them, so findViews must run first. bindViews puts
 * the user id into pointVo, wires the listeners and requests the points. Tapping Next fills the
 * shared issueParam with the text, the member id and the fixed type 1, and sends it. Its public
 * flag was set earlier by the toggle. A successful submit opens HomeActivity.
 */
package com.garsatec.boma.view.issue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.MemberController;
import com.garsatec.boma.controller.SelfController;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.controller.callback.PointsListener;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.PointVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.HomeActivity;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

public class IssueSelfListActivity extends BaseActivity {
	
	private SelfController selfController;
	private MemberController memberController;//获取积分现在用的方法
	private IssueController issueController;
	
	private Button goBackButton;
	private ToggleButton chooseButton;
	private TextView pointNumber;
	private EditText sendMessage;
	private Button goNext;
	
	/**
	 * Shared by the toggle listener and the Next handler, so the public flag set by any toggle
	 * change is carried into the next submission; if the toggle is never touched, IssueParam's own
	 * default is sent.
	 */
	private IssueParam issueParam;
	/**
	 * Only carries the member id for the points request.
	 */
	private PointVo pointVo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_layout);
		init();
	}
	
	@Override
	public void findViews() {
		goBackButton = (Button)findViewById(R.id.go_back);
		chooseButton = (ToggleButton)findViewById(R.id.seif_issue_choose);
		pointNumber = (TextView)findViewById(R.id.seif_issue_have_number);
		sendMessage = (EditText)findViewById(R.id.self_issue_message);
		goNext = (Button)findViewById(R.id.btn_go_next);
		
		selfController = new SelfController(this);
		memberController = new MemberController(this);
		issueController = new IssueController(this);
		issueParam = new IssueParam();
		
		pointVo = new PointVo();
	}
	
	@Override
	public void bindViews() {
		
			
			// Must run before getMemberPoints below, because that request's parameters are built
			// from pointVo.
			pointVo.setMemberId(bomaApplication.getUserAgent().getUserId());
			
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chooseButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only records the choice; nothing is sent until Next is tapped.
				issueParam.setPublic(isChecked);
			}
		});
		
		goNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed check rejects whitespace-only input such as "   ", but the untrimmed
				// text is what gets stored, so surrounding spaces are kept.
				if(JavaKit.isStringEmpty(sendMessage.getText().toString().trim())) {
					ViewKit.showToast(IssueSelfListActivity.this, getString(R.string.common_send_empty));
				} else {
					issueParam.setContent(sendMessage.getText().toString());
					issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
					issueParam.setType(1);
					issueController.submitIssue(issueParam.getSoaringParam(), new IssueSubmitListener() {
						
						@Override
						public void onSubmitSuccess(IssueVo vo) {
							// This activity is not finished here, so it stays behind HomeActivity
							// on the back stack.
							Intent intent = new Intent(IssueSelfListActivity.this,HomeActivity.class);
							startActivity(intent);
						}
						
						@Override
						public void onSubmitFail() {
							
						}
					});
				}
			}
		});
		
		memberController.getMemberPoints(pointVo.getSoaringParam(), new PointsListener() {
			
			@Override
			public void onSucceedReceived(PointVo pointVo) {
				// A null response leaves the label unchanged; appending "" turns the value into
				// text so setText takes the CharSequence overload rather than the int resource-id
				// one.
				if(null != pointVo) {
					pointNumber.setText(pointVo.getAvailablePoint() + "");
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}
}
