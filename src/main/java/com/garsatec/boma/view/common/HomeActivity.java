/*
 * Main screen: a list whose header holds a two-page fragment pager with dot indicators, a list of
 * issues below it, and a navigation drawer that opens user-center screens. findViews builds the
 * views, the controllers and the empty adapter. bindViews wires them together and runs the sync
 * chosen by the launching intent, and onResume reloads the issue list each time the screen
 * returns. synData maps an origin code to a download or upload of user data, and onActivityResult
 * reuses it when login, registration or pregnancy selection report back. Logging out from the
 * drawer clears the stored user and returns to FirstInputActivity.
 */
package com.garsatec.boma.view.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.CommonController;
import com.garsatec.boma.controller.IssueController;
import com.garsatec.boma.controller.SynController;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.fragment.common.BmiLightFragment;
import com.garsatec.boma.fragment.common.NavigationDrawerFragment;
import com.garsatec.boma.fragment.common.PedometerFragment;
import com.garsatec.boma.model.adapter.CommonFragmentPagerAdapter;
import com.garsatec.boma.model.adapter.PraiseIssueListAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.param.IssueParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.IssueVo;
import com.garsatec.boma.model.vo.UserCenterVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.health.PedometerHistoryActivity;
import com.garsatec.boma.view.issue.IssueDetailActivity;
import com.garsatec.boma.view.issue.IssueListActivity;
import com.garsatec.boma.view.mall.MallActivity;
import com.garsatec.boma.view.self.SelfFavoriteListActivity;
import com.garsatec.boma.view.self.SelfInfoActivity;
import com.garsatec.boma.view.self.SelfIssueListActivity;
import com.garsatec.boma.view.self.SelfPointActivity;
import com.garsatec.boma.view.system.SettingActivity;
import com.garsatec.boma.view.weight.BmiWeightControlActivity;
import com.garsatec.boma.view.widget.EduNewVersionDialog;
import com.garsatec.kit.box.AndroidKit;
import com.garsatec.kit.box.DisplayKit;
import com.garsatec.kit.box.NumberKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.kit.box.ViewKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks{

	/**
	 * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;
	private DrawerLayout drawerLayout;
	
	private CommonFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private LinearLayout indicator;
	
	private BmiLightFragment bmiLightFragment;
	private PedometerFragment pedometerFragment;
	
	private View goUserCenterButton;
	private ImageView checkAllQuestion;
	
	private View listHeader;
	private View listFooter;
	
	private ListView praiseIssueListView;
	
	//从其他页面回到首页
	public static final String EXTRA_FROM = "extra_from";
	/**
	 * Origin codes read from EXTRA_FROM by bindViews and passed to synData. A missing extra
	 * defaults to EXTRA_NORMAL, which only logs.
	 */
	public static final int EXTRA_NORMAL = 0;
	public static final int EXTRA_FROM_LOGIN = 1;
	public static final int EXTRA_FROM_RIGISTER = 2;
	public static final int EXTRA_FROM_TRY = 3;
	//从怀孕记录页面回到首页
	public static final int EXTRA_FROM_PREGANACY_CHANGE = 4;
	
	//controller
	private SynController synController;
	private CommonController commonController;
	private IssueController issueController;
	private AdvanceController advanceController;

	//param
	private IssueParam issueParam;
	
	//list
	private PraiseIssueListAdapter adapter;
	/**
	 * Given to the adapter when it is created. Later results replace the adapter's data through
	 * setIssueVoList rather than filling this list.
	 */
	private List<IssueVo> list;
	
	//功能说明
	private ImageView functionExplainImage;
	private int functionExplainPageCount = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		initUmeng();
		init();
	}

	@Override
	public void findViews() {
		goUserCenterButton = findViewById(R.id.go_user_center);
		// Header and footer are inflated without a parent because bindViews attaches them to the
		// list later. The pager and the indicator live inside the header, so they are looked up
		// there rather than in the activity layout.
		listHeader = View.inflate(this, R.layout.home_list_header, null);
		listFooter = View.inflate(this, R.layout.home_list_footer, null);
		checkAllQuestion = (ImageView) listHeader.findViewById(R.id.home_check_all_the_question);
		
		viewPager = (ViewPager) listHeader.findViewById(R.id.home_viewpager);
		fragmentList = new ArrayList<Fragment>();
		bmiLightFragment = new BmiLightFragment(this);
		pedometerFragment = new PedometerFragment();
		mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		indicator = (LinearLayout) listHeader.findViewById(R.id.indicator);
		praiseIssueListView = (ListView) findViewById(R.id.home_main_list);
		
		synController = new SynController(this);
		commonController = new CommonController(this);
		
		issueParam = new IssueParam();
		
		issueController = new IssueController(this);
		advanceController = new AdvanceController(this);
		
		list = new ArrayList<IssueVo>();
		adapter = new PraiseIssueListAdapter(this, list);
	}

	@Override
	public void bindViews() {
		//由注册或登陆页面跳转到首页时进行数据同步
		
		synData(getIntent().getIntExtra(EXTRA_FROM, EXTRA_NORMAL));
		// The member id is read from the user agent here and goes with every later home-list
		// request made in onResume.
		issueParam.setMemberId(bomaApplication.getUserAgent().getUserId());
		//加载首页fragment
		fragmentList.add(bmiLightFragment);
		fragmentList.add(pedometerFragment);
		pagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(pagerAdapter);
		// One dot per page is built before the listener is set, so the returned list lines up
		// index for index with fragmentList.
		final List<TextView> textViewList = initIndicator(fragmentList);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			int index = 0;
			public void onPageSelected(int position) {
				// Every dot is reset to empty and then the selected one is filled. With two pages,
				// position 1 gives index 1 and fills the second dot.
				index = position % fragmentList.size();
				for (int i = 0; i < fragmentList.size(); i++) {
					textViewList.get(i).setBackgroundResource(R.drawable.home_point_empty);
				}
				textViewList.get(index).setBackgroundResource(R.drawable.home_point);
			}
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		
		// The drawer is set up with its layout, its menu is filled from the current user, and it
		// is closed, so the screen opens with the drawer shut.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout);
		
		mNavigationDrawerFragment.updateMenu(bomaApplication.getUserAgent());
		mNavigationDrawerFragment.close();
		
		goUserCenterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mNavigationDrawerFragment.open();
			}
		});
		
		
		checkAllQuestion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, IssueListActivity.class);
				startActivity(intent);
			}
		});
		
		// Header and footer are added only when absent, so running bindViews again does not stack
		// duplicates above or below the list.
		if (praiseIssueListView.getHeaderViewsCount() == 0) {
			praiseIssueListView.addHeaderView(listHeader);
		}
		if (praiseIssueListView.getFooterViewsCount() == 0) {
			praiseIssueListView.addFooterView(listFooter);
		}
		
		praiseIssueListView.setAdapter(adapter);
		// The list height is computed from its rows, here before any issue has loaded, and
		// computed again in getHomeIssueList once data arrives.
		ViewKit.setListViewHeightBasedOnChildren(praiseIssueListView);
			
		praiseIssueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The list's adapter counts the header and the footer, so position 0 is the header and
			// count minus 1 is the footer. With three issues the count is 5, and only positions 1
			// to 3 open a detail screen.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//position从0开始计数
				if (position > 0 
						&& (position < (parent.getAdapter().getCount())-1)) {
					IssueVo issueVo = (IssueVo) parent.getAdapter().getItem(position);
					Intent intent = new Intent(HomeActivity.this, IssueDetailActivity.class);
					intent.putExtra(IssueDetailActivity.ISSUE_VO, issueVo);
					startActivity(intent);
				}
			}
		});
		
		//功能说明展示
		showEduPage();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is already closed does it pass to
		// the controller to exit the app.
		if(mNavigationDrawerFragment.isDrawerOpen()){
			mNavigationDrawerFragment.close();
		}else{
			commonController.exitApp();
		}
	}

	@Override
	public void onNavigationDrawerItemSelected(UserCenterVo vo) {
		Intent intent = new Intent();
		// The item's id is cast to int to match the UserCenterVo constants. An id with no matching
		// case does nothing.
		switch ((int)vo.getId()) {
		case UserCenterVo.USER_CENTER_MY_INFO:
			intent.setClass(this, SelfInfoActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_MY_ISSUE:
			intent.setClass(this, SelfIssueListActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_MY_FAVORITE:
			
			intent.setClass(this, SelfFavoriteListActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_REGNANCY_LIST:
			intent.setClass(this, CommonPregnancyRecordListActivity.class);
			// Pregnancy selection is the only item opened for a result, so onActivityResult can
			// resync the data after a change.
			startActivityForResult(intent, RequestCode.PREGNANCY_SELECT_REQUEST);
			break;
		case UserCenterVo.USER_CENTER_AMEND_PASSWORD:
			intent.setClass(this, PasswordResetActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_MY_POINT:
			intent.setClass(this, SelfPointActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_POINT_MALL:
			intent.setClass(this, MallActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_SET:
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case UserCenterVo.USER_CENTER_ABOUT:
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
			
		case UserCenterVo.USER_CENTER_GO_BACK:
			intent.setClass(this, FirstInputActivity.class);
			// Logout sets the user id to -1 both in memory and in the stored member_id preference.
			// It then clears the menu, the pedometer data and the pregnancy info, and finishes
			// this screen so back does not return to it.
			bomaApplication.getUserAgent().setUserId(-1);
			PreferenceKit.setSharedPreferenceAsLong(getApplicationContext(), "member_id", -1);
			mNavigationDrawerFragment.updateMenu(bomaApplication.getUserAgent());
			pedometerFragment.clearPedmeterData();
			synController.deletePregnancyInfo();
			startActivity(intent);
			finish();
			break;
		}
	}
	
	private List<TextView> initIndicator(List<Fragment> fragmentList) {
		// With no fragments this returns null and hides the indicator. bindViews always passes two
		// fragments.
		List<TextView> textViewList = null;
		if (fragmentList.size() > 0) {
			textViewList = new ArrayList<TextView>();
			for (int i = 0; i < fragmentList.size(); i++) {
				TextView textView = new TextView(this);
				textView.setWidth(DisplayKit.getScaleValue(this, 10));
				textView.setHeight(DisplayKit.getScaleValue(this, 10));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DisplayKit.getScaleValue(this, 10), DisplayKit.getScaleValue(this, 10));
				params.setMargins(0, 0, DisplayKit.getScaleValue(this, 10), 0);
				// Only the dots before the last one get the params with a right margin. The gap of
				// 10 scaled units therefore sits between dots and not after the final one.
				if (i < fragmentList.size() - 1) {
					textView.setLayoutParams(params);
				}
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.home_point);
				} else {
					textView.setBackgroundResource(R.drawable.home_point_empty);
				}
				indicator.addView(textView);
				textViewList.add(textView);
			}
		} else {
			indicator.setVisibility(View.INVISIBLE);
		}
		return textViewList;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		mNavigationDrawerFragment.updateMenu(bomaApplication.getUserAgent());
		
		MobclickAgent.onResume(this);
		// The issue list is fetched on every resume, so it refreshes after returning from any
		// screen opened here.
		getHomeIssueList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// As in FirstInputActivity, the switch is on the result code. A login also refreshes the
		// drawer menu so it shows the newly logged-in user.
		switch (resultCode) {
		case RequestCode.LOGIN_RESULT_OK:
			synData(HomeActivity.EXTRA_FROM_LOGIN);
			mNavigationDrawerFragment.updateMenu(bomaApplication.getUserAgent());
			break;
		case RequestCode.REGISTER_RESULT_OK:
			synData(HomeActivity.EXTRA_FROM_RIGISTER);
			break;
		case RequestCode.PREGNANCY_SELECT_RESULT_OK:
			synData(HomeActivity.EXTRA_FROM_PREGANACY_CHANGE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 打开计步历史
	 * @param view
	 */
	public void goPedometerHistory(View view) {
		if (pedometerFragment != null) {
			// The pedometer fragment saves its current step count before the history screen is
			// started.
			pedometerFragment.saveStep();
		}
		Intent intent = new Intent(this, PedometerHistoryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开体重控制
	 * @param view
	 */
	public void goBmiControl(View view) {
		Intent intent = new Intent(this, BmiWeightControlActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 获取首页问题/经验列表
	 */
	private void getHomeIssueList() {
		issueController.getHomeIssueList(issueParam.getSoaringParam(), new ListObjectListener() {
			@Override
			public void onSucceedReceived(List<?> list) {
				// A null result keeps the old rows, and errors are ignored. After new data
				// arrives, the list height is measured again because it was sized for the previous
				// rows.
				if (list != null) {
					adapter.setIssueVoList((List<IssueVo>) list);
					adapter.notifyDataSetChanged();
					ViewKit.setListViewHeightBasedOnChildren(praiseIssueListView);
				}
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				
			}
		});
	}
	
	/**
	 * 同步数据
	 * @param extraType
	 */
	public void synData(int extraType) {
		// Login and pregnancy change both download data, and registration (also used for try-out
		// from FirstInputActivity) uploads all data. Normal entry only logs, and try-out entry
		// does nothing.
		switch (extraType) {
		case EXTRA_NORMAL:
			LogTools.e(this, "EXTRA_NORMAL");
			break;
		case EXTRA_FROM_LOGIN:
			LogTools.e(this, "EXTRA_FROM_LOGIN");
			advanceController.downloadAdvanceAction();
			break;
		case EXTRA_FROM_RIGISTER:
			LogTools.e(this, "EXTRA_FROM_RIGISTER");
			//上传全部数据
			advanceController.uploadAdvanceAction();
			break;
		case EXTRA_FROM_PREGANACY_CHANGE:
			advanceController.downloadAdvanceAction();
			break;
		case EXTRA_FROM_TRY:
			break;
		default:
			break;
		}
	}
	
	public void initUmeng() {
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		// This config value is read after updateOnlineConfig. It is parsed later with 0 as the
		// default, so a missing or non-numeric value is treated as 0 and does not exceed a
		// positive installed version code.
		final String forceUpdateVersion = MobclickAgent.getConfigParams(this, "umeng_force_update");
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				case UpdateStatus.Ignore:
					// Declining the update, by ignoring it or choosing later, closes this screen
					// when the configured minimum version is above the installed one. For example,
					// a config of 12 against an installed code of 10 finishes the activity.
					if (NumberKit.praseStringToInteger(forceUpdateVersion, 0) > AndroidKit.getVersionCode(HomeActivity.this)) {
						finish();
					}
					break;
				case UpdateStatus.NotNow:
					if (NumberKit.praseStringToInteger(forceUpdateVersion, 0) > AndroidKit.getVersionCode(HomeActivity.this)) {
						finish();
					}
					break;
					default:
						break;
				}
			}
		});
	}

	public void showEduPage() {
		int versionCode = PreferenceKit.getSharedPreferenceAsInt(this,
				"edu_version_code", -1);
		// The stored code starts at -1, so the guide shows on first launch. After that it shows
		// once after each change of version code, because the current code is saved afterwards
		// whether or not the dialog was shown.
		if (AndroidKit.getVersionCode(this) != versionCode) {
			EduNewVersionDialog.Builder builder = new EduNewVersionDialog.Builder(this);
			List<Integer> list = new ArrayList<Integer>();
			list.add(R.drawable.function_explain_page1);
			list.add(R.drawable.function_explain_page2);
			list.add(R.drawable.function_explain_page3);
			list.add(R.drawable.function_explain_page4);
			builder.setPicList(list).create().show();
		}
		PreferenceKit.setSharedPreferenceAsInt(this,
				"edu_version_code",
				AndroidKit.getVersionCode(this));
	}
}
