/*
 * Builds the navigation drawer's user-centre panel: a header with the user's name and avatar, and
 * a menu list whose items depend on whether a user is logged in. The hosting activity must
 * implement NavigationDrawerCallbacks, which onAttach checks. It must also call setUp to hand over
 * its DrawerLayout and container view before isDrawerOpen, open or close can act on the drawer. A
 * menu tap records the position, closes the drawer and passes the chosen UserCenterVo to the
 * activity. updateMenu rebuilds the list and header from a UserAgent and loads the avatar through
 * Universal Image Loader with the options made in initImageOptions.
 */
package com.garsatec.boma.fragment.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garsatec.boma.R;
import com.garsatec.boma.common.UserAgent;
import com.garsatec.boma.fragment.BaseFragment;
import com.garsatec.boma.model.adapter.UserCenterListAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.UserCenterVo;
import com.garsatec.boma.view.common.LoginActivity;
import com.garsatec.boma.view.self.SelfInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

	/**
	 * Shared preference key telling whether the user has already learned
	 * about the drawer.
	 */
	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks mCallbacks;

	/**
	 * Set only in setUp and null until then, which the null checks in isDrawerOpen, selectItem and
	 * close rely on.
	 */
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;
	private View mFragmentContainerView;

	/**
	 * Restored from the saved Bundle in onCreate and written back in onSaveInstanceState, so the
	 * last tapped position survives recreation.
	 */
	private int mCurrentSelectedPosition = 0;

	/**
	 * True when onCreate received saved state; neither setUp nor open then opens the drawer on its
	 * own.
	 */
	private boolean mFromSavedInstanceState;
	/**
	 * Read from default shared preferences in onCreate, defaulting to false; while false, setUp
	 * and open show the drawer.
	 */
	private boolean mUserLearnedDrawer;

	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position"; 
	
	// 用户中心Icon 和名字
	private TextView userCenterName;
	private CustomShapeImageView userCenterIcon;
	private RelativeLayout userCenterLayout;
	
	
	/**
	 * The library singleton must be initialised with a configuration before displayImage is
	 * called, or it throws.
	 */
	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	
	// 菜单list adpater
	private UserCenterListAdapter menuAdapter;
	
	@Override
	public void findViews(View fragmentView) {
		mDrawerListView = (ListView) fragmentView.findViewById(R.id.user_center_list);
		userCenterName = (TextView) fragmentView.findViewById(R.id.user_center_name);
		userCenterIcon = (CustomShapeImageView) fragmentView.findViewById(R.id.user_center_icon);
		userCenterLayout = (RelativeLayout) fragmentView.findViewById(R.id.relativeLayout1);
		// Starts with the logged-out list of three items; updateMenu replaces it once the login
		// state is known.
		menuAdapter = new UserCenterListAdapter(getActivity(), getUserCenterInfoList(false));
		imageLoader = ImageLoader.getInstance();
		initImageOptions();
	}

	@Override
	public void bindViews() {
		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the adapter bound to the list, so it matches whichever
				// menu, logged-in or not, is showing.
				selectItem(position, (UserCenterVo)((UserCenterListAdapter)parent.getAdapter()).getItem(position));
			}
		});
		mDrawerListView.setAdapter(menuAdapter);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.common_user_center_layout, container, false);
		return initView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the
		// drawer. See PREF_USER_LEARNED_DRAWER for details.
		mUserLearnedDrawer = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREF_USER_LEARNED_DRAWER, false);

		if (savedInstanceState != null) {
			// getInt yields 0 if the key is absent from the Bundle.
			mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
			mFromSavedInstanceState = true;
		}
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Indicate that this fragment would like to influence the set of actions in the action bar.
		setHasOptionsMenu(true);

	}


	public boolean isDrawerOpen() {
		// Returns false until setUp has supplied the drawer layout.
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		// Needs the fragment attached, since getActivity() is dereferenced, and fragmentId must
		// exist in the activity's layout.
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer opens
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// 用户尚未了解抽屉且不是从savedInstanceState恢复时，打开抽屉
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}

	}

	private void selectItem(int position,UserCenterVo vo) {
		// Kept so onSaveInstanceState can save it.
		mCurrentSelectedPosition = position;
		if (mDrawerListView != null) {
			mDrawerListView.setItemChecked(position, true);
		}
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			// After onDetach the callback is null, so a selection then only checks the row and
			// closes the drawer.
			mCallbacks.onNavigationDrawerItemSelected(vo);
		}
		
	}
	public void open() {
		// 用户尚未了解抽屉且不是从savedInstanceState恢复时，打开抽屉
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			// Uses mDrawerLayout without a null check, so setUp must have run first; the condition
			// matches the one in setUp.
			mDrawerLayout.openDrawer(mFragmentContainerView);
		}
	}
	
	public void close() {
		
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the needed interface, so attaching to an activity
			// without it fails at once.
			throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
	}

	public void updateMenu(UserAgent userAgent) {
		// An id of 0 or more selects the ten-item menu with name and avatar; a negative id selects
		// the three-item menu and the login prompt.
		if(userAgent.getUserId() >= 0) {
			menuAdapter.setList(getUserCenterInfoList(true));
			menuAdapter.notifyDataSetChanged();
			userCenterName.setText(userAgent.getUserName() + "");
			// The avatar shows the placeholder while loading, starts after the 1000 ms delay set
			// in the options, and falls back to the same icon for an empty URI or a failure.
			imageLoader.displayImage(userAgent.getUserHead() + "", userCenterIcon, options,new SimpleImageLoadingListener());
		} else {
			menuAdapter.setList(getUserCenterInfoList(false));
			menuAdapter.notifyDataSetChanged();
			userCenterName.setText(getString(R.string.common_please_login) + "");
			// The last member's avatar, loaded or still loading, goes, so the background shows.
			imageLoader.cancelDisplayTask(userCenterIcon);
			userCenterIcon.setImageDrawable(null);
			userCenterIcon.setBackgroundResource(R.drawable.personal_information_icon);
			// The click handler reads the application's user agent at tap time rather than the
			// userAgent passed to updateMenu.
			userCenterLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This uses a different threshold from updateMenu: an id of 0 or below goes to
					// login. The result comes back to onActivityResult with request code LOGIN_REQUEST.
					if(getBomaApplication().getUserAgent().getUserId() <= 0) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivityForResult(intent, RequestCode.LOGIN_REQUEST);
					} else {
						startActivity(new Intent(getActivity(), SelfInfoActivity.class));
					}
				}
			});
		}
	}
	
	
	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {

		 void onNavigationDrawerItemSelected(UserCenterVo userCenterVo);
	}
	
	/**
	 * List order is menu order. Logged in gives ten entries; otherwise there are only point mall,
	 * settings and about, the same three that come just before go back in the logged-in list.
	 */
	private List<UserCenterVo> getUserCenterInfoList(boolean isLogin) {
		List<UserCenterVo> list = new ArrayList<UserCenterVo>();
		if(isLogin) {
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_MY_INFO, getString(R.string.user_center_my_info), R.drawable.user_center_my_info));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_MY_ISSUE,getString(R.string.user_center_my_question), R.drawable.user_center_problem));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_MY_FAVORITE,getString(R.string.user_center_my_favorite), R.drawable.user_center_my_favorite));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_REGNANCY_LIST,getString(R.string.user_center_pregnancy_record), R.drawable.user_center_new_regnancy));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_AMEND_PASSWORD,getString(R.string.user_center_amend_password), R.drawable.user_center_amend_password));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_MY_POINT,getString(R.string.user_center_my_point), R.drawable.user_center_my_point));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_POINT_MALL,getString(R.string.user_center_point_mall), R.drawable.user_center_point_mall));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_SET,getString(R.string.user_center_settings), R.drawable.user_center_settings));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_ABOUT,getString(R.string.user_center_about), R.drawable.user_center_about));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_GO_BACK,getString(R.string.user_center_goback), R.drawable.user_center_goback));
		} else {
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_POINT_MALL,getString(R.string.user_center_point_mall), R.drawable.user_center_point_mall));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_SET,getString(R.string.user_center_settings), R.drawable.user_center_settings));
			list.add(userCenterVoItem(UserCenterVo.USER_CENTER_ABOUT,getString(R.string.user_center_about), R.drawable.user_center_about));
		}
		return list;
		
	}
	
	/**
	 * Builds one menu entry from a UserCenterVo id constant, its label and its icon resource.
	 */
	private UserCenterVo userCenterVoItem(int id , String itemName, int iconResourceId) {
		UserCenterVo userCenterVo = new UserCenterVo();
		userCenterVo.setId(id);
		userCenterVo.setItemName(itemName);
		userCenterVo.setIconResourceId(iconResourceId);
		return userCenterVo;
	}
	
	/**
	 * Sets the options shared by every avatar load: one placeholder icon for empty URI, failure
	 * and loading, and the view reset before each load. Loads are cached in memory and on disk and
	 * scaled to the view's exact size. RGB_565 stores 2 bytes per pixel instead of 4 for
	 * ARGB_8888. EXIF orientation is honoured, and a Handler made on the calling thread receives
	 * display callbacks.
	 */
	private void initImageOptions() {
		// 添加图片加载选项
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.personal_information_icon)
				.showImageOnFail(R.drawable.personal_information_icon) // 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnLoading(R.drawable.personal_information_icon) // 设置图片在下载期间显示的图片
				.resetViewBeforeLoading(true) // 设置图片在加载前是否重置、复位
				.delayBeforeLoading(1000) // 加载前下载前的延迟
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED) // 设置图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
		
	}
}
