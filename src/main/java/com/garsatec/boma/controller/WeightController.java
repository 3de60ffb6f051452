/*
 * Manages weight records: local reads and writes go through WeightDao, server reads and writes
 * through WeightAPI, and the current pregnancy comes from a PregnancyController. Server calls come
 * in two forms, callback ones reporting through listeners and blocking ones returning a value,
 * which the sync code uses. A shared-preference counter under weight_input_time counts newly
 * inserted weights and can be read or reset. Several methods look up the logged-in user's current
 * pregnancy and fall back to id 0, a plain insert or a 0 result when that lookup fails.
 */
package com.garsatec.boma.controller;

import android.content.Context;

import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.ListObjectListener;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.param.GetWeightParam;
import com.garsatec.boma.model.param.PostWeightParam;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.bomaapi.imp.WeightAPI;
import com.garsatec.kit.box.JavaKit;
import com.garsatec.kit.box.PreferenceKit;
import com.garsatec.netframework.api.auth.SoaringOauthToken;
import com.garsatec.netframework.api.exception.SoaringException;
import com.garsatec.netframework.api.net.RequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightController extends BaseController {

	private WeightDao weightDao;
	private WeightAPI weightAPI;
	private PregnancyController pregrancyController;

	public WeightController(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		weightDao = new WeightDao(getContext());
		weightAPI = new WeightAPI(getContext(), "", new SoaringOauthToken());
		pregrancyController = new PregnancyController(getContext());
	}

	public void addWeightTimes() {
		// Stores the current count plus one; a missing key counts as 0, so the first call stores
		// 1.
		PreferenceKit.setSharedPreferenceAsInt(getContext(), "weight_input_time",
				PreferenceKit.getSharedPreferenceAsInt(getContext(),
						"weight_input_time", 0) + 1);
	}

	public void clearWeightTimes() {
		PreferenceKit.setSharedPreferenceAsInt(getContext(), "weight_input_time",
				0);
	}

	public int getWeightTimes() {
		return PreferenceKit.getSharedPreferenceAsInt(getContext(),
				"weight_input_time", 0);
	}

	public void insertWeight(WeightVo vo) {
		PregnancyVo pregnancyVo = null;
		try {
			pregnancyVo = pregrancyController
					.selectCurrentPregnancy(getApplication().getUserAgent()
							.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A row already on vo's record date for the current pregnancy is overwritten, not
		// duplicated; if the pregnancy lookup failed or gave null, the record is inserted. Only
		// inserts raise the input counter.
		if (pregnancyVo != null
				&& !JavaKit.isListEmpty(weightDao.selectWeightByDate(
						pregnancyVo.getId(), vo.getRecordDate()))) {
			weightDao.updateWeight(vo);
		} else {
			addWeightTimes();
			weightDao.insertWeight(vo);
		}
	}

	public void updateWeightPregnancyId(long oldId, long newId) {
		weightDao.updateWeightByPregnancyId(oldId, newId);
	}

	public void updateWeight(WeightVo vo) {
		weightDao.updateWeight(vo);
	}

	public void updateWeightUploaded(WeightVo vo) {
		weightDao.updateUploadedWeight(vo);
	}

	public List<WeightVo> selectWeightList() {
		return weightDao.select();
	}

	public void deleteWeightList() {
		weightDao.deleteAll();
	}

	public List<WeightVo> selectAllWeight() {
		PregnancyVo pregnancyVo = null;
		try {
			pregnancyVo = pregrancyController
					.selectCurrentPregnancy(getApplication().getUserAgent()
							.getUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no current pregnancy, id 0 is queried, the id SynController reads locally kept
		// weights from after registration.
		return weightDao.selectAllByPregnancyId(pregnancyVo == null ? 0
				: pregnancyVo.getId());
	}

	/**
	 * Returns one value per day for the seven days from startTime, with 0.0 for days without a
	 * record; if the DAO returns null the list is empty.
	 */
	public List<Double> selectWeightByPregnancyWeek(long startTime, long endTime) {
		List<Double> weightList = new ArrayList<Double>();
		List<WeightVo> weekRecords = weightDao.selectWeightByPregnancyWeek(
				startTime, endTime);
		if (weekRecords != null) {
			// Rows are taken in query order and matched against the start of day i. The first row
			// within 12 h either side of that start fills the current day and is removed. For
			// example, records at +1 h and +49 h give [w1, 0.0, w2, 0.0, 0.0, 0.0, 0.0].
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < weekRecords.size(); j++) {
					long offset = weekRecords.get(j).getRecordDate() - startTime - i * 24 * 60 * 60 * 1000L;
					if (offset >= -12 * 60 * 60 * 1000 && offset < 12 * 60 * 60 * 1000) {
						weightList.add(Double.valueOf(weekRecords.get(j).getWeight()));
						// Removing the matched row stops it from also filling a later day; the
						// break is needed because removal shifts the indexes.
						weekRecords.remove(j);
						break;
					}
				}
				// A day no row matched, also once weekRecords is empty, gets 0.0.
				if (weightList.size() == i) {
					weightList.add(0.0d);
				}
			}
		}
		return weightList;
	}

	public List<WeightVo> selectAllWeightNotUpload(long pregnancyId) {
		return weightDao.selectAllNotUploadByPregnancyId(pregnancyId);
	}

	public void getWeight(GetWeightParam param,
			final ListObjectListener listener) {
		weightAPI.getWeight(param.getSoaringParam(), new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				try {
					// The exception message is parsed as a JSON body and its meta object becomes
					// the ErrorVo; a message that is not JSON falls back to networkError().
					listener.onErrorReceived(new ErrorVo(new JSONObject(
							e.getMessage()).getJSONObject("meta")));
				} catch (JSONException e1) {
					e1.printStackTrace();
					listener.onErrorReceived(networkError());
				}
			}

			@Override
			public void onComplete(String response) {
				List<WeightVo> weightList = new ArrayList<WeightVo>();
				try {
					// A JSON error is only printed; the listener still gets success with the
					// records parsed before it, which may be an empty list.
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null) {
						WeightVo weightVo = null;
						for (int i = 0; i < jsonArray.length(); i++) {
							weightVo = new WeightVo(jsonArray.getJSONObject(i));
							weightList.add(weightVo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onSucceedReceived(weightList);
			}
		});
	}

	/**
	 * Gives the latest weight for pregnancyId minus the current pregnancy's progestational weight,
	 * for example 62.5 - 55.0 = 7.5. Returns 0 with no weight record, or when anything throws,
	 * such as a null current pregnancy.
	 */
	public float getLatestWeightGap(long pregnancyId) {
		try {
			WeightVo weightVo = getLatestWeight(pregnancyId);
			if (weightVo != null) {
				PregnancyVo pregnancyVo = pregrancyController
						.selectCurrentPregnancy(getApplication()
								.getUserAgent().getUserId());
				return weightVo.getWeight()
						- pregnancyVo.getProgestationalWeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return 0;
	}

	public WeightVo getLatestWeight(long pregnancyId) {
		try {
			// Takes the first row selectLatestWeight returns; an empty, null or failing query
			// gives null.
			List<WeightVo> weightList = weightDao.selectLatestWeight(pregnancyId);
			if (weightList != null && weightList.size() > 0) {
				return weightList.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void postWeight(PostWeightParam param, final BoolListener listener) {
		weightAPI.postWeight(param.getSoaringParam(), new RequestListener() {

			@Override
			public void onSoaringException(SoaringException e) {
				// Only success or failure is passed on; the response body and error details are
				// dropped.
				listener.onResult(false);
			}

			@Override
			public void onComplete(String response) {
				listener.onResult(true);
			}
		});
	}

	public boolean postWeight(PostWeightParam param) {
		try {
			// The blocking call yields the response String on success or a SoaringException object
			// on error; any other result, null included, counts as failure.
			Object result = weightAPI.postWeight(param.getSoaringParam());
			if (result instanceof SoaringException) {
				return false;
			} else if (result instanceof String) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Blocking; returns null on any failure, so callers can tell a failure from no data.
	 */
	public List<WeightVo> getWeight(GetWeightParam param) {
		List<WeightVo> weightList = new ArrayList<WeightVo>();
		try {
			JSONObject jsonObject = new JSONObject(
					weightAPI.getWeight(param.getSoaringParam()));
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null) {
				WeightVo weightVo = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					weightVo = new WeightVo(jsonArray.getJSONObject(i));
					weightList.add(weightVo);
				}
			}
		} catch (Exception e) {
			// A failure halfway through parsing also discards the records read so far, so callers
			// never see a partial list.
			e.printStackTrace();
			return null;
		}
		return weightList;
	}

}
