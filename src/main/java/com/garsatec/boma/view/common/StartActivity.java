/*
 * A splash screen that loads data on a background thread and then routes to the next screen.
 * bindViews creates an advertisement request whose type depends on screen width, then starts
 * initApp. The worker thread fetches the advertisement and starts the advance action when the
 * network is up, loads the current pregnancy, keeps the splash visible for at least two seconds
 * and posts MSG_INIT_COMPLETE. The handler turns that message into goNext on the activity's
 * thread, which opens the advertisement, guide, first-input or home screen and finishes the
 * splash.
 */
package com.garsatec.boma.view.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.model.vo.AdvertisementsVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.NetKit;
import com.garsatec.kit.box.PreferenceKit;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity {
    /**
     * The message the handler waits for; the initApp thread sends it once.
     */
    public static final int MSG_INIT_COMPLETE = 1;
    private PregnancyController pregrancyController;
    private AdvanceController advanceController;
    
    private AdvertisementsVo advertisementsVo;
    private CommonController commonController;
    
    /**
     * Created with the activity, so handleMessage and goNext run on that thread rather than on the
     * worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == MSG_INIT_COMPLETE) {
                goNext();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_start_page_layout);
        
        init();
    }    
    
    @Override
    public void findViews() {
        this.pregrancyController = new PregnancyController(this);
        this.advanceController = new AdvanceController(this);
    }

    @Override
    public void bindViews() {
        this.commonController = new CommonController(this);
        advertisementsVo = new AdvertisementsVo();
        // The display width picks the ad picture type, which is stored in the request before
        // initApp reads its parameters.
        advertisementsVo.setType(commonController.getAdPicType(getWindowManager().getDefaultDisplay().getWidth()));
        
        this.initApp();
    }
        
    /**
     * 初始化APP
     */
    private void initApp() {        
        new Thread(new Runnable() {            
            @Override
            public void run() {
                //初始化开始时间
                long startTime = System.currentTimeMillis();

                //广告数据
                if(NetKit.isConnect(StartActivity.this)){
                    // Replaces the request object with the server result that goNext later reads;
                    // without a network connection goNext checks the request object's picture URL
                    // instead.
                    advertisementsVo = commonController.getAdvertisementsSyn(advertisementsVo.getSoaringParam());
                    
                    advanceController.asynAdvanceAction();
                }               
                
                //查询最新数据
                try {
                    // A failure here is only printed, so the splash still moves on.
                    pregrancyController.selectCurrentPregnancy(bomaApplication.getUserAgent().getUserId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //初始化结束时间，启动页至少显示两秒
                long endTime = System.currentTimeMillis();
                // Example: if loading took 500 ms, the thread sleeps 1500 ms; loading that takes
                // 2000 ms or more adds no wait.
                if((endTime - startTime) < 1000 * 2){
                    try {
                        Thread.sleep(1000 * 2 - (endTime - startTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                
                handler.sendEmptyMessage(MSG_INIT_COMPLETE);
                
                Thread.interrupted();
            }
        }).start();
    }
    
    /**
     * goNext 
     */
    private void goNext() {
        //判断是否为第一次使用
        int oldversionCode = PreferenceKit.getSharedPreferenceAsInt(this, "version_code", -1);
        // The literal string "null" is treated the same as a missing URL; any other non-empty URL
        // opens the advertisement page instead of the normal route.
        if(advertisementsVo != null && !JavaKit.isStringEmpty(advertisementsVo.getPicURL()) && !advertisementsVo.getPicURL().equals("null")){
            Intent intent = new Intent(this,AdvertisementActivity.class);
            intent.putExtra(AdvertisementActivity.AD_DATA, advertisementsVo);
            startActivity(intent);
        }else{
            // If the stored version code differs from the installed one, or is missing and read as
            // -1, the user goes to the guide screen.
            if(AndroidKit.getVersionCode(this) == oldversionCode) {
                // The first-input page opens only when no pregnancy is stored and the user id is 0
                // or less; otherwise the home page opens.
                if(JavaKit.isListEmpty(pregrancyController.selectPregnancyList()) 
                        && this.bomaApplication.getUserAgent().getUserId() <= 0) {
                    startActivity(new Intent(this, FirstInputActivity.class));
                } else {
                    startActivity(new Intent(this, HomeActivity.class));
                }
            } else {
                startActivity(new Intent(this, EducationGuidActivity.class));
            }
        } 
        
        // The splash closes on every route, so pressing back on the next screen does not return
        // here.
        finish();
    }
}
