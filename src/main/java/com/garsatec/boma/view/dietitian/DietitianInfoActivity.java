/*
 * Shows one dietitian's profile and a paged list of that dietitian's answers. findViews looks up
 * the widgets, and bindViews needs them. bindViews builds one DietitianParam from the id passed in
 * the launching intent and sends two requests through DieticianController. The profile request's
 * callback fills the header text, the row of rating hearts and the certification badge. The answer
 * request fetches answers sorted by praise. The first answer request and every later pull-up share
 * one DietitianParam and one listener, so the page index held in that parameter is the state that
 * moves paging forward or back.
 */
package com.garsatec.boma.view.dietitian;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.DieticianController;
import com.garsatec.boma.controller.callback.DieticianListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.model.adapter.DieticianAnswerAdapter;
import com.garsatec.boma.model.param.DietitianParam;
import com.garsatec.boma.model.vo.DieticianAnswerVo;
import com.garsatec.boma.model.vo.DietitianVo;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 营养师详细信息页面
 *
 */
public class DietitianInfoActivity extends BaseActivity {

    private Button goBackButton;

    /**
     * 营养师头像
     */
    private CustomShapeImageView dietitianInfoHead;
    /**
     * 营养师名字
     */
    private TextView dietitianInfoName;
    /**
     * 营养师身份
     */
    private TextView dietitianInfoIdentity;
    /**
     * 营养师身份徽章
     */
    private TextView dietitianInfoIdentityLevel;
    /**
     * 营养师简介
     */
    private TextView dietitianInfoIntroduce;
    /**
     * 营养师等级
     */
    private LinearLayout dietitianLevelLayout;
    /**
     * 营养师认证标识
     */
    private TextView dietitianAuthenticat;

    /**
     * 科室
     */
    private TextView dietitianStaffType;

    private PullToRefreshListView pullListView;
    private ListView listView;

    /**
     * Backing list handed to the adapter when it is constructed; the answer listener appends
     * through adapter.getDieticianAnswerVoList() instead of this field.
     */
    private List<DieticianAnswerVo> list;

    /**
     * Intent extra key under which callers pass the dietitian id as an int.
     */
    public final static String DIETICIAN_ID = "dietician_id";

    private int dieticianID;

    private DieticianController dieticianController;

    /**
     * Maps 1-based level numbers to the level names from the dietitian_level string array.
     */
    private LinkedHashMap<Integer, String> dietitianLevelData;

    /**
     * The one parameter object used by the profile request and every answer page; the answer
     * listener and the refresh listener both change its page index.
     */
    private DietitianParam dietitianParam;

    private DieticianAnswerAdapter adapter;

    private DisplayImageOptions options;

    private ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dietitian_info_layout);
        // A missing extra yields 0, which then goes into both requests as the dietitian id.
        dieticianID = getIntent().getIntExtra(DIETICIAN_ID, 0);
        init();
    }

    @Override
    public void findViews() {
        goBackButton = (Button) findViewById(R.id.go_back_btn);
        dietitianInfoHead = (CustomShapeImageView) findViewById(R.id.dietitian_info_head);
        dietitianInfoName = (TextView) findViewById(R.id.dietitian_info_name);
        dietitianInfoIdentity = (TextView) findViewById(R.id.dietitian_info_identity);
        dietitianInfoIdentityLevel = (TextView) findViewById(R.id.dietitian_info_identity_level);
        dietitianInfoIntroduce = (TextView) findViewById(R.id.dietitian_info_introduce);
        dietitianStaffType = (TextView) findViewById(R.id.dietitian_staff_type);
        dietitianAuthenticat = (TextView) findViewById(R.id.dietitian_authenticat);
        dietitianLevelLayout = (LinearLayout) findViewById(R.id.dietitian_level_layout);

        pullListView = (PullToRefreshListView) findViewById(R.id.dietitian_answer_list);
        // The inner ListView of the pull-to-refresh wrapper; the adapter is set on this view, not
        // on the wrapper.
        listView = pullListView.getRefreshableView();
    }

    @Override
    public void bindViews() {
        dieticianController = new DieticianController(this);
        dietitianParam = new DietitianParam();
        list = new ArrayList<DieticianAnswerVo>();
        adapter = new DieticianAnswerAdapter(this, list);

        dietitianParam.setDieticianId(dieticianID);
        // The answers come sorted by praise count.
        dietitianParam.setSortType(DietitianParam.SORT_TYPE_PRAISE);

        imageLoader = ImageLoader.getInstance();
        initImageOptions();

        String[] dietitianLevel = getResources().getStringArray(R.array.dietitian_level);

        dietitianLevelData = new LinkedHashMap<Integer, String>();

        // Keys start at 1, not 0: an array of three names yields keys 1, 2 and 3.
        for (int i = 0; i < dietitianLevel.length; i++) {
            dietitianLevelData.put(i + 1, dietitianLevel[i]);
        }

        // Only pulling up from the bottom triggers onRefresh, so the list only ever asks for later
        // pages and never reloads the first.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);

        goBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The profile request takes the getSoaringParam() form of the parameter and is sent before
        // the member id is set below.
        dieticianController.getDietitianDetail(dietitianParam.getSoaringParam(),
                new DieticianListener() {

            @Override
            public void onSucceedReceived(DietitianVo result) {
                if (null != result) {
                    // Concatenating with "" turns the value into a String before it reaches the
                    // loader; the same is done for the staff type below.
                    imageLoader.displayImage("" + result.getHeadIcon(), dietitianInfoHead, options,
                            new SimpleImageLoadingListener());

                    dietitianInfoName.setText(result.getUserName());
                    dietitianInfoIdentityLevel.setText(result.getLevelName());
                    dietitianInfoIdentity.setText(result.getEmployer());
                    dietitianStaffType.setText("" + result.getStaffType());
                    dietitianInfoIntroduce.setText(result.getIntroduction());

                    // Always adds five hearts, and the first getSystemLevel() of them are filled.
                    // For example, level 3 fills i = 0, 1 and 2 and leaves i = 3 and 4 empty;
                    // level 0 or below fills none, and level 5 or above fills all five.
                    for (int i = 0; i < 5; i++) {
                        TextView textView = new TextView(DietitianInfoActivity.this);

                        if (i <= (result.getSystemLevel() - 1)) {
                            textView.setBackgroundResource(
                                    R.drawable.personal_information_heart);
                        } else {
                            textView.setBackgroundResource(
                                    R.drawable.personal_information_theheart);
                        }

                        // Each heart is 10 by 9 units scaled through DisplayKit, with a scaled
                        // 2-unit right margin as the gap.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                DisplayKit.getScaleValue(DietitianInfoActivity.this, 10),
                                DisplayKit.getScaleValue(DietitianInfoActivity.this, 9));

                        params.setMargins(0, 0,
                                DisplayKit.getScaleValue(DietitianInfoActivity.this, 2), 0);

                        // Views are appended to whatever the layout already holds; nothing here
                        // clears it first.
                        dietitianLevelLayout.addView(textView, params);
                    }

                    if (result.isCertificate()) {
                        dietitianAuthenticat.setBackgroundResource(
                                R.drawable.dietitian_info_approve);
                    } else {
                        dietitianAuthenticat.setBackgroundResource(
                                R.drawable.dietitian_info_unautherized);
                    }
                }
            }

            @Override
            public void onErrorReceived(ErrorVo error) {
                // A failed profile request only shows the error message as a toast, and the header
                // keeps its layout defaults.
                ViewKit.showToast(DietitianInfoActivity.this, error.getErrorMessage());
            }
        });

        // A user id that is zero or negative is sent as 0. This must run before the
        // getDieticianAnswer call below, because that request reads the member id from the same
        // parameter.
        if (bomaApplication.getUserAgent().getUserId() > 0) {
            dietitianParam.setMemberId(bomaApplication.getUserAgent().getUserId());
        } else {
            dietitianParam.setMemberId(0);
        }

        final ListObjectListener answerListener = new ListObjectListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceedReceived(List<?> objects) {

                if (null != objects) {
                    // The unchecked cast relies on the controller delivering DieticianAnswerVo
                    // items. They are appended after the rows already shown, so each page extends
                    // the list.
                    adapter.getDieticianAnswerVoList().addAll((List<DieticianAnswerVo>) objects);
                    adapter.notifyDataSetChanged();
                }
                // A page that failed (null) or came back empty is asked for again on the next pull.
                if (null == objects || objects.isEmpty()) {
                    dietitianParam.setPageIndex(dietitianParam.getPageIndex() - 1);
                }
                // Ends the pull indicator for every success callback, including null or empty
                // pages.
                pullListView.onRefreshComplete();

            }

            // Errors are ignored here: no toast, and the page index is not rolled back.
            @Override
            public void onErrorReceived(ErrorVo error) {
            }
        };
        // Requests the first page with the page index the parameter holds at this point.
        dieticianController.getDieticianAnswer(dietitianParam, answerListener);

        // Pulling up at the end of the list asks for the next page of answers.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The index is increased before the request; the listener lowers it again if the
                // page comes back null or empty.
                dietitianParam.setPageIndex(dietitianParam.getPageIndex() + 1);
                dieticianController.getDieticianAnswer(dietitianParam, answerListener);
            }
        });
    }

    /**
     * Fail and empty-URI cases both show image_loading. Loads start after a 1000 ms delay on a
     * reset view, and results are cached in memory and on disk. RGB_565 uses 2 bytes per pixel and
     * has no alpha channel. EXIF orientation is applied. The Handler is bound to the looper of the
     * thread that calls this method.
     */
    private void initImageOptions() {
        options = new DisplayImageOptions.Builder()
        .showImageOnFail(R.drawable.image_loading)
        .showImageOnFail(R.drawable.image_loading)
        .showImageForEmptyUri(R.drawable.image_loading)
        .resetViewBeforeLoading(true).delayBeforeLoading(1000).cacheInMemory(true)
        .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
        .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
        .displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
    }

}
