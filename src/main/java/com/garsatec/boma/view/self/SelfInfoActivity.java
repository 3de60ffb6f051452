/*
 * Shows and edits the signed-in member's profile: nickname, masked mobile, e-mail, age, number of
 * pregnancies, home city, ethnicity, food restrictions and allergies, plus points, level hearts
 * and a completeness bar. findViews builds the views, controllers and request objects, and
 * bindViews fills them with the user id before starting the profile, points, city list and upload
 * token requests. The form starts read-only. The edit button or the avatar turns on edit mode, and
 * submit validates the form and saves it through MemberController. If a cropped photo was picked,
 * submit also uploads it with the Qiniu token. City, ethnicity and photo choices come back through
 * onActivityResult into fields that submit reads.
 */
package com.garsatec.boma.view.self;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qiniu.auth.Authorizer;
import com.qiniu.io.IO;
import com.qiniu.rs.CallBack;
import com.qiniu.rs.CallRet;
import com.qiniu.rs.PutExtra;
import com.qiniu.rs.UploadCallRet;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.MemberController;
import com.garsatec.boma.controller.QiniuController;
import com.garsatec.boma.controller.callback.CityVersionListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.PointsListener;
import com.garsatec.boma.controller.callback.QiniuGetTokenListener;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.param.QiniuParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PointVo;
import com.garsatec.boma.model.vo.ProvinceVo;
import com.garsatec.boma.model.vo.QiniuTokenVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.common.CommonSelectNationActivity;
import com.garsatec.boma.view.common.CommonSelectProvinceActivity;
import com.garsatec.boma.view.widget.DialogSelector;
import com.garsatec.kit.box.CameraKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.VerifyKit;
import com.garsatec.kit.box.ViewKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户修改个人信息界面
 */
public class SelfInfoActivity extends BaseActivity {
	
	/**
	 * Ethnicity names read from the nation string array in bindViews. They are passed to the
	 * nation selector through an ArrayList cast, so the list must stay an ArrayList.
	 */
	private List<String> nationList;
	
	/**
	 * Profile being shown and edited. It starts as a blank object holding only the user id and is
	 * replaced by each successful profile response. Submit then overwrites its fields from the
	 * form before saving.
	 */
	private MemberVo memberVo;
	
	/**
	 * Carries the city list version: it is set to 1 first, then to the version the server reports,
	 * before the city list itself is requested.
	 */
	private ProvinceVo cityGroupVo;
	
	/**
	 * Request for the Qiniu upload token, filled with the user id and source type 1 in bindViews.
	 */
	private QiniuParam param;
	
	/**
	 * Stays null until the token request succeeds; in that case startUpload builds its Authorizer
	 * without setting a token.
	 */
	private QiniuTokenVo qiniuTokenVo;
	
	private CommonController commonController;
	private MemberController memberController;
	
	private QiniuController qiniuController;
	
	/**
	 * City id sent on save. It is filled from the profile response and overwritten by the province
	 * selector, where a missing extra gives 0.
	 */
	private int cityId;
	
	/**
	 * Provinces with their cities, appended by getCityList and handed to the province selector; it
	 * is empty until the city response arrives.
	 */
	private List<ProvinceVo> provinceList;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private PointVo pointVo;
	
	/**
	 * Full mobile number from the profile; only a masked form of it is displayed.
	 */
	private String mobile;
	
	public TextView personalName;
	
	public TextView personalPoints;
	
	public TextView personalNation;
	
	public CustomShapeImageView personalHead;
	
	public LinearLayout personalPointnumber;
	
	public EditText personalNickname;
	
	public EditText personalMobile;
	
	public EditText personalCertainfoods;
	
	public EditText personalMail;
	
	public EditText personalAge;
	
	public EditText personalGravidity;
	
	public EditText personalAllergy;
	
	public ToggleButton avoidFoodBtn;
	
	public ToggleButton allergyBtn;
	
	public LinearLayout personalCertainFoodsLayout;
	
	public LinearLayout personalAllergyLayout;
	
	public Button submitBtn;
	
	public Button goBackBtn;
	
	public LinearLayout personalCityLayout;
	
	public LinearLayout personalNationLayout;
	
	public TextView homeTown;
	
	public RelativeLayout personalInfoProgressLayout;
	
	public LinearLayout personalLevelLayout;
	
	public RelativeLayout personalPointLayout;
	
	public ScrollView personalScrollview;
	
	/**
	 * Path of the cropped avatar image. It is set only by the crop result, and a non-empty value
	 * makes submit start an upload.
	 */
	private String personalHeadFilePath;
	
	public Button editBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before anything looks up views from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_personal_info_layout);
		init();
	}

	
	@Override
	public void findViews() {
		// Besides looking up views, this creates the controllers, request objects and lists that
		// bindViews and the callbacks use, so it has to run before them.
		personalName = (TextView) findViewById(R.id.personal_name);
		personalPoints = (TextView) findViewById(R.id.personal_points);
		/*添加居住地*/
		homeTown = (TextView) findViewById(R.id.personal_city);
		personalNation = (TextView) findViewById(R.id.personal_nation);
		personalHead = (CustomShapeImageView) findViewById(R.id.personal_head_portraits);
		personalPointnumber = (LinearLayout) findViewById(R.id.personal_point_number);
		personalCertainFoodsLayout = (LinearLayout) findViewById(R.id.personal_certain_foods_layout);
		personalAllergyLayout = (LinearLayout) findViewById(R.id.personal_allergy_layout);
		/*添加居住地、国族*/
		personalCityLayout = (LinearLayout) findViewById(R.id.personal_info_city_layout);
		personalNationLayout = (LinearLayout) findViewById(R.id.personal_info_nation_layout);
		
		personalLevelLayout = (LinearLayout) findViewById(R.id.member_level_layout);
		personalPointLayout = (RelativeLayout) findViewById(R.id.personal_point_layout);
		personalInfoProgressLayout = (RelativeLayout) findViewById(R.id.personal_info_progress_layout);
		
		personalNickname = (EditText) findViewById(R.id.personal_nickname);
		personalMobile = (EditText) findViewById(R.id.personal_mobile);
		personalMail = (EditText) findViewById(R.id.personal_mail);
		personalAge = (EditText) findViewById(R.id.personal_age);
		personalGravidity = (EditText) findViewById(R.id.personal_gravidity);
		personalCertainfoods = (EditText) findViewById(R.id.personal_certain_foods);
		personalAllergy = (EditText) findViewById(R.id.personal_allergy);
		
		avoidFoodBtn = (ToggleButton) findViewById(R.id.personal_switcher_avoid_certain_foods);
		allergyBtn = (ToggleButton) findViewById(R.id.personal_switcher_allergy);
		goBackBtn = (Button) findViewById(R.id.personal_go_back);
		submitBtn = (Button) findViewById(R.id.personal_submit_btn);
		editBtn = (Button) findViewById(R.id.edit_btn);
		
		personalScrollview = (ScrollView) findViewById(R.id.self_personal_scrollview);
		
		memberController = new MemberController(this);
		commonController = new CommonController(this);
		qiniuController = new QiniuController(this);
		
		memberVo = new MemberVo();
		pointVo = new PointVo();
		cityGroupVo = new ProvinceVo();
		param = new QiniuParam();
		imageLoader = ImageLoader.getInstance();
		
		provinceList = new ArrayList<ProvinceVo>();
		
		nationList = new ArrayList<String>();
		
		// The options must exist before setPersonalInfo asks the loader to show the avatar.
		initImageOptions();
	}
	
	@Override
	public void bindViews() {
		
		/* 初始化加载获取城市列表最新版本 */
		cityGroupVo.setVersion(1);
		
		// Every request object is keyed by the signed-in user's id, which must be set before the
		// requests below go out.
		memberVo.setId(bomaApplication.getUserAgent().getUserId());
		pointVo.setMemberId(bomaApplication.getUserAgent().getUserId());
		
		param.setId(bomaApplication.getUserAgent().getUserId());
		param.setSourceType(1);
		
		// Both calls are asynchronous, so the profile and the city list can arrive in either
		// order. The city callback refreshes the completeness bar once the home town name is
		// known.
		setPersonalInfo();
		getCityList();
		
		/*从资源文件中获取各民族名称*/
		String[] nation = getResources().getStringArray(R.array.nation);
		for(int i=0;i<nation.length;i++){
			nationList.add(nation[i]);
		}
		
		// This applies the toggles' state as the layout defines it; setPersonalInfo applies the
		// stored values once the profile arrives.
		if(avoidFoodBtn.isChecked()){
			personalCertainFoodsLayout.setVisibility(View.VISIBLE);
		}else{
			personalCertainFoodsLayout.setVisibility(View.GONE);
		}
		
		if(allergyBtn.isChecked()){
			personalAllergyLayout.setVisibility(View.VISIBLE);
		}else{
			personalAllergyLayout.setVisibility(View.GONE);
		}
		
		// Tapping the avatar also switches to edit mode, so the picked photo goes out with the
		// next submit.
		personalHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editBtn.setVisibility(View.GONE);
				submitBtn.setVisibility(View.VISIBLE);
				setPersonalInfoEditStatus(true);
				selectPicture();
			}
		});
		
		avoidFoodBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					personalCertainFoodsLayout.setVisibility(View.VISIBLE);
				} else{
					personalCertainFoodsLayout.setVisibility(View.GONE);
				} 
			}

		});
		
		allergyBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					personalAllergyLayout.setVisibility(View.VISIBLE);
				}else{
					personalAllergyLayout.setVisibility(View.GONE);
				}
			}
			
		});
		
		personalPointLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelfInfoActivity.this, SelfPointActivity.class);
				startActivity(intent);
			}
		});
		
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editBtn.setVisibility(View.GONE);
				submitBtn.setVisibility(View.VISIBLE);
				setPersonalInfoEditStatus(true);
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs in a fixed order: e-mail format if an e-mail is given, then age
				// if one is given, then each switched-on food or allergy toggle needs text. Only
				// when all checks pass are the form values copied into memberVo and saved. The
				// four save blocks below are identical, so a change to what is saved must go into
				// each of them.
				if(personalMail.getText().length()>0){
					if(!VerifyKit.isEmail(personalMail.getText().toString())){
						ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_correct_email));
					}else if(personalAge.getText().length()>0){
						// Ages below 16 are refused: 15 stops here, while 16 goes on.
						if(Integer.valueOf(personalAge.getText().toString()
								.trim()).intValue()<16){
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_correct_age));
						}else if(personalAge.getText().length()>0){
							// Both parts of this test hold only above 60, so 61 is refused and 16
							// to 60 pass.
							if(Integer.valueOf(personalAge.getText().toString()
									.trim()).intValue()>16
									&& Integer.valueOf(personalAge.getText().toString()
									.trim()).intValue()>60){
								ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_correct_age));
							}else if (avoidFoodBtn.isChecked() && JavaKit.isStringEmpty(personalCertainfoods.getText().toString()
									.trim())) {
								ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_avoid_certain_food));
							} else if (allergyBtn.isChecked() && JavaKit.isStringEmpty(personalAllergy.getText().toString()
									.trim())) {
								ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_allergy_food));
							} else {
								memberVo.setNickName(personalNickname.getText().toString().trim());
								// An empty age or pregnancy field leaves the previous value in
								// memberVo rather than clearing it.
								if(!personalAge.getText().toString().trim().equals("")){
									memberVo.setAge(Integer.valueOf(personalAge.getText().toString().trim()));
								}
								memberVo.setEmail(personalMail.getText().toString().trim());
								memberVo.setCityId(cityId);
								memberVo.setEthnicity(personalNation.getText().toString().trim());
								memberVo.setAvoidFood(personalCertainfoods.getText().toString().trim());
								memberVo.setHasAvoidFood(avoidFoodBtn.isChecked());
								memberVo.setAllergicFood(personalAllergy.getText().toString().trim());
								memberVo.setAllergic(allergyBtn.isChecked());
								if(!personalGravidity.getText().toString().trim().equals("")){
									memberVo.setTimesOfPregnancy(Integer.valueOf(personalGravidity.getText().toString().trim()));
								}
								// Completeness is computed from the form as it stands now, before
								// the save; see getPersonalInfoIntegrity.
								memberVo.setInfoCompletePercent(getPersonalInfoIntegrity());
								// The save is asynchronous. On success the profile is fetched
								// again so the display shows the stored values; a failure is
								// shown and brings the submit button back.
								memberController.putPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {
									
									@Override
									public void onSucceedReceived(MemberVo vo) {
										setPersonalInfo();
										ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_set_succeed));	
									}
									
									@Override
									public void onErrorReceived(ErrorVo errorVo) {
										showRefusedSave(errorVo);
									}
								});
								// The photo upload runs separately from the profile save; its
								// success or failure does not change the save result or the
								// buttons.
								LogTools.e(this, "personalHeadFilePath:"+personalHeadFilePath);
								if(!JavaKit.isStringEmpty(personalHeadFilePath)){
									startUpload();
								}
								// The buttons go back to view mode at once, without waiting for
								// the server's answer; a failure turns them back.
								editBtn.setVisibility(View.VISIBLE);
								submitBtn.setVisibility(View.GONE);
							}
						}
						
					}else {
						// Reached when the e-mail is valid and no age is given, so only the food
						// and allergy checks remain.
						if (avoidFoodBtn.isChecked() && JavaKit.isStringEmpty(personalCertainfoods.getText().toString()
								.trim())) {
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_avoid_certain_food));
						} else if (allergyBtn.isChecked() && JavaKit.isStringEmpty(personalAllergy.getText().toString()
								.trim())) {
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_allergy_food));
						} else {
							memberVo.setNickName(personalNickname.getText().toString().trim());
							if(!personalAge.getText().toString().trim().equals("")){
								memberVo.setAge(Integer.valueOf(personalAge.getText().toString().trim()));
							}
							memberVo.setEmail(personalMail.getText().toString().trim());
							memberVo.setCityId(cityId);
							memberVo.setEthnicity(personalNation.getText().toString().trim());
							memberVo.setAvoidFood(personalCertainfoods.getText().toString().trim());
							memberVo.setHasAvoidFood(avoidFoodBtn.isChecked());
							memberVo.setAllergicFood(personalAllergy.getText().toString().trim());
							memberVo.setAllergic(allergyBtn.isChecked());
							if(!personalGravidity.getText().toString().trim().equals("")){
								memberVo.setTimesOfPregnancy(Integer.valueOf(personalGravidity.getText().toString().trim()));
							}
							memberVo.setInfoCompletePercent(getPersonalInfoIntegrity());
							memberController.putPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {
								
								@Override
								public void onSucceedReceived(MemberVo vo) {
									setPersonalInfo();
									ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_set_succeed));
								}
								
								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									showRefusedSave(errorVo);
								}
							});
							
							LogTools.e(this, "personalHeadFilePath:"+personalHeadFilePath);
							if(!JavaKit.isStringEmpty(personalHeadFilePath)){
								startUpload();
							}
							editBtn.setVisibility(View.VISIBLE);
							submitBtn.setVisibility(View.GONE);
						}
					}
				}else if(personalAge.getText().length()>0){
					if(Integer.valueOf(personalAge.getText().toString()
							.trim()).intValue()<16){
						ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_correct_age));
					}else if(personalAge.getText().length()>0){
						if(Integer.valueOf(personalAge.getText().toString()
								.trim()).intValue()>16
								&& Integer.valueOf(personalAge.getText().toString()
								.trim()).intValue()>60){
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_correct_age));
						}else if (avoidFoodBtn.isChecked() && JavaKit.isStringEmpty(personalCertainfoods.getText().toString()
								.trim())) {
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_avoid_certain_food));
						} else if (allergyBtn.isChecked() && JavaKit.isStringEmpty(personalAllergy.getText().toString()
								.trim())) {
							ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_allergy_food));
						} else {
							memberVo.setNickName(personalNickname.getText().toString().trim());
							if(!personalAge.getText().toString().trim().equals("")){
								memberVo.setAge(Integer.valueOf(personalAge.getText().toString().trim()));
							}
							memberVo.setEmail(personalMail.getText().toString().trim());
							memberVo.setCityId(cityId);
							memberVo.setEthnicity(personalNation.getText().toString().trim());
							memberVo.setAvoidFood(personalCertainfoods.getText().toString().trim());
							memberVo.setHasAvoidFood(avoidFoodBtn.isChecked());
							memberVo.setAllergicFood(personalAllergy.getText().toString().trim());
							memberVo.setAllergic(allergyBtn.isChecked());
							if(!personalGravidity.getText().toString().trim().equals("")){
								memberVo.setTimesOfPregnancy(Integer.valueOf(personalGravidity.getText().toString().trim()));
							}
							memberVo.setInfoCompletePercent(getPersonalInfoIntegrity());
							memberController.putPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {
								
								@Override
								public void onSucceedReceived(MemberVo vo) {
									setPersonalInfo();
									ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_set_succeed));
								}
								
								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									showRefusedSave(errorVo);
								}
							});
							
							LogTools.e(this, "personalHeadFilePath:"+personalHeadFilePath);
							if(!JavaKit.isStringEmpty(personalHeadFilePath)){
								startUpload();
							}
							editBtn.setVisibility(View.VISIBLE);
							submitBtn.setVisibility(View.GONE);
						}
					}
					
				}else {
					// Neither an e-mail nor an age is given, so only the food and allergy toggles
					// are checked.
					if (avoidFoodBtn.isChecked() && JavaKit.isStringEmpty(personalCertainfoods.getText().toString()
							.trim())) {
						ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_avoid_certain_food));
					} else if (allergyBtn.isChecked() && JavaKit.isStringEmpty(personalAllergy.getText().toString()
							.trim())) {
						ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_input_allergy_food));
					} else {
						memberVo.setNickName(personalNickname.getText().toString().trim());
						if(!personalAge.getText().toString().trim().equals("")){
							memberVo.setAge(Integer.valueOf(personalAge.getText().toString().trim()));
						}
						memberVo.setEmail(personalMail.getText().toString().trim());
						memberVo.setCityId(cityId);
						memberVo.setEthnicity(personalNation.getText().toString().trim());
						memberVo.setAvoidFood(personalCertainfoods.getText().toString().trim());
						memberVo.setHasAvoidFood(avoidFoodBtn.isChecked());
						memberVo.setAllergicFood(personalAllergy.getText().toString().trim());
						memberVo.setAllergic(allergyBtn.isChecked());
						if(!personalGravidity.getText().toString().trim().equals("")){
							memberVo.setTimesOfPregnancy(Integer.valueOf(personalGravidity.getText().toString().trim()));
						}
						memberVo.setInfoCompletePercent(getPersonalInfoIntegrity());
						memberController.putPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {
							
							@Override
							public void onSucceedReceived(MemberVo vo) {
								setPersonalInfo();
								ViewKit.showToast(SelfInfoActivity.this, getString(R.string.common_set_succeed));
							}
							
							@Override
							public void onErrorReceived(ErrorVo errorVo) {
								showRefusedSave(errorVo);
							}
						});
						
						LogTools.e(this, "personalHeadFilePath:"+personalHeadFilePath);
						if(!JavaKit.isStringEmpty(personalHeadFilePath)){
							startUpload();
						}
						editBtn.setVisibility(View.VISIBLE);
						submitBtn.setVisibility(View.GONE);
					}
				}
				
			}
		});
		
		
		//七牛获取token
		qiniuController.getToken(param.getSoaringParam(), new QiniuGetTokenListener() {
			
			@Override
			public void onSucceedReceived(QiniuTokenVo vo) {
				// The token is fetched once, when the screen is set up. If the request fails the
				// error is ignored, the field stays null and later uploads go out without it.
				if(vo != null){
					qiniuTokenVo = vo;
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Selector results are told apart by result code, whatever the request code. The camera,
		// gallery and crop results need RESULT_OK and are told apart by request code below.
		switch (resultCode) {
		//省市选择页返回结果
		case RequestCode.PROVINCE_SELECT_RESULT_OK:
			if(data != null){
				String cityName = data.getStringExtra(CommonSelectProvinceActivity.SELECTED_CITY_NAME); 
				cityId = data.getIntExtra(CommonSelectProvinceActivity.SELECTED_CITY_ID, 0); 
				// Concatenating with "" turns a missing name into the text "null" instead of
				// failing.
				homeTown.setText("" + cityName);
			}
			break;
		//民族选择页返回结果
		case RequestCode.NATION_SELECT_RESULT_OK:
			if(data != null){
				String nation = data.getStringExtra(CommonSelectNationActivity.SELECTED_NATION);
				personalNation.setText("" + nation);
			}
			break;
		default:
			break;
		}
		
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			//拍照后的回调
			case 1:

				// The camera result is not read from data. The photo is taken from
				// CameraKit.fileName and sent on to be cropped.
				CameraKit.startPhotoZoom(this, Uri.fromFile(new File(CameraKit.fileName)),
						200);
				break;
			//选择相册　后的回调
			case 2:
				// For a gallery result, the chosen image's URI is sent to the crop.
				if(data!= null)
				{
					Uri uri = data.getData();
					CameraKit.startPhotoZoom(this, uri, 200);
				}
				
				break;
				
			//修剪后的回调，此处获取到修剪后的图片
			case 3:
				// Request code 3 is the crop. Its output is read back from CameraKit.fileName, and
				// only at this point is the path recorded for upload.
				Bitmap bitmap = BitmapFactory.decodeFile(CameraKit.fileName);
				personalHeadFilePath = CameraKit.fileName;
				personalHead.setImageBitmap(bitmap);//用ImageView显示出来
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 个人信息查询
	 */
	private void setPersonalInfo(){
		// Shows the loading view and sends the profile and points requests together. Only the
		// points callback dismisses the loading view, on success and on error alike.
		showLoadingView();
		memberController.getPersonalInfo(memberVo.getSoaringParam(), new MemberListener() {
			
			@Override
			public void onSucceedReceived(MemberVo vo) {
				if(memberVo != null){
					// The server's profile replaces the current one, and every value displayed
					// below comes from it.
					memberVo = vo;
					imageLoader.displayImage(memberVo.getHeadIcon(), personalHead, 
							options, new SimpleImageLoadingListener());
					personalName.setText(memberVo.getNickName().trim());
					personalNickname.setText(memberVo.getNickName().trim());
					mobile = memberVo.getMobil().trim();
					// Shows the first three and last four characters around four stars, e.g.
					// 12345678901 becomes 123****8901. The number needs at least 11 characters for
					// these substrings.
					personalMobile.setText(mobile.substring(0, 3)+"****"+mobile.substring(7, 11));
					personalMail.setText(memberVo.getEmail().trim());
					// A stored age or number of pregnancies of 0 means unset and is shown as an empty
					// field.
					if(memberVo.getAge()!=0){
						personalAge.setText(""+memberVo.getAge()); 
					}else{
						personalAge.setText("");
					}
					if(memberVo.getTimesOfPregnancy()!=0){
						personalGravidity.setText(""+memberVo.getTimesOfPregnancy());
					}else{
						personalGravidity.setText("");
					}
					cityId = memberVo.getCityId();
					personalNation.setText(memberVo.getEthnicity());
					personalCertainfoods.setText(memberVo.getAvoidFood());
					personalAllergy.setText(memberVo.getAllergicFood());
					avoidFoodBtn.setChecked(memberVo.isHasAvoidFood());
					allergyBtn.setChecked(memberVo.isAllergic());
					if(avoidFoodBtn.isChecked()){
						personalCertainFoodsLayout.setVisibility(View.VISIBLE);
					}else{
						personalCertainFoodsLayout.setVisibility(View.GONE);
					}
					if(allergyBtn.isChecked()){
						personalAllergyLayout.setVisibility(View.VISIBLE);
					}else{
						personalAllergyLayout.setVisibility(View.GONE);
					}
					
					// The hearts are rebuilt on every profile response, so old ones are removed
					// first.
					personalLevelLayout.removeAllViews(); 
					for(int i=0;i<5;i++){
						TextView levelView = new TextView(SelfInfoActivity.this);
						// Hearts up to the member's level are filled. Level 3 fills indices 0 to 2
						// and leaves 3 and 4 empty; level 0 leaves all five empty, and any level
						// above 5 fills all of them.
						if(i<=memberVo.getLevel()-1){
							levelView.setBackgroundResource(R.drawable.personal_information_heart);
						}else{
							levelView.setBackgroundResource(R.drawable.personal_information_theheart);
						}
						LinearLayout.LayoutParams params  = new  LinearLayout.LayoutParams(DisplayKit.getScaleValue(SelfInfoActivity.this, 10), 
								DisplayKit.getScaleValue(SelfInfoActivity.this, 9));
						params.setMargins(0,  0,  DisplayKit.getScaleValue(SelfInfoActivity.this, 2),  0);
						personalLevelLayout.addView(levelView, params);
					}
					
				}
				// The nickname and avatar URL are stored in shared preferences and in the
				// application's user agent, as well as being shown here.
				PreferenceKit.setSharedPreference(getApplicationContext(),
						"member_name",
						memberVo.getNickName());
				PreferenceKit.setSharedPreference(getApplicationContext(),
						"member_head",
						memberVo.getHeadIcon());
				//将从服务器上获得的用户昵称及头像存入application的UserAgent中
				bomaApplication.getUserAgent().setUserName(memberVo.getNickName());
				bomaApplication.getUserAgent().setUserHead(memberVo.getHeadIcon());
				// Computed from the fields just filled; the home town may still be empty if the
				// city list has not arrived yet.
				setPersonalInfoProgressBar(getPersonalInfoIntegrity());
				
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
		
		//查询可用积分
		memberController.getMemberPoints(pointVo.getSoaringParam(), new PointsListener() {
			@Override
			public void onSucceedReceived(PointVo pointVo) {
				// The callback's pointVo parameter hides the field of the same name; only the
				// reply's available points are shown.
				if(pointVo!=null){
					personalPoints.setText(""+pointVo.getAvailablePoint());
				} 
				loadingView.dismiss();
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				loadingView.dismiss();
			}
		});
		
		// This runs as soon as the requests are sent, so every call returns the form to read-only,
		// including the call after a successful save.
		setPersonalInfoEditStatus(false);
	}
	
	/**
	 * 信息编辑状态设置
	 */
	/**
	 * A refused save shows the server's message and leaves the form in edit mode.
	 */
	private void showRefusedSave(ErrorVo errorVo) {
		ViewKit.showToast(this, errorVo.getErrorMessage());
		editBtn.setVisibility(View.GONE);
		submitBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets which inputs accept changes. The mobile field is never editable, and the avatar stays
	 * clickable in both modes because tapping it starts editing.
	 */
	private void setPersonalInfoEditStatus(boolean enabled){
		personalNickname.setEnabled(enabled);
		personalMobile.setEnabled(false);
		personalMail.setEnabled(enabled);
		personalAge.setEnabled(enabled);
		personalGravidity.setEnabled(enabled);
		personalCertainfoods.setEnabled(enabled);
		personalAllergy.setEnabled(enabled);
		/*个人资料添加县、国族属性*/
		personalCityLayout.setClickable(enabled);
		personalNationLayout.setClickable(enabled);
		avoidFoodBtn.setClickable(enabled);
		allergyBtn.setClickable(enabled);
		personalHead.setClickable(true);
		/*点击添加居住地*/
		if(personalCityLayout.isClickable()){
			personalCityLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SelfInfoActivity.this, CommonSelectProvinceActivity.class);
					// The cast relies on provinceList being the ArrayList created in findViews.
					// Until the city list arrives, the selector gets an empty list.
					intent.putExtra(CommonSelectProvinceActivity.PROVINCE_LIST, (ArrayList<ProvinceVo>)provinceList);
					startActivityForResult(intent, RequestCode.PROVINCE_SELECT_REQUEST);
				}
			});
		}
		if(personalNationLayout.isClickable()){
			personalNationLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SelfInfoActivity.this, CommonSelectNationActivity.class);
					intent.putExtra(CommonSelectNationActivity.NATION_LIST, (ArrayList<String>)nationList);
					startActivityForResult(intent, RequestCode.NATION_SELECT_REQUEST);
				}
			});
		}
		
	}
	
	/**
	 * 个人信息完整度计算
	 */
	private float getPersonalInfoIntegrity(){
		// Counts eight items and returns the filled share; six filled items give 0.75. The avatar
		// counts only through memberVo's stored icon, so a newly picked photo does not count until
		// the profile is fetched again. The other seven items are read from the on-screen text, so
		// the masked mobile counts whenever a number is shown.
		float personalInfoNum = 0;
		if(!JavaKit.isStringEmpty(memberVo.getHeadIcon())){
			personalInfoNum++; 
		}
		if(!personalNickname.getText().toString().trim().equals("")){
			personalInfoNum++; 
		}
		if(!personalMobile.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		if(!personalMail.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		if(!personalAge.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		if(!personalGravidity.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		if(!homeTown.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		if(!personalNation.getText().toString().trim().equals("")){
			personalInfoNum++;
		}
		
		return personalInfoNum/8f;
	}
	
	/**
	 * 个人信息完整度进度条设置
	 */
	private void setPersonalInfoProgressBar(float number){
		// The bar is rebuilt from scratch on each call, because it runs after the profile arrives
		// and again after the city list.
		personalInfoProgressLayout.removeAllViews(); 
		RelativeLayout.LayoutParams progressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		int gap = getResources().getDimensionPixelSize(R.dimen.view_spot_gap1);
		progressTextParams.setMargins(gap, gap, gap, gap);
		progressTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView personalProgressText = new TextView(this);
		// The int cast drops any fraction: 0.75 shows 75%, and 7 of 8 (0.875) shows 87%.
		personalProgressText.setText(getString(R.string.personal_progress_bar) + (int)(100f*number)+"%");
		personalProgressText.setTextAppearance(this, R.style.common_white_font_12);
		personalProgressText.setGravity(Gravity.CENTER);
		personalProgressText.setLayoutParams(progressTextParams);
		
		TextView personalInfoProgressBar = new TextView(this);
		personalInfoProgressBar.setBackgroundColor(getResources().getColor(R.color.pink_dark));
		// The width is proportional to completeness: 100 scaled units when complete and 50 at
		// half.
		personalInfoProgressBar.setWidth(DisplayKit.getScaleValue(this, (int)(100f * number)));
		personalInfoProgressBar.setHeight(DisplayKit.getScaleValue(this, 22));
		// The bar is added before the label so the label is drawn on top of it.
		personalInfoProgressLayout.addView(personalInfoProgressBar);
		personalInfoProgressLayout.addView(personalProgressText);
		
	}
	
	/**
	 * 选择图片
	 */
	public void selectPicture() {
		// Item 0 opens the camera with request code 1 and item 1 the gallery with code 2, the
		// codes onActivityResult handles; any other item does nothing.
		String[] choices = getResources().getStringArray(R.array.arr_image_src);
		DialogSelector.showSelectDlg(this, "", choices,
				new DialogSelector.OnItemSelectListener() {

					@Override
					public void onItemSelected(int item) {
						switch(item){
						case 0:
							//相机
							CameraKit.startCameraOrGallery(SelfInfoActivity.this, 1);
							break;
						case 1:
							//相册
							CameraKit.startCameraOrGallery(SelfInfoActivity.this, 2);
							break;
						default:
							break;
						}
					}
				});
	}
	
	/**
	 * 城市/省份信息获取
	 */
	private void getCityList() {
		
		// The version request must finish first, because the city request is sent with the version
		// it returns. A failure at either step is ignored, leaving provinceList empty and the home
		// town blank.
		commonController.getCityVersion(cityGroupVo.getSoaringParam(), new CityVersionListener() {
			
			@Override
			public void onSucceedReceived(int version) {
				cityGroupVo.setVersion(version);
				commonController.getCities(cityGroupVo.getSoaringParam(), new ListObjectListener() {
					
					@Override
					public void onSucceedReceived(List<?> provinceVos) {
						if(provinceVos != null){
							// The provinces are appended rather than replaced, so each successful
							// reply adds to the list.
							provinceList.addAll((ArrayList<ProvinceVo>)provinceVos);
							if(provinceList != null){
								for (int i = 0; i < provinceList.size(); i++) {
								for (int j = 0; j < provinceList.get(i).getCityList().size(); j++) {
									// The home town is looked up by memberVo's city id as it
									// stands when this reply arrives. With several matches the
									// last one wins, and with none the text stays as it was.
									if(provinceList.get(i).getCityList().get(j).getCityId()==memberVo.getCityId()){
										homeTown.setText(provinceList.get(i).getCityList().get(j).getCityName());
									}	
								}
								}
							}
							//因为此时才获取到城市信息，而个人信息完整度计算需要城市信息，
							//所以在此再一次对个人信息完整度做刷新
							setPersonalInfoProgressBar(getPersonalInfoIntegrity());
						}
					}
					
					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						
					}
				});
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
				
			}
		});
	}
	
	/**
	 * 七牛上传图片控制器
	 */
	public void startUpload()
	{
		// The callbacks only log, so the upload's outcome is never shown to the user and does not
		// change the saved profile.
		CallBack call = new CallBack() {
			
			@Override // 成功完成时
			public void onSuccess(UploadCallRet ret) {
				LogTools.e(this, "startUpload onSuccess");
			}

			@Override // 上传进度回调
			public void onProcess(long current, long total) {
				LogTools.e(this, "startUpload onProcess");
			}

			@Override // 上传失败回调，返回错误信息
			public void onFailure(CallRet ret) {
				LogTools.e(this, "startUpload onFailure");
			}
			
		};
		PutExtra extra = new PutExtra();
		// Sends the user id as a custom x: parameter alongside the file.
		extra.params.put("x:id", ""+bomaApplication.getUserAgent().getUserId());//回调参数，key只能是x:xxx
		
		Authorizer auth = new Authorizer();
		if(qiniuTokenVo != null){
			auth.setUploadToken(qiniuTokenVo.getQiniuToken());
		}
		
		// If the file no longer exists, photoUri stays null and is passed on as null.
		File photoFile = new File(personalHeadFilePath);
		Uri photoUri = null;
		if(photoFile!=null && photoFile.exists()){
			photoUri = Uri.fromFile(photoFile);
		}
		
		// The upload starts with this activity as context, and the callback above receives its
		// progress and result.
		IO.putFile(this, auth, null, photoUri, extra, call);
	}
	
	
	
	/**
	 * 初始化用户头像加载控制器<br>
	 * 用于维护默认头像等基本属性
	 */
	private void initImageOptions(){
		// The default head icon is shown while loading, on failure and for an empty URL, and
		// resetViewBeforeLoading clears the old image first. Each load waits 1000 ms and is cached
		// both in memory and on disk, and RGB_565 keeps two bytes per pixel. The Handler is
		// created on whichever thread calls this method.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon)
				.showImageOnLoading(R.drawable.personal_information_icon)
				.resetViewBeforeLoading(true)
				.delayBeforeLoading(1000).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.build();
	}
}
