/*
 * Combines the common, member, pregnancy and sync controllers with the step and weight DAOs into
 * flows that cross them: start-up sync, download and upload of the current pregnancy's data,
 * login, registration, and switching or adding a pregnancy. The helpers are built in init, which
 * the BaseController constructor calls, so they exist before any public method runs. Registration,
 * upload and pregnancy adding run on new threads, and only pregnancyAddAction posts its result
 * back to the main looper. A new pregnancy is kept locally under id 0 until the server assigns an
 * id, and several flows key on that.
 */
package com.garsatec.boma.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsatec.boma.R;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.OnPregnancyInfoReceivedListener;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.kit.box.DateKit;

import java.util.Date;

/**
 * 高级服务：组合登录、注册、孕期切换与同步等跨多个控制器的操作
 */
public class AdvanceController extends BaseController {

	/**
	 * These fields must stay without initializers: init runs from the superclass constructor,
	 * before this class's field initializers, which would overwrite what init set.
	 */
	private CommonController commonController;
	private MemberController memberController;
	private PregnancyController pregnancyController;
	private SynController synController;
	private StepDao stepDao;
	private WeightDao weightDao;

	public AdvanceController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		commonController = new CommonController(getContext());
		memberController = new MemberController(getContext());
		pregnancyController = new PregnancyController(getContext());
		synController = new SynController(getContext());
		stepDao = new StepDao(getContext());
		weightDao = new WeightDao(getContext());
	}

	/**
	 * 启动时同步（每天最多一次）
	 */
	public void asynAdvanceAction() {
		synController.synWhenNetConnected();
	}

	/**
	 * 下载当前用户在服务器上的孕期及其数据
	 */
	public void downloadAdvanceAction() {
		MemberVo memberVo = new MemberVo();
		// The id is -1 when no member is signed in, as BomaApplication restores it.
		memberVo.setId(getApplication().getUserAgent().getUserId());
		// Both outcomes are ignored; the sync controller's own writes are the only result.
		synController.afterLoginSuccessSyn(memberVo, new LoginListener() {
			@Override
			public void onSucceedReceived(MemberVo login) {
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
			}
		});
	}

	/**
	 * 上传当前孕期尚未上传的全部本地数据（不清空本地数据，注册后的上传可能仍在进行）
	 */
	public void uploadAdvanceAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PregnancyVo vo;
				// Any exception from the lookup ends the upload with nothing sent.
				try {
					vo = pregnancyController.selectCurrentPregnancy(getApplication().getUserAgent().getUserId());
				} catch (Exception e) {
					return;
				}
				// Only a pregnancy with a server id is uploaded; id 0 marks one not yet posted.
				if (vo != null && vo.getId() > 0) {
					synController.uploadStep(vo, stepDao.selectAllNotUploadPregrancyStep(vo.getId()));
					synController.uploadWeight(vo, weightDao.selectAllNotUploadByPregnancyId(vo.getId()));
					synController.uploadPregnancyTest(vo);
				}
			}
		}).start();
	}

	/**
	 * 登录并保存用户信息及当前孕期
	 */
	public void loginAdvanceAction(MemberVo memberVo, final LoginListener listener) {
		commonController.login(memberVo.getSoaringParam(), new LoginListener() {
			@Override
			public void onSucceedReceived(final MemberVo login) {
				// Both saves happen before the pregnancy lookup, so the member is stored even when
				// that lookup finds nothing.
				commonController.saveMemberInfo(login);
				commonController.saveUserAgent(login);
				// 首页打开时要读本地的当前孕期：先取回并保存，其数据由首页的downloadAdvanceAction下载
				pregnancyController.getPregrancyInfo(login, new OnPregnancyInfoReceivedListener() {
					@Override
					public void onReceived(PregnancyVo vo) {
						if (vo != null) {
							synController.savePregnancyInfo(vo);
						}
						// The caller hears success whether or not a current pregnancy came back.
						listener.onSucceedReceived(login);
					}
				});
			}

			@Override
			public void onErrorReceived(ErrorVo errorVo) {
				listener.onErrorReceived(errorVo);
			}
		});
	}

	/**
	 * 注册会员，保存用户信息，并上传注册前记录的孕期及数据
	 */
	public void registerAdnvanceAction(final MemberVo memberVo, final PregnancyVo pregnancyVo,
			final MemberListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The pregnancy entered during registration is kept locally as the id-0 record
				// that the upload after registration posts.
				if (pregnancyVo != null && pregnancyController.selectPregnancyById(0) == null) {
					pregnancyController.insertPregnancy(pregnancyVo);
					// As in the try-out wizard, the current weight becomes today's weight record.
					WeightVo weightVo = new WeightVo();
					weightVo.setWeight(pregnancyVo.getCurrentWeight());
					// Formatting to yyyy-MM-dd and parsing back drops the time of day: 14:30 today
					// becomes today's midnight in the default time zone.
					weightVo.setRecordDate(DateKit.stringConvertDateByPattern(
							DateKit.dateConvertStringByPattern(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd").getTime());
					weightDao.insertWeight(weightVo);
				}
				Object result = memberController.register(memberVo);
				// register returns an Object: a MemberVo on success. An ErrorVo is passed on, and
				// anything else, such as null, becomes a new ErrorVo; either way a missing message
				// becomes the network message.
				if (!(result instanceof MemberVo)) {
					ErrorVo errorVo = result instanceof ErrorVo ? (ErrorVo) result : new ErrorVo();
					if (errorVo.getErrorMessage() == null) {
						errorVo.setErrorMessage(getContext().getString(R.string.common_judge_network));
					}
					listener.onErrorReceived(errorVo);
					return;
				}
				MemberVo member = (MemberVo) result;
				commonController.saveMemberInfo(member);
				commonController.saveUserAgent(member);
				// The listener's callbacks run on this worker thread, not on the main thread.
				synController.afterRegisterSuccessSyn(member, new LoginListener() {
					@Override
					public void onSucceedReceived(MemberVo login) {
						listener.onSucceedReceived(login);
					}

					@Override
					public void onErrorReceived(ErrorVo errorVo) {
						listener.onErrorReceived(errorVo);
					}
				});
			}
		}).start();
	}

	/**
	 * 在服务器上把选择的孕期设为当前孕期
	 */
	public void pregnancyChangeAction(PregnancyVo pregnancyVo, BoolListener listener) {
		pregnancyController.putPregnancyInfo(pregnancyVo, listener);
	}

	/**
	 * 提交新建的孕期（本地id为0），并把它的体重记录改到服务器分配的id下
	 */
	public void pregnancyAddAction(final BoolListener listener) {
		// Created on the calling thread but bound to the main looper, so onResult always runs on
		// the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				PregnancyVo local = pregnancyController.selectPregnancyById(0);
				if (local != null) {
					// The local record is posted under the signed-in member's id.
					local.setMemberId(getApplication().getUserAgent().getUserId());
					Object result = pregnancyController.postPregnancyInfo(local);
					// Success needs a PregnancyVo with a positive id; a failed request or any
					// other reply leaves success false.
					if (result instanceof PregnancyVo && ((PregnancyVo) result).getId() > 0) {
						PregnancyVo vo = (PregnancyVo) result;
						synController.savePregnancyInfo(vo);
						// Weights recorded under local id 0 are uploaded against the new server
						// pregnancy.
						synController.uploadWeight(vo, weightDao.selectAllByPregnancyId(0));
						success = true;
					}
				}
				// The anonymous Runnable needs an effectively final copy.
				final boolean isSuccess = success;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(isSuccess);
					}
				});
			}
		}).start();
	}
}
