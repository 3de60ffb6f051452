/*
 * Shows one question that the caller passes in as a serialized IssueVo: the author's avatar, name,
 * text and age, the praise and favorite counts, and the answers, which IssueController loads into
 * an IssueDetailAdapter. The praise and favorite taps send a toggle request. Only a success
 * callback flips issueVo's flag, changes its count by one and redraws through
 * setPraiseAndFavoriteBtn. issueVo is the one piece of state that the header, both tap handlers
 * and their callbacks read and change. A user whose id is not above zero is sent to LoginActivity
 * instead of sending a request.
 */
package com.garsatec.boma.view.issue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elvenor.umeng.share.SoaringShareContent;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.FavoriteController;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.callback.FavoriteListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.PraiseListener;
import com.garsatec.boma.model.adapter.IssueDetailAdapter;
import com.garsatec.boma.model.em.FavoriteType;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.boma.model.vo.IssueDetailGroupVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 問答详情界面
 * 
 */
public class IssueDetailActivity extends BaseActivity {

	/**
	 * Intent extra key under which a caller must put a Serializable IssueVo; bindViews
	 * dereferences it without a null check, so it must be present.
	 */
	public static final String ISSUE_VO = "issue_vo";

	/**
	 * Maps dietitian level numbers, starting at 1, to their label strings; handed to
	 * IssueDetailAdapter for the answer rows.
	 */
	private LinkedHashMap<Integer, String> dietitianLevelData;
	private IssueController issueController;
	private FavoriteController favoriteController;

	private SoaringShareContent shareContent;
	/**
	 * Starts empty and is given to the adapter; the detail reply replaces the adapter's list
	 * through setList rather than filling this one.
	 */
	private List<IssueDetailGroupVo> list;
	private Button shareButton;
	private Button goBackButton;
	private IssueDetailAdapter adapter;

	private CustomShapeImageView headPicture;

	private TextView userName;
	private TextView userIssueContent;
	private TextView minuteAgo;
	private TextView peopleNumber;
	private TextView praiseNumber;
	private TextView favoriteNumber;
	private TextView praiseBtn;
	private TextView favoriteBtn;

	private ListView listView;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private IssueParam issueParam;
	/**
	 * Its praised and favorited flags and counts are changed in place by the tap callbacks and
	 * read back by setPraiseAndFavoriteBtn.
	 */
	private IssueVo issueVo;
	/**
	 * Replaced by a new instance on every favorite tap.
	 */
	private FavoriteVo favoriteVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_detail_layout);
		// issueVo and the image options are set before init because bindViews reads both.
		issueVo = (IssueVo) getIntent().getSerializableExtra(ISSUE_VO);
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
		init();

		// The loading view stays up until the detail request made in bindViews answers, on success
		// or on error.
		showLoadingView();

	}

	@Override
	public void findViews() {
		// Creates the views, controllers, params and collections that bindViews uses, so this must
		// run before bindViews.
		goBackButton = (Button) findViewById(R.id.go_back_btn);
		shareButton = (Button) findViewById(R.id.issue_detail_share);
		headPicture = (CustomShapeImageView) findViewById(R.id.issue_detail_head_picture);
		userName = (TextView) findViewById(R.id.issue_detail_user_name);
		userIssueContent = (TextView) findViewById(R.id.issue_detail_user_issue_content);
		minuteAgo = (TextView) findViewById(R.id.issue_detail_minute_ago);
		peopleNumber = (TextView) findViewById(R.id.issue_detail_people_number);
		praiseNumber = (TextView) findViewById(R.id.issue_detail_fire_number);
		favoriteNumber = (TextView) findViewById(R.id.issue_detail_praise_number);
		listView = (ListView) findViewById(R.id.issue_detail_list);
		praiseBtn = (TextView) findViewById(R.id.issue_detail_praise);
		favoriteBtn = (TextView) findViewById(R.id.issue_detail_favorite);

		issueController = new IssueController(IssueDetailActivity.this);
		favoriteController = new FavoriteController(
				IssueDetailActivity.this);
		shareContent = new SoaringShareContent();
		issueParam = new IssueParam();
		favoriteVo = new FavoriteVo();

		list = new ArrayList<IssueDetailGroupVo>();
		dietitianLevelData = new LinkedHashMap<Integer, String>();
	}

	@Override
	public void bindViews() {
		issueParam.setQuestionId(issueVo.getQuestionID());
		issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());

		String[] dietitianLevel = getResources().getStringArray(
				R.array.dietitian_level);
		// The label at array index i gets key i + 1, so a three-entry array gives keys 1, 2 and 3.
		for (int i = 0; i < dietitianLevel.length; i++) {
			dietitianLevelData.put(i + 1, dietitianLevel[i]);
		}

		adapter = new IssueDetailAdapter(IssueDetailActivity.this, list,
				dietitianLevelData);

		imageLoader.displayImage(issueVo.getMemberHeadIcon() + "", headPicture,
				options, new SimpleImageLoadingListener());
		userName.setText(issueVo.getMemberName() + "");
		userIssueContent.setText(issueVo.getQuestion() + "");
		// getCreateDate must be non-null; its epoch milliseconds go to showTime.
		minuteAgo.setText(showTime(issueVo.getCreateDate().getTime()) + "");
		// First shows the answer count carried by the list item; the loaded answer list's size
		// replaces it once getIssueDetail succeeds.
		peopleNumber.setText(showTipNumber(
				getString(R.string.self_issue_detail_people),
				issueVo.getAnswerCount()));
		setPraiseAndFavoriteBtn();
		listView.setAdapter(adapter);

		goBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IssueDetailActivity.this.finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share body repeats the title, and the share image is decoded from share_icon
				// again on every tap.
				shareContent.setTitle(getIssueShareTitle());
				shareContent.setContent(shareContent.getTitle());
				shareContent.setContentUrl("http://www.share.example");
				shareContent.setImage(BitmapFactory.decodeResource(
						getResources(), R.drawable.share_icon));
				shareContent.setImageUrl("http://www.share.example");
				share(shareContent);
			}
		});
		
		// 点赞
		praiseBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user id above zero counts as logged in. Otherwise LoginActivity opens, and
				// because onActivityResult only calls super, the user must tap again after logging
				// in.
				if (bomaApplication.getUserAgent().getUserId() > 0) {
					// 从登录页回来后用户已变，按当前用户点赞
					issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
					// 如果点赞了,做取消赞处理
					if (issueVo.isPraised()) {
						// The flag and count change only in the success callback, so a failed
						// request leaves the button as it was and only shows the server's message.
						// Example: praised with count 5, then a cancel succeeds, giving unpraised
						// with count 4.
						issueController.putCancelPraisedOfQuestion(
								issueParam.getSoaringParam(), new PraiseListener() {
									
									@Override
									public void onSucceedReceived() {
										issueVo.setPraised(false);
										issueVo.setPraiseCount(issueVo.getPraiseCount() - 1);
										
										setPraiseAndFavoriteBtn();
										
										ViewKit.showToast(
												IssueDetailActivity.this,
												getString(R.string.issue_praised_cancel_succeed));
									}
									
									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										ViewKit.showToast(
												IssueDetailActivity.this,
												errorVo.getErrorMessage());
									}
								});
						// 没有点过赞，点赞
					} else {
						
						// Mirror of the cancel branch: unpraised with count 4, then a praise
						// succeeds, giving praised with count 5.
						issueController.putPriseQuestion(issueParam.getSoaringParam(), new PraiseListener() {
							
							@Override
							public void onSucceedReceived() {
								issueVo.setPraised(true);
								issueVo.setPraiseCount(issueVo.getPraiseCount() + 1);
								
								setPraiseAndFavoriteBtn();
								
								ViewKit.showToast(
										IssueDetailActivity.this,
										getString(R.string.issue_praised_succeed));
								
							}
							
							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								ViewKit.showToast(
										IssueDetailActivity.this,
										errorVo.getErrorMessage());
							}
						});
					}
				} else {
					Intent intent = new Intent(IssueDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, RequestCode.LOGIN_REQUEST);
				}
			}
		});
		
		// 收藏
		favoriteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bomaApplication.getUserAgent().getUserId() > 0) {
					// A fresh FavoriteVo per tap keeps an earlier add's collection date out of a
					// later delete request.
					favoriteVo = new FavoriteVo();
					favoriteVo.setType(FavoriteType.FAVORITE_TYPE_ISSUE);
					favoriteVo.setMemberId(bomaApplication.getUserAgent()
							.getUserId());
					favoriteVo.setSourceId(issueVo.getQuestionID());
					// The favorited flag picks delete or add. As with praise, the count moves by
					// one only after success, e.g. 3 becomes 2 on a delete.
					if (issueVo.isFavorited()) {
						favoriteController
								.deleteFavorite(
										favoriteVo.getSoaringParam(),
										new FavoriteListener() {
											
											@Override
											public void onSucceedReceived() {
												issueVo.setFavorited(false);
												issueVo.setFavoriteCount(issueVo.getFavoriteCount() - 1);
												
												setPraiseAndFavoriteBtn();
												
												ViewKit.showToast(
														IssueDetailActivity.this,
														getString(
																R.string.self_favorite_cancel_succeed));
											}
											
											@Override
											public void onErrorReceived(
													ErrorVo errorVo) {
												ViewKit.showToast(
														IssueDetailActivity.this,
														errorVo.getErrorMessage());
											}
										});
					} else {
						// Only the add request carries a collection date, the current time.
						favoriteVo.setCollectionDate(new Date(System
								.currentTimeMillis()));
						favoriteController
								.postFavorite(favoriteVo.getSoaringParam(),
										new FavoriteListener() {
											
											@Override
											public void onSucceedReceived() {
												issueVo.setFavorited(true);
												issueVo.setFavoriteCount(issueVo.getFavoriteCount() + 1);
												
												setPraiseAndFavoriteBtn();
												
												ViewKit.showToast(
														IssueDetailActivity.this,
														getString(
																R.string.self_favorite_succeed));
											}
											
											@Override
											public void onErrorReceived(
													ErrorVo errorVo) {
												ViewKit.showToast(
														IssueDetailActivity.this,
														errorVo.getErrorMessage());
											}
										});
					}
				} else {
					Intent intent = new Intent(IssueDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, RequestCode.LOGIN_REQUEST);
				}
			}
		});

		// Issued last, after all listeners are set, so the header is already filled while the
		// answers load.
		issueController.getIssueDetail(issueParam.getSoaringParam(),
				new ListObjectListener() {

					@Override
					public void onSucceedReceived(List<?> list) {
						// On a null list the adapter keeps its empty list; both branches dismiss
						// the loading view.
						if (list != null) {
							adapter.setList((List<IssueDetailGroupVo>) list);
							adapter.notifyDataSetChanged();
							// For example, an answer count of 7 on the item but 5 loaded groups
							// shows 5.
							peopleNumber
									.setText(showTipNumber(
											getString(R.string.self_issue_detail_people),
											adapter.getList().size()));
						}
						dismissLoadingView();
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						dismissLoadingView();
					}
				});
	}

	private void initImageOptions() {
		// One option set is shared by every displayImage call here. It sets the image_loading
		// placeholder for failures and empty URIs, resets the view before loading, waits 1000 ms
		// before loading, and caches in memory and on disk. It stretches images to the view and
		// uses RGB_565 at 2 bytes per pixel. The Handler binds to the thread that runs onCreate,
		// the main thread.
		options = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.image_loading)
				.showImageOnFail(R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_loading)
				.resetViewBeforeLoading(true).delayBeforeLoading(1000)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}

	/**
	 * 初始化点赞和收藏的相关UI
	 */
	private void setPraiseAndFavoriteBtn() {
		// 初始化点赞和收藏数量
		praiseNumber.setText(showNumber(issueVo.getPraiseCount()));
		// The praise count goes to the issue_detail_fire_number view and the favorite count to
		// issue_detail_praise_number; the view ids cross over, the values do not.
		favoriteNumber.setText(showNumber(issueVo.getFavoriteCount()));

		// A praised question shows the issue_detail_fire drawable; an unpraised one shows its _fan
		// variant. The favorite button follows the same rule below.
		if (issueVo.isPraised()) {
			praiseBtn.setBackgroundResource(R.drawable.issue_detail_fire);
		} else {
			praiseBtn.setBackgroundResource(R.drawable.issue_detail_fire_fan);
		}

		if (issueVo.isFavorited()) {
			favoriteBtn.setBackgroundResource(R.drawable.issue_detail_praise);
		} else {
			favoriteBtn
					.setBackgroundResource(R.drawable.issue_detail_praise_fan);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Only calls super, so a login result refreshes nothing; the tap handlers read the current
	 * user id on the next tap.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
