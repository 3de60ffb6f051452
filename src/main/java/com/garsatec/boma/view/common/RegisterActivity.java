/*
 * A sign-up wizard that shows each step as a fragment in a ViewPager, with a parallel list of
 * titles for the action bar. The agreement page is added first, and the other pages are appended
 * 200 ms later through the handler. Four body-data input pages are added only when no pregnancy
 * with id 0 is stored, and the register page always comes last. The next button stays disabled
 * until the agreement is checked, asks for a pregnancy name when leaving page 4, and on the last
 * page submits the pregnancy built by getNewPregnancy. A successful register callback closes the
 * activity with an OK result, while discarding closes it with a fail result.
 */
package com.garsatec.boma.view.common;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.fragment.account.RegisterFragment;
import com.garsatec.boma.fragment.account.RegisterLawFragment;
import com.garsatec.boma.fragment.common.InputBodyHeightFragment;
import com.garsatec.boma.fragment.common.InputDueDateFragment;
import com.garsatec.boma.fragment.common.InputNormalBodyWeightFragment;
import com.garsatec.boma.fragment.common.InputNowBodyWeightFragment;
import com.garsatec.boma.model.adapter.CommonFragmentPagerAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonAppDialog;
import com.garsatec.boma.view.widget.CreatePregnancyDialog;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, CompoundButton.OnCheckedChangeListener, BoolListener {
    /**
     * Index of the current-weight page when all six pages exist (0 agreement, 1 due date, 2
     * height, 3 pre-pregnancy weight, 4 current weight, 5 register); with only two pages pageIndex
     * never reaches 4, so no name is asked.
     */
    public static final int PREGNANCY_CREATE_PAGE_INDEX = 4;    
    /**
     * Zero-based position of the visible page; kept equal to the ViewPager's current item and used
     * to index titleList.
     */
    private int pageIndex = 0;
    private Button nextButton;
    private View backButton;
    private TextView titleTextView;
    private ViewPager viewPager;
    private CommonFragmentPagerAdapter fragmentAdapter;
    /**
     * Kept in the same order as titleList, so entry i of each list describes page i.
     */
    private List<Fragment> fragmentList;
    private List<String> titleList;
    
    private RegisterLawFragment lawFragment;    
    private InputDueDateFragment dueDateFragment;
    private InputBodyHeightFragment bodyHeightFragment;
    private InputNormalBodyWeightFragment normalBodyWeightFragment;
    private InputNowBodyWeightFragment nowBodyWeightFragment;
    private RegisterFragment registerFragment;
    
    /**
     * Set by the name dialog before leaving page 4 and copied into a newly built pregnancy; stays
     * null when that dialog is never shown.
     */
    private String pregnancyName;
    
    private PregnancyController pregnancyController;
    
    /**
     * Created with the activity, so message 0 sent by initCoreData appends the remaining pages on
     * the activity's thread after the delay.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if(msg.what == 0) {
                initOtherFragment();
            }
        };
    };
    
    /**
     * onCreate
     * 
     * @param savedInstanceState
     *            Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        
        init();
    }

    /**
     * findViews
     */
    @Override
    public void findViews() {
        this.backButton = this.findViewById(R.id.go_back_btn);        
        this.nextButton = (Button)this.findViewById(R.id.btn_next);
        this.titleTextView = (TextView)this.findViewById(R.id.action_bar_title);
        this.viewPager = (ViewPager)this.findViewById(R.id.core_viewpager);
        
        // The adapter starts empty and receives fragmentList in bindViews, then again after
        // initOtherFragment appends pages.
        this.fragmentAdapter = new CommonFragmentPagerAdapter(this.getSupportFragmentManager(),new ArrayList<Fragment>());           
        this.fragmentList = new ArrayList<Fragment>();
        
        this.titleList = new ArrayList<String>();
        
        this.pregnancyController = new PregnancyController(this);
        
        this.initCoreData();
    }
    
    /**
     * bindViews
     */
    @Override
    public void bindViews() {  
        // Needs initCoreData to have added the agreement title already, since pageIndex is 0 here.
        this.titleTextView.setText(this.titleList.get(this.pageIndex));
        this.backButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        // Stays disabled until the agreement checkbox reports checked in onCheckedChanged.
        this.nextButton.setClickable(false);
        this.nextButton.setBackgroundResource(R.drawable.baoma_bottom_button_gray);
        
        this.viewPager.setAdapter(this.fragmentAdapter);
        // 所有页面都保留，翻回时不重建页面，已选的日期和输入的数值不丢失
        this.viewPager.setOffscreenPageLimit(5);
        this.fragmentAdapter.setFragmentList(this.fragmentList);
        this.fragmentAdapter.notifyDataSetChanged();
        this.viewPager.setOnPageChangeListener(this);
    }
    
    /**
     * onClickListener
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.go_back_btn:
                // On the first page there is nothing to go back to, so the back button offers to
                // discard the whole registration.
                if(isPrePageExist()) {
                    prePage();
                }else{
                    showIsDiscardDialog();
                }
                break;
            case R.id.btn_next:
                // Example with six pages: on page 5 the test 5 + 1 < 6 fails, so the click submits
                // instead of paging.
                if(isNextPageExist()) {
                    // Leaving the current-weight page first requires a name; the dialog itself
                    // calls nextPage once a non-empty name is given.
                    if(isNeedCreatePregnancy()){
                        showInputNameDialog();
                    }else{
                        nextPage();
                    }                    
                }else{
                    // The loading view is shown only when registerAction accepts the request;
                    // onResult hides it again.
                    if(registerFragment.registerAction(getNewPregnancy()))
                        showLoadingView();
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 是否存在前一页
     * 
     * @return
     */
    public boolean isPrePageExist() {
        boolean result = false;
        
        if((this.pageIndex - 1 >= 0)){
            result = true;
        }
        
        return result;
    }
    
    /**
     * 是否存在后一页
     * 
     * @return
     */
    public boolean isNextPageExist() {
        boolean result = false;
        
        if((this.pageIndex + 1 < this.fragmentList.size())){
            result = true;
        }
        
        return result;
    }
    
    /**
     * 是否需要创建孕期
     * 
     * @return
     */
    public boolean isNeedCreatePregnancy() {
        boolean result = false;
     
        if(this.pageIndex == PREGNANCY_CREATE_PAGE_INDEX){
            result = true;
        }
        
        return result;
    }
    
    /**
     * nextPage
     */
    public void nextPage() {
        // pageIndex changes through the buttons, and onPageSelected keeps it in step with a swipe.
        this.pageIndex ++;
        this.viewPager.setCurrentItem(this.pageIndex, true);
    }
    
    /**
     * prePage
     */
    public void prePage() {
        this.pageIndex --;
        this.viewPager.setCurrentItem(this.pageIndex,true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        
    }

    @Override
    public void onPageSelected(int index) {
        // Swipes change the page without going through nextPage or prePage, so the index and the
        // title are resynced here on every selection.
        this.pageIndex = index;
        this.titleTextView.setText(""+this.titleList.get(index));
    }

    @Override
    public void onBackPressed() {
        showIsDiscardDialog();
    }
    
    /**
     * CheckedChangeListener
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button is clickable only while the agreement is accepted; unchecking greys it
        // out again.
        if(isChecked){
            this.nextButton.setBackgroundResource(R.drawable.btn_bottom_button_selector);
            this.nextButton.setClickable(true);
        }else{
            this.nextButton.setBackgroundResource(R.drawable.baoma_bottom_button_gray);
            this.nextButton.setClickable(false);//用户协议不同意
        }
    }

    /**
     * 注册结果
     */
    @Override
    public void onResult(boolean isSuccess) {
        this.dismissLoadingView();
        // On failure only the loading view is removed, leaving the user on the register page to
        // try again.
        if(isSuccess){
            // The result is set before finish so the caller receives REGISTER_RESULT_OK.
            setResult(RequestCode.REGISTER_RESULT_OK);
            RegisterActivity.this.finish();
        }
    }
    
    /*
     * 加载数据
     */
    public void initCoreData() {
        lawFragment = new RegisterLawFragment();
        // Each add to fragmentList is paired with an add to titleList to keep their indices
        // aligned.
        this.fragmentList.add(lawFragment);this.titleList.add(getString(R.string.agreement_statement));
        
        lawFragment.setOnCheckedChangeListener(this);
        
        // Until message 0 is handled, the pager holds only the agreement page.
        this.handler.sendEmptyMessageDelayed(0, 200);
    }
  
    /*
     * 初始化其余页面
     */
    public void initOtherFragment() {
        // A stored pregnancy with id 0 makes the body-data pages unnecessary, which leaves two
        // pages: agreement and register.
        if(this.pregnancyController.selectPregnancyById(0) == null){
            dueDateFragment = new InputDueDateFragment();
            bodyHeightFragment = new InputBodyHeightFragment();
            normalBodyWeightFragment = new InputNormalBodyWeightFragment();
            nowBodyWeightFragment = new InputNowBodyWeightFragment();
            
            fragmentList.add(dueDateFragment);
            fragmentList.add(bodyHeightFragment);
            fragmentList.add(normalBodyWeightFragment);
            fragmentList.add(nowBodyWeightFragment);
            
            this.titleList.add(getString(R.string.common_input_due_date));
            this.titleList.add(getString(R.string.common_input_height));
            this.titleList.add(getString(R.string.common_input_pre_weight));
            this.titleList.add(getString(R.string.common_input_latest_weight));
        }
    
        // The register page is always last, so isNextPageExist returns false only on it.
        registerFragment = new RegisterFragment();
        fragmentList.add(registerFragment);this.titleList.add(getString(R.string.first_input_register));
        
        this.registerFragment.setOnRegisterResultListener(this);
        
        // Hands the grown list to the adapter and notifies it so the new pages become reachable.
        fragmentAdapter.setFragmentList(this.fragmentList);
        fragmentAdapter.notifyDataSetChanged();
    }
    
    /**
     * 返回确认提示
     */
    public void showIsDiscardDialog() {
        CommonAppDialog.Builder builder = new CommonAppDialog.Builder(this);
        builder.setMessage(getString(R.string.common_is_discard)).setPositiveButton(
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming tells the caller that registration was abandoned; the
                        // negative button only closes the dialog.
                        setResult(RequestCode.REGISTER_RESULT_FAIL);
                        RegisterActivity.this.finish();
                    }
                }).setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
    
    /**
     * 输入孕期名称
     */
    public void showInputNameDialog() {
        CreatePregnancyDialog.Builder builder = new CreatePregnancyDialog.Builder(this);
        builder.setPositiveButton(
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An empty name shows a tip and neither dismisses the dialog nor advances the
                    // page.
                    if(!JavaKit.isStringEmpty(builder.getInputContent())) {
                        dialog.dismiss();  
                        pregnancyName = builder.getInputContent();
                        nextPage();
                    }else{
                        ViewKit.showToast(RegisterActivity.this, getResources().getString(R.string.create_pregnancy_dialog_tip));
                    }
                }
            }).create().show();
    }
    
    public PregnancyVo getNewPregnancy() {
        // An existing id-0 pregnancy is submitted as it is; otherwise a new one is assembled from
        // the input pages, which initOtherFragment created only in that same case.
        PregnancyVo newPregnancy = this.pregnancyController.selectPregnancyById(0);
        if(newPregnancy == null){
            newPregnancy = new PregnancyVo();

            // The values come from the four input fragments and the name dialog, and the record
            // date is the submit time in epoch milliseconds.
            newPregnancy.setId(0);
            newPregnancy.setMemberId(this.bomaApplication.getUserAgent().getUserId());
            newPregnancy.setDueDate(dueDateFragment.getDueDate());
            newPregnancy.setLmpDate(dueDateFragment.getLmpDate());
            newPregnancy.setHeight(bodyHeightFragment.getHeight());        
            newPregnancy.setProgestationalWeight(normalBodyWeightFragment.getWeight());
            newPregnancy.setCurrentWeight(nowBodyWeightFragment.getWeight());
            newPregnancy.setName(pregnancyName);
            newPregnancy.setRecordDate(System.currentTimeMillis());
        }
        
        return newPregnancy;
    }
}
