/*
 * Keeps the local pregnancy, step, weight and pregnancy-test tables in line with the server, using
 * the per-type controllers for network calls and the DAOs for local storage. After registration, a
 * pregnancy stored locally under id 0 is posted, then the server copy replaces it and steps and
 * weights kept under id 0 are uploaded. After login or a pregnancy switch, server data is
 * downloaded over the local tables instead. A daily sync, gated by a timestamp in shared
 * preferences, posts local data and then downloads it again. The network work runs on new
 * background threads, and listeners hear of success as soon as such a thread starts, not when it
 * ends.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.controller.callback.OnPregnancyInfoReceivedListener;
import com.garsatec.boma.controller.callback.SelectPregnancyListener;
import com.garsatec.boma.dao.imp.PregnancyDao;
import com.garsatec.boma.dao.imp.PregnancyTestDao;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.param.GetWeightParam;
import com.garsatec.boma.model.param.PostWeightParam;
import com.garsatec.boma.model.param.StepGetParam;
import com.garsatec.boma.model.param.StepPostParam;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PregnancyTestVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.util.LogTools;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;

import java.util.List;

public class SynController extends BaseController {

	/**
	 * These controllers and the DAOs below are all created in init, so they stay null until it has
	 * run.
	 */
	private PregnancyController pregnancyController;
	private StepController stepController;
	private WeightController weightController;
	private PrgnancyTestController prgnancyTestController;

	private StepDao stepDao;
	private WeightDao weightDao;
	private PregnancyDao pregnancyDao;
	private PregnancyTestDao pregnancyTestDao;

	public SynController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		stepController = new StepController(getContext());
		pregnancyController = new PregnancyController(getContext());
		weightController = new WeightController(getContext());

		stepDao = new StepDao(getContext());
		weightDao = new WeightDao(getContext());
		pregnancyDao = new PregnancyDao(getContext());

		prgnancyTestController = new PrgnancyTestController(getContext());
		pregnancyTestDao = new PregnancyTestDao(getContext());
	}

	public void afterRegisterSuccessSyn(final MemberVo memberVo,
			final LoginListener listener) {
		// Id 0 is a local pregnancy row not yet linked to a member; with no such row there is
		// nothing to upload, so registration succeeds at once.
		PregnancyVo pregnancyVo = pregnancyDao.selectPregnancyById(0);
		if (pregnancyVo != null) {
			// The new member's id is set before posting, so the server stores the pregnancy under
			// that account.
			pregnancyVo.setMemberId(memberVo.getId());
			pregnancyController.postPregnancyInfo(pregnancyVo,
					new OnPregnancyInfoReceivedListener() {
						@Override
						public void onReceived(PregnancyVo vo) {
							if (vo != null) {
								// The server copy is fetched and id-0 data uploaded only after the
								// post returned a pregnancy.
								afterRegisterSuccessPost(memberVo, listener);
							} else {
								listener.onErrorReceived(networkError());
							}
						}
					});
		} else {
			listener.onSucceedReceived(memberVo);
		}
	}

	/**
	 * Fetches the member's pregnancy from the server, lets savePregnancyInfo replace the local
	 * id-0 row with it, then uploads steps and weights still stored under id 0 under the server
	 * id.
	 */
	public void afterRegisterSuccessPost(final MemberVo memberVo,
			final LoginListener listener) {
		pregnancyController.getPregrancyInfo(memberVo,
				new OnPregnancyInfoReceivedListener() {
					@Override
					public void onReceived(final PregnancyVo vo) {
						if (vo != null) {
							try {
								// The thread is started and success reported without waiting;
								// errors inside run never reach the listener, and the catch only
								// covers starting the thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										savePregnancyInfo(vo);
										uploadStep(vo,
												stepDao.selectAllPregrancyStep(0));
										uploadWeight(vo,
												weightDao.selectAllByPregnancyId(0));
										uploadPregnancyTest(vo);
									}
								}).start();
								listener.onSucceedReceived(memberVo);
							} catch (Exception e) {
								listener.onErrorReceived(networkError());
							}
						} else {
							listener.onErrorReceived(networkError());
						}
					}
				});
	}

	/**
	 * Same flow as afterRegisterSuccessPost, but server steps, weights and tests are downloaded
	 * over local data instead of local data being uploaded.
	 */
	public void afterLoginSuccessSyn(final MemberVo memberVo,
			final LoginListener listener) {
		pregnancyController.getPregrancyInfo(memberVo,
				new OnPregnancyInfoReceivedListener() {
					@Override
					public void onReceived(final PregnancyVo vo) {
						if (vo != null) {
							try {
								new Thread(new Runnable() {
									@Override
									public void run() {
										savePregnancyInfo(vo);
										downloadStep(vo);
										downloadWeight(vo);
										downloadPregnancyTest(vo);
									}
								}).start();
								listener.onSucceedReceived(memberVo);
							} catch (Exception e) {
								listener.onErrorReceived(networkError());
							}
						} else {
							listener.onErrorReceived(networkError());
						}
					}
				});
	}

	/**
	 * Runs the download half of afterLoginSuccessSyn for a pregnancy the caller already holds;
	 * success is reported once the thread has started.
	 */
	public void selectPregnancySyn(final PregnancyVo vo,
			final SelectPregnancyListener listener) {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					savePregnancyInfo(vo);
					downloadStep(vo);
					downloadWeight(vo);
					downloadPregnancyTest(vo);
				}
			}).start();
			listener.onSucceedReceived();
		} catch (Exception e) {
			listener.onErrorReceived(networkError());
		}
	}

	public void savePregnancyInfo(final PregnancyVo vo) {
		// Deleting every row first leaves this pregnancy as the only one stored locally.
		pregnancyDao.deleteAllPregnancy();
		pregnancyDao.insertPregnancy(vo);
	}

	public void deletePregnancyInfo() {
		pregnancyDao.deleteAllPregnancy();
	}

	public void downloadWeight(PregnancyVo vo) {
		GetWeightParam param = new GetWeightParam();
		param.setPrgnancyId(vo.getId());
		List<WeightVo> weightList = weightController.getWeight(param);
		// Local weights are replaced only when the download worked (null on failure), so a failed
		// download keeps them.
		if (weightList != null) {
			weightDao.deleteAll();
			for (int i = 0; i < weightList.size(); i++) {
				weightDao.insertWeight(weightList.get(i));
			}
		}
	}

	public void downloadStep(PregnancyVo vo) {
		StepGetParam param = new StepGetParam();
		param.setPregnancyId(vo.getId());
		List<StepVo> stepList = stepController.getStepSyn(param);
		// As in downloadWeight: a failed fetch keeps the local steps.
		if (stepList != null) {
			stepDao.deleteAll();
			for (int i = 0; i < stepList.size(); i++) {
				stepDao.insertStep(stepList.get(i));
			}
		}
	}

	public void downloadPregnancyTest(PregnancyVo vo) {
		List<PregnancyTestVo> pregnancyTestList = prgnancyTestController
				.getPregnancyTest(vo);
		// Unlike steps and weights, no local rows are deleted first; each fetched test is inserted
		// as it comes.
		if (pregnancyTestList != null) {
			for (int i = 0; i < pregnancyTestList.size(); i++) {
				pregnancyTestDao
						.insertPregnancyTest(pregnancyTestList.get(i));
			}
		}
	}

	public void uploadPregnancyTest(PregnancyVo vo) {
		List<PregnancyTestVo> list = pregnancyTestDao
				.selectNotUploadPregnancyTest(vo);
		// Tests are posted with one call each; what postPregnancyTest returns is not read here.
		for (int i = 0; i < list.size(); i++) {
			prgnancyTestController.postPregnancyTest(list.get(i));
		}
	}

	public void uploadStep(PregnancyVo vo, List<StepVo> stepList) {
		StepPostParam param = new StepPostParam();
		param.setStepList(stepList);
		param.setPregnancyId(vo.getId());
		// The post runs first, even for an empty or null list; only when it worked are the rows
		// tagged with vo's id and marked uploaded. For example, three steps read under id 0 with
		// vo id 42 all get pregnancy id 42 before updateStepUploaded.
		if (stepController.postStepSyn(param) && !JavaKit.isListEmpty(stepList)) {
			for (int i = 0; i < stepList.size(); i++) {
				stepList.get(i).setPregnancyId(vo.getId());
				stepController.updateStepUploaded(stepList.get(i));
			}
		}
	}

	public void uploadWeight(PregnancyVo vo, List<WeightVo> list) {
		PostWeightParam weightParam = new PostWeightParam();
		weightParam.setList(list);
		weightParam.setPrgnancyId(vo.getId());
		// As in uploadStep, weights are marked uploaded only after a successful post.
		if (weightController.postWeight(weightParam)
				&& !JavaKit.isListEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setPregnancyId(vo.getId());
				weightController.updateWeightUploaded(list.get(i));
			}
		}
	}

	public void synPregnancyTest(PregnancyVo vo) {
		List<PregnancyTestVo> list = pregnancyTestDao
				.selectNotUploadPregnancyTest(vo);
		for (int i = 0; i < list.size(); i++) {
			prgnancyTestController.postPregnancyTest(list.get(i));
		}
		// Posting first lets the download include the tests just sent.
		downloadPregnancyTest(vo);
	}

	public void synStep(PregnancyVo pregnancyVo) {
		LogTools.e(this, "synStep");
		StepPostParam postParam = new StepPostParam();
		postParam.setStepList(stepDao.selectAllPregrancyStep(pregnancyVo
				.getId()));
		postParam.setPregnancyId(pregnancyVo.getId());
		// downloadStep replaces the local table, so it runs only after the post worked; steps that
		// failed to post are kept for the next sync.
		if (stepController.postStepSyn(postParam)) {
			downloadStep(pregnancyVo);
		}
	}

	public void synWeight(PregnancyVo pregnancyVo) {
		LogTools.e(this, "synWeight");
		PostWeightParam postWeightParam = new PostWeightParam();
		postWeightParam.setList(weightDao.selectAllByPregnancyId(pregnancyVo
				.getId()));
		postWeightParam.setPrgnancyId(pregnancyVo.getId());
		// As in synStep: weights that failed to post are not replaced by the download.
		if (weightController.postWeight(postWeightParam)) {
			downloadWeight(pregnancyVo);
		}
	}

	public void synWhenNetConnected() {
		if (isNeedSyn()) {
			asynAllData();
		}
	}

	public boolean isNeedSyn() {
		// A missing key reads as 0, so the first check after install always returns true. A sync
		// stored 86,400,000 ms ago counts as due; one stored 86,399,999 ms ago does not.
		long time = PreferenceKit
				.getSharedPreferenceAsLong(getContext(), "syn_time_key", 0);
		// syn all data every 24h
		if (System.currentTimeMillis() - time >= 86400000L) {
			return true;
		} else {
			return false;
		}
	}

	public void asynAllData() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				PregnancyVo vo = null;
				try {
					// A failure while reading is printed and treated as no local pregnancy.
					vo = pregnancyDao.selectCurrentPregnancy(getMemberId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a stored pregnancy with a positive id is synced both ways; none, or id 0,
				// falls through to fetching the pregnancy from the server.
				if (vo != null && vo.getId() > 0) {
					synStep(vo);
					synWeight(vo);
					synPregnancyTest(vo);
					// The timestamp is written only on this branch, so after the server-fetch
					// branch isNeedSyn keeps returning true.
					PreferenceKit.setSharedPreferenceAsLong(getContext(), "syn_time_key",
							System.currentTimeMillis());
				} else {
					MemberVo memberVo = new MemberVo();
					memberVo.setId(getApplication().getUserAgent().getUserId());
					pregnancyController.getPregrancyInfo(memberVo,
							new OnPregnancyInfoReceivedListener() {

								@Override
								public void onReceived(PregnancyVo vo) {
									if (vo != null) {
										// The server pregnancy is stored and its steps, weights
										// and tests downloaded; nothing is uploaded on this
										// branch.
										pregnancyController
												.insertPregnancy(vo);
										downloadStep(vo);
										downloadWeight(vo);
										downloadPregnancyTest(vo);
									}
								}
							});
				}
			}
		}).start();

	}

	public long getMemberId() {
		// The application context must be a BomaApplication, or the cast throws
		// ClassCastException.
		BomaApplication application = (BomaApplication) getContext()
				.getApplicationContext();
		return application.getUserAgent().getUserId();
	}
}
