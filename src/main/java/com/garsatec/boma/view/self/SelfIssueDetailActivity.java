/*
 * Shows one of the user's own questions with the answer groups it has received, and lets the user
 * adopt an answer, share the question or ask the platform for help. The question arrives as a
 * serialized IssueVo, and its id goes into issueParam, which the detail and dispute requests send.
 * getIssueDetail loads the groups into SelfIssueDetailAdapter and refreshes the answer count, both
 * at the end of bindViews and on each onResume. A group's follow-up action opens
 * SelfIssueDetailPumpActivity with that group and the question; adopting calls setBestIdea, which
 * reloads the groups on success.
 */
package com.garsatec.boma.view.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.OnIssueSetBestIdeaListener;
import com.garsatec.boma.controller.callback.OnPumpChengedListener;
import com.garsatec.boma.controller.callback.QuestionDisputeListener;
import com.garsatec.boma.model.adapter.SelfIssueDetailAdapter;
import com.garsatec.boma.model.em.IssueStatus;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SelfIssueDetailActivity extends BaseActivity {

	/**
	 * Intent extra key for the serialized IssueVo, read here and also used when launching the
	 * follow-up screen.
	 */
	public static final String ISSUE_VO = "issue_vo";

	private IssueParam issueParam;

	private IssueVo issueVo;

	/**
	 * Starts empty and is handed to the adapter; loaded results later replace the adapter's list
	 * through setList rather than filling this one.
	 */
	private List<IssueDetailGroupVo> list;
	
	/**
	 * Maps a 1-based dietitian level number to its label from the dietitian_level string array,
	 * for the adapter to look up.
	 */
	private LinkedHashMap<Integer, String> dietitianLevelData;

	private DisplayImageOptions options;
	
	private ImageLoader imageLoader;

	private IssueController issueController;
	
	private Button shareButton;

	private Button goBackButton;
	
	private Button helpPlatformButton;
	
	private Button helpPlatformTipButton;
	
	private RelativeLayout helpPlatformTipLayout;

	private CustomShapeImageView headPicture;

	private TextView userName;

	private TextView userIssueContent;

	private TextView userTime;

	private TextView peopleNumber;

	private ListView issueDetialList;
	
	private SelfIssueDetailAdapter adapter;
	
	/**
	 * A single instance reused by every share tap, with all of its fields overwritten on each
	 * click.
	 */
	private SoaringShareContent shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_issue_detail_layout);
		issueVo = (IssueVo) getIntent().getSerializableExtra(ISSUE_VO);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		init();
	}

	@Override
	public void findViews() {
		shareButton = (Button) findViewById(R.id.self_issue_detail_share);
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		headPicture = (CustomShapeImageView) findViewById(R.id.self_issue_head);
		userName = (TextView) findViewById(R.id.self_issue_detail_user_name);
		userIssueContent = (TextView) findViewById(R.id.issue_detail_user_issue_content);
		userTime = (TextView) findViewById(R.id.self_issue_detail_minute_ago);
		peopleNumber = (TextView) findViewById(R.id.self_issue_detail_people_number);
		issueDetialList = (ListView) findViewById(R.id.self_issue_detail_list);
		helpPlatformButton = (Button) findViewById(R.id.help_platform_btn);
		helpPlatformTipButton = (Button) findViewById(R.id.help_platform_tip_detail_btn);
		helpPlatformTipLayout = (RelativeLayout) findViewById(R.id.help_platform_tip_detail_layout);
		issueController = new IssueController(this);
		shareContent = new SoaringShareContent();
		issueParam = new IssueParam();
		list = new ArrayList<IssueDetailGroupVo>();
		dietitianLevelData = new LinkedHashMap<Integer, String>();
	}

	@Override
	public void bindViews() {
		// Set once here; each later call to issueParam.getSoaringParam carries this question id.
		issueParam.setQuestionId(issueVo.getQuestionID());
		String[] dietitianLevel = getResources().getStringArray(R.array.dietitian_level);
		// Keys start at 1, so a three-entry array gives keys 1, 2 and 3 for the first, second and
		// third labels.
		for(int i = 0 ; i < dietitianLevel.length ; i ++) {
			dietitianLevelData.put(i + 1, dietitianLevel[i]);
		}
		// The adapter is built with the still-empty list, so the screen shows no groups until
		// getIssueDetail succeeds.
		adapter = new SelfIssueDetailAdapter(this, list,dietitianLevelData,issueVo);
		imageLoader.displayImage(issueVo.getMemberHeadIcon() + "", headPicture, options,
				new SimpleImageLoadingListener());
		userName.setText(issueVo.getMemberName() + "");
		userIssueContent.setText(issueVo.getQuestion() + "");
		// Only the date is shown, not the time since the question was asked. For example, a
		// question created on any day shows as that day in yyyy-MM-dd form, with no time.
		userTime.setText(DateKit.dateConvertStringByPattern(issueVo.getCreateDate(), "yyyy-MM-dd"));
		// The first count comes from the passed-in question; a successful load replaces it with
		// the number of groups returned.
		peopleNumber.setText(showTipNumber(getString(R.string.self_issue_detail_people), issueVo.getAnswerCount()));
		// Platform help is only offered once the question is at least two days old
		if (System.currentTimeMillis() - issueVo.getCreateDate().getTime() < 1000 * 60 * 60 * 24 * 2) {
			// The limit is 1000·60·60·24·2 = 172,800,000 ms; a question created 36 hours ago
			// (129,600,000 ms) is below it, so both help buttons are hidden.
			helpPlatformButton.setVisibility(View.INVISIBLE);
			helpPlatformTipButton.setVisibility(View.INVISIBLE);
		}
		
		// ISSUE_CREATE gets the normal help background and status 3 the pressed one; any other
		// status keeps the layout's default background.
		if(issueVo.getStatus() == IssueStatus.ISSUE_CREATE) {
			helpPlatformButton.setBackgroundResource(R.drawable.self_issue_detail_platform);
		} else if (issueVo.getStatus() == 3) {
			helpPlatformButton.setBackgroundResource(R.drawable.self_issue_detail_pressed);
		}
		issueDetialList.setAdapter(adapter);
		
		adapter.setOnPumpChengedListener(new OnPumpChengedListener() {
			
			@Override
			public void onPump(IssueDetailGroupVo group) {
				Intent intent = new Intent(SelfIssueDetailActivity.this, SelfIssueDetailPumpActivity.class);
				intent.putExtra(SelfIssueDetailPumpActivity.ISSUE_DETAIL_GROUP_VO, group);
				// The count is reset to the number of loaded groups so the follow-up screen shows
				// the same figure as this list.
				issueVo.setAnswerCount(adapter.getList().size());
				intent.putExtra(SelfIssueDetailActivity.ISSUE_VO, issueVo);
				startActivity(intent);
			}
			
			@Override
			public void onAdopt(IssueDetailGroupVo group) {
				setBestIdea(group);
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The question title is used as both title and body; the icon is decoded from
				// resources again on each tap.
				shareContent.setTitle(getIssueShareTitle());
				shareContent.setContent(shareContent.getTitle());
				shareContent.setContentUrl("http://www.app-site.example");
				shareContent.setImage(BitmapFactory.decodeResource(SelfIssueDetailActivity.this.getResources(),
						R.drawable.share_icon));
				shareContent.setImageUrl("http://www.app-site.example");
				share(shareContent);
			}
		});

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		helpPlatformTipButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips the tip panel between visible and invisible.
				if (helpPlatformTipLayout.getVisibility() == View.VISIBLE) {
					helpPlatformTipLayout.setVisibility(View.INVISIBLE);
				} else {
					helpPlatformTipLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		helpPlatformButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dispute request is sent only while the question is in ISSUE_CREATE; on
				// success just the button background changes to the pressed state.
				if(issueVo.getStatus() == IssueStatus.ISSUE_CREATE) {
					issueController.putQuestionDispute(issueParam.getSoaringParam(), new QuestionDisputeListener() {
						
						@Override
						public void onSucceedReceived() {
							helpPlatformButton.setBackgroundResource(R.drawable.self_issue_detail_pressed);
						}
						
						@Override
						public void onErrorReceived(ErrorVo error) {
							
						}
					});
				}
			}
		});
		
		getIssueDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here brings in changes made on the follow-up screen, which finishes itself
		// after a follow-up is posted or an answer is adopted.
		getIssueDetail();
	}
	
	/**
	 * Adopts the given group through its own request parameters, shows a toast, and on success
	 * reloads the groups so the adopted state is shown; on failure it shows the server's error
	 * message.
	 */
	private void setBestIdea(IssueDetailGroupVo issueDetailGroupVo) {

		issueController.putSetBestIdea(issueDetailGroupVo.getSoaringParam(), new OnIssueSetBestIdeaListener() {

			@Override
			public void onSucceedReceived() {
				ViewKit.showToast(SelfIssueDetailActivity.this, getResources().getString(R.string.set_best_idea));
				getIssueDetail();
			}

			@Override
			public void onErrorReceived(ErrorVo error) {
				ViewKit.showToast(SelfIssueDetailActivity.this, error.getErrorMessage());
			}
		});
	}
	
	/**
	 * Fetches the answer groups for the question id held in issueParam and, on success, swaps them
	 * into the adapter and updates the people count with the number of groups.
	 */
	private void getIssueDetail() {
		issueController.getIssueDetail(issueParam.getSoaringParam(), new ListObjectListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSucceedReceived(List<?> result) {
				// A null result leaves the current list and count as they are.
				if(result != null) {
					adapter.setList((List<IssueDetailGroupVo>) result);
					adapter.notifyDataSetChanged();
					peopleNumber.setText(showTipNumber(getString(R.string.self_issue_detail_people),result.size()));
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo error) {
				
			}
		});
		
	}

	private void initImageOptions() {
		// Images wait 1000 ms before loading and are cached in memory and on disk. They are
		// decoded as RGB_565 (2 bytes per pixel) and stretched to the view. The placeholder
		// replaces the old image before each load and also shows for empty URIs and failures. The
		// Handler is created on the thread that runs onCreate.
		options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading).showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
	}

}
