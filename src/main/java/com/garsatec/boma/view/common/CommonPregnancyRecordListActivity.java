/*
 * Lists the signed-in member's pregnancy records and lets the user make another record the current
 * one, or start a new one. The list is loaded through the pregnancy controller with a query that
 * holds only the member id. Switching a record goes through the advance controller, then the sync
 * controller, and then replaces the local records before the list is reloaded. Callback results
 * are posted to a handler as message codes, and the handler dismisses the loading view, shows
 * errors and triggers the reload. A successful switch is reported to the opening screen as the
 * PREGNANCY_SELECT_RESULT_OK activity result.
 */
package com.garsatec.boma.view.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.PregnancyController;
import com.garsatec.boma.controller.SynController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.PregnancyListener;
import com.garsatec.boma.controller.callback.SelectPregnancyListener;
import com.garsatec.boma.model.adapter.CommonPregnancyRecordListAdapter;
import com.garsatec.boma.model.em.RequestCode;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.boma.view.widget.CommonAppDialog;
import com.garsatec.kit.box.ViewKit;

import java.util.ArrayList;
import java.util.List;

/**
 * 怀孕记录列表界面
 */
public class CommonPregnancyRecordListActivity extends BaseActivity{

	/*
	 * views
	 */
	private Button goBackButton;					//返回按钮
	private ListView selectPregnancyList;			//怀孕列表
	private RelativeLayout newPregnancyLayout;		//新建怀孕记录按钮
	
	/*
	 * others
	 */
	public static final int MSG_CHANGE_OK = 1;			// 更改怀孕记录成功
	public static final int MSG_CHANGE_FAIL = 2;		// 更改怀孕记录失败
	public static final int MSG_UPDATE_LIST = 3;		// 更新列表
	private List<PregnancyVo> pregnancyVoList;			// 怀孕对象列表
	/**
	 * Only the member id is set, in bindViews, and the same query object is reused for every list
	 * reload.
	 */
	private PregnancyVo pregnancyQuery;				// 列表查询条件（会员id）
	private CommonPregnancyRecordListAdapter adapter;	// 列表适配器
	private PregnancyController pregrancyController;	// 怀孕业务控制中心
	private WeightController weightController;			// 体重业务控制中心
	private SynController synController;				// 同步业务控制中心
	private AdvanceController advanceController;		// 高级业务控制中心
	/**
	 * Created without a Looper argument, so its messages run on the thread that constructs the
	 * activity. List reloads, toasts and the activity result are all done there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_CHANGE_OK:
				// Lets the screen that opened this one know the current record changed. The
				// loading view from the dialog is closed before getPregnancyList shows its own.
				setResult(RequestCode.PREGNANCY_SELECT_RESULT_OK);
				dismissLoadingView();
				getPregnancyList();
				break;
			case MSG_CHANGE_FAIL:
				dismissLoadingView();
				// msg.obj must be an ErrorVo here, because onErrorReceived in showIsDiscardDialog
				// is the only sender of this code.
				ViewKit.showToast(CommonPregnancyRecordListActivity.this, ((ErrorVo) msg.obj).getErrorMessage());
				break;
			case MSG_UPDATE_LIST:
				getPregnancyList();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_pregnancy_record_list_layout);
		init();
	}

	@Override
	public void findViews() {
		goBackButton = (Button) findViewById(R.id.list_go_back_btn);
		selectPregnancyList = (ListView) findViewById(R.id.select_pregnancy_list);
		newPregnancyLayout = (RelativeLayout) findViewById(R.id.new_pregnancy_layout);
		// The adapter starts on this empty list. getPregnancyList later hands it the loaded list
		// through setList.
		pregnancyVoList = new ArrayList<PregnancyVo>();
		adapter = new CommonPregnancyRecordListAdapter(this, pregnancyVoList);
		pregrancyController = new PregnancyController(this);
		weightController = new WeightController(this);
		pregnancyQuery = new PregnancyVo();
		synController =  new SynController(this);
		advanceController = new AdvanceController(this);
	}

	@Override
	public void bindViews() {
		// Depends on pregnancyQuery having been created in findViews, so findViews has to run
		// before bindViews.
		pregnancyQuery.setMemberId(bomaApplication.getUserAgent().getUserId());	// 参数初始化
		selectPregnancyList.setAdapter(adapter);
		
		// 返回
		goBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonPregnancyRecordListActivity.this.finish();
			}
		});
		
		// 新建怀孕记录
		newPregnancyLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(CommonPregnancyRecordListActivity.this, InputPregnancyInfoActivity.class), RequestCode.INPUT_PREGNANCY_INFO_REQUEST);
			}
		});
		
		// 点击
		selectPregnancyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PregnancyVo pregnancyVo = (PregnancyVo) parent.getAdapter().getItem(position);
				// Tapping the record that is already active only shows a toast. Any other record
				// asks for confirmation before switching.
				if (pregnancyVo.isActive()) {	// 如果已是当前孕期
					Toast.makeText(CommonPregnancyRecordListActivity.this, "您已选择当前孕期纪录", Toast.LENGTH_SHORT).show();
				} else {
					showIsDiscardDialog(pregnancyVo);
				}
			}
		});
		
		// 初始化列表
		getPregnancyList();
	}
	
	/**
	 * Description：是否切换怀孕记录对话框
	 * Parameters：
	 * @param pregnancyVo
	 */
	private void showIsDiscardDialog(final PregnancyVo pregnancyVo) {
        CommonAppDialog.Builder builder = new CommonAppDialog.Builder(this);
        builder.setMessage(getString(R.string.common_is_change)).setPositiveButton(new DialogInterface.OnClickListener() {
        	
        	public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The loading view stays up until one of three outcomes: the change is refused,
                // the sync fails, or the sync succeeds and the list reload ends.
                showLoadingView();
                // 调用高级服务更换当前孕期
                advanceController.pregnancyChangeAction(pregnancyVo, new BoolListener() {
					
					@Override
					public void onResult(boolean isSuccess) {
						if (isSuccess) {
    	                	/*
        	            	 * 同步最新怀孕记录
        	            	 * 1.清空本地所有怀孕记录
        	            	 * 2.增加选择的怀孕记录
        	            	 * 3.更新列表
        	            	 */
    	                	synController.selectPregnancySyn(pregnancyVo, new SelectPregnancyListener() {

								@Override
								public void onSucceedReceived() {
									// Clears every local record and inserts only the chosen one,
									// so the local store then holds just the new current
									// pregnancy.
									pregrancyController.deleteAllPregnancy();
									pregrancyController.insertPregnancy(pregnancyVo);
									handler.sendEmptyMessage(MSG_CHANGE_OK);
								}

								@Override
								public void onErrorReceived(ErrorVo errorVo) {
									// The ErrorVo travels in obj so the handler can show its
									// message as a toast.
									Message msgMessage = new Message();
									msgMessage.what = MSG_CHANGE_FAIL;
									msgMessage.obj = errorVo;
									handler.sendMessage(msgMessage);
								}
							});
						} else {
							// A refused change only closes the loading view, with no message, and
							// leaves the list as it was.
							dismissLoadingView();
						}
					}
				});
            }
        }).setNegativeButton(new DialogInterface.OnClickListener() {
        	
        	public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create().show();
	}
	
	/**
	 * Description：获取指定用户的怀孕列表
	 */
	public void getPregnancyList() {
		showLoadingView();
		pregrancyController.getPregnancyList(pregnancyQuery, new PregnancyListener() {
			
			@Override
			public void onSucceedReceived(List<PregnancyVo> list) {
				// A null list keeps the rows already shown. The loading view is closed on success
				// and on error alike.
				if (list != null) {
					adapter.setList(list);
			        adapter.notifyDataSetChanged();
				}
				dismissLoadingView();
			}
			
			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				dismissLoadingView();
			}
		});
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chooses by result code only, so any child returning INPUT_PREGNANCY_INFO_REUSLT_OK
        // triggers the add action.
        switch (resultCode) {
		case RequestCode.INPUT_PREGNANCY_INFO_REUSLT_OK:
			advanceController.pregnancyAddAction(new BoolListener() {
				
				@Override
				public void onResult(boolean isSuccess) {
					// Reloads the list whether or not the add succeeded, going through the handler
					// so the reload runs on the handler's thread.
					handler.sendEmptyMessage(MSG_UPDATE_LIST);
				}
			});
			break;

		default:
			break;
		}
    }
	
}
