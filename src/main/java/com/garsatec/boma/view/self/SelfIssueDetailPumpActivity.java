/*
 * Shows one answer group for the user's question: the question header, the answering dietitian,
 * that dietitian's first answer, and the whole exchange in a list. SelfIssueDetailActivity opens
 * it and passes the question and the group as serialized extras. The user can post a follow-up to
 * the group's answer id or adopt the group as the best answer. After either request succeeds the
 * screen finishes, and the detail screen then reloads its groups in onResume.
 */
package com.garsatec.boma.view.self;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.callback.IssueSubmitListener;
import com.garsatec.boma.controller.callback.OnIssueSetBestIdeaListener;
import com.garsatec.boma.model.adapter.SelfIssueDetailItemAdapter;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueDetailVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;

import java.util.LinkedHashMap;

public class SelfIssueDetailPumpActivity extends BaseActivity {

	/**
	 * Holds the same string as SelfIssueDetailActivity.ISSUE_VO, so the extra the detail screen
	 * puts under that key is found here.
	 */
	public static final String ISSUE_VO = "issue_vo";

	public static final String ISSUE_DETAIL_GROUP_VO = "issue_detail_group_vo";

	/**
	 * Used only for follow-ups; its answer id and content are set again on every submit.
	 */
	private IssueParam issueParam;

	private IssueVo issueVo;

	private IssueDetailGroupVo issueDetailGroupVo;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private IssueController issueController;

	private Button goBackButton;

	private CustomShapeImageView userHeadPicture;

	private TextView userName;
	
	private TextView userTime;

	private TextView userIssueContent;

	private TextView minuteAgo;

	private TextView peopleNumber;
	
	private CustomShapeImageView dietitianHeadPicture;
	
	private ImageView dietitianHeadIcon;
	
	private TextView dietitianName;
	
	private TextView dietitianLevelText;
	
	private TextView dietitianAnswer;
	
	private TextView dietitianMinuteAgo;
	
	/**
	 * Holds the level labels under 1-based keys, built the same way as on the detail screen.
	 */
	private LinkedHashMap<Integer, String> dietitianLevelData;
	
	private ListView pumpList;
	
	private TextView dietitianAnswerTime;

	private EditText userSendMessage;

	private Button submitButton;
	
	private TextView adoptAnswer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_detail_pump_layout);
		issueVo = (IssueVo) getIntent().getSerializableExtra(ISSUE_VO);
		issueDetailGroupVo = (IssueDetailGroupVo) getIntent().getSerializableExtra(ISSUE_DETAIL_GROUP_VO);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		adoptAnswer = (TextView) findViewById(R.id.pump_adopt_answer);
		userHeadPicture = (CustomShapeImageView) findViewById(R.id.pump_user_head_picture);
		userName = (TextView) findViewById(R.id.self_issue_detail_name);
		userTime = (TextView) findViewById(R.id.pump_user_issue_time);
		userIssueContent = (TextView) findViewById(R.id.pump_user_issue);
		minuteAgo = (TextView) findViewById(R.id.pump_minute_ago);
		peopleNumber = (TextView) findViewById(R.id.pump_people_number);
		dietitianHeadPicture = (CustomShapeImageView) findViewById(R.id.pump_dietitian_head_picture);
		dietitianHeadIcon = (ImageView) findViewById(R.id.pump_dietitian_head_icon);
		dietitianName = (TextView) findViewById(R.id.pump_dietitian_name);
		dietitianLevelText = (TextView) findViewById(R.id.pump_dietitian_level);
		dietitianAnswer = (TextView) findViewById(R.id.pump_dietitian_answer);
		dietitianMinuteAgo = (TextView) findViewById(R.id.pump_dietitian_minute_ago);
		pumpList = (ListView) findViewById(R.id.pump_list);
		dietitianAnswerTime = (TextView) findViewById(R.id.pump_dietitian_answer_time);
		userSendMessage = (EditText) findViewById(R.id.pump_send_message);
		submitButton = (Button) findViewById(R.id.submit_btn);
		
		issueController = new IssueController(this);
		issueParam = new IssueParam();
		dietitianLevelData = new LinkedHashMap<Integer, String>();
	}

	@Override
	public void bindViews() {
		String[] dietitianLevel = getResources().getStringArray(R.array.dietitian_level);
		for(int i = 0 ; i < dietitianLevel.length ; i ++) {
			dietitianLevelData.put(i + 1, dietitianLevel[i]);
		}
		imageLoader.displayImage(issueVo.getMemberHeadIcon() + "", userHeadPicture, options,
				new SimpleImageLoadingListener());
		userName.setText(issueVo.getMemberName() + "");
		userIssueContent.setText(issueVo.getQuestion() + "");
		// showTime receives the question's creation time in epoch milliseconds.
		minuteAgo.setText(showTime(issueVo.getCreateDate().getTime()));
		// This count was set on the detail screen to the number of loaded groups just before this
		// screen was opened.
		peopleNumber.setText(showTipNumber(getString(R.string.self_issue_detail_people),issueVo.getAnswerCount()));
		userTime.setText(DateKit.dateConvertStringByPattern(issueVo.getCreateDate(), "yyyy-MM-dd") + "");
		
		imageLoader.displayImage(issueDetailGroupVo.getDieticianHeadIcon() + "",dietitianHeadPicture, options,
				new SimpleImageLoadingListener());
		dietitianName.setText(issueDetailGroupVo.getDieticianName() + "");
		// Integer.valueOf produces a key that matches the 1-based map, so level 2 shows the second
		// label of dietitian_level.
		dietitianLevelText.setText(dietitianLevelData.get(Integer.valueOf(issueDetailGroupVo.getOccupationLevel())) + "");
		
		// The group must hold at least one answer, because get(0) on an empty list throws
		// IndexOutOfBoundsException.
		IssueDetailVo firstAnswer = issueDetailGroupVo.getList().get(0);
		
		dietitianAnswer.setText(firstAnswer.getContent() + "");
		dietitianMinuteAgo.setText(showTime(firstAnswer.getCreateDate().getTime()));
		
		// The list gets every answer in the group, including the first one already shown above it.
		SelfIssueDetailItemAdapter adapter = new SelfIssueDetailItemAdapter(this, issueDetailGroupVo.getList());
		pumpList.setAdapter(adapter);
		ViewKit.setListViewHeightBasedOnChildren(pumpList);
		
		dietitianAnswerTime.setText(DateKit.dateConvertStringByPattern(firstAnswer.getCreateDate(), "yyyy-MM-dd") + "");

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text must not be empty, so input of only spaces gets the prompt
				// toast and nothing is sent.
				if (!userSendMessage.getText().toString().trim().equals("")) {

					// The follow-up goes to the group's answer id, and its content is the trimmed
					// text.
					issueParam.setAnswerID(issueDetailGroupVo.getAnswerID());
					issueParam.setContent(userSendMessage.getText().toString().trim());

					issueController.postIssuePump(issueParam.getSoaringParam(), new IssueSubmitListener() {

						@Override
						public void onSubmitSuccess(IssueVo issue) {
							ViewKit.showToast(SelfIssueDetailPumpActivity.this, "提交成功");

							// The field is cleared before finishing, and the detail screen reloads
							// in onResume to show the new follow-up.
							userSendMessage.setText("");
							finish();
						}

						@Override
						public void onSubmitFail() {
						}

					});
				} else {
					ViewKit.showToast(SelfIssueDetailPumpActivity.this, "请输入内容");
				}
			}
		});
		
		adoptAnswer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Adopts the whole group using its own request parameters, the same call the
				// detail screen makes, then finishes so the detail screen reloads; on failure it
				// shows the server's message and the screen stays open.
				issueController.putSetBestIdea(issueDetailGroupVo.getSoaringParam(), new OnIssueSetBestIdeaListener() {

					@Override
					public void onSucceedReceived() {
						ViewKit.showToast(SelfIssueDetailPumpActivity.this, getResources().getString(R.string.set_best_idea));
						finish();
					}

					@Override
					public void onErrorReceived(ErrorVo error) {
						ViewKit.showToast(SelfIssueDetailPumpActivity.this, error.getErrorMessage());
					}
				});
			}
		});
	}

	private void initImageOptions() {
		// Uses the same image settings as the detail screen: a 1000 ms delay, memory and disk
		// caching, RGB_565 decoding, a stretched scale and the placeholder for empty or failed
		// loads.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}
}
