/*
 * Holds one prenatal checkup record and converts it to and from the server's JSON shape.
 * jsonToObject reads the checkup fields and builds a PregnancyTestItemVo for each element of
 * checkupItemList. getSoaringParam writes the same keys back and nests each item's own
 * SoaringParam inside a JSON array. Both directions use the date pattern yyyy-MM-dd HH:mm:ss, so a
 * checkup date read and then sent keeps the same text layout.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PregnancyTestVo extends BaseVo {
	private static final long serialVersionUID = 4320821349963910010L;
	/**
	 * Read from the JSON key "times" as an int and widened to long when stored.
	 */
	private long timesOfWeek; // 该次产检所处孕周数期次编号
	/**
	 * Written out under "week" but never read by jsonToObject, so it holds whatever the setter
	 * last put there, 0 on a new object.
	 */
	private int weekOfPregnancy; // 产检时间所处孕周数
	private Date testDate; // 产检日期
	private float infoCompletePercent; // 完善度(百分比)
	private long pregnancyId; // 都要带字段的，怀孕ID
	/**
	 * Stays null when the JSON has no checkupItemList array, so readers of getList must allow for
	 * null.
	 */
	private List<PregnancyTestItemVo> list;

	public PregnancyTestVo() {
		super();
	}

	public PregnancyTestVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			// Every missing numeric key falls back to 0 rather than failing.
			setId(jsonOfVo.optLong("id", 0));
			setTimesOfWeek(jsonOfVo.optInt("times", 0));
			setTestDate(DateKit.stringConvertDateByPattern
					(jsonOfVo.optString("checkupDate", ""), "yyyy-MM-dd HH:mm:ss"));
			setInfoCompletePercent((float) jsonOfVo.optDouble("infoIntegrity",
					0));
			setPregnancyId(jsonOfVo.optLong("pregnancyID", 0));
			// optJSONArray returns null both for a missing key and for a value that is not an
			// array; either way the list is left as it was.
			JSONArray array = jsonOfVo.optJSONArray("checkupItemList");
			if (null != array) {
				List<PregnancyTestItemVo> itemList = new ArrayList<PregnancyTestItemVo>();
				for (int i = 0; i < array.length(); i++) {
					// An element that is not a JSON object comes back as null and is passed to the
					// item constructor as is.
					JSONObject jsonObject = array.optJSONObject(i);
					PregnancyTestItemVo itemVo = new PregnancyTestItemVo(
							jsonObject);
					itemList.add(itemVo);
				}
				setList(itemList);
			}
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			JSONArray itemArray = new JSONArray();
			// A null list is sent as an empty JSON array rather than being left out, so
			// "checkupItemList" is always present.
			if (null != getList()) {
				for (int i = 0; i < getList().size(); i++) {
					itemArray.put(getList().get(i).getSoaringParam());
				}
			}
			param.put("id", getId());
			param.put("times", getTimesOfWeek());
			param.put("week", getWeekOfPregnancy());
			param.put("checkupDate", DateKit.dateConvertStringByPattern(
					getTestDate(), "yyyy-MM-dd HH:mm:ss"));
			param.put("infoIntegrity", getInfoCompletePercent());
			param.put("pregnancyID", getPregnancyId());
			param.put("checkupItemList", itemArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public long getTimesOfWeek() {
		return timesOfWeek;
	}

	public void setTimesOfWeek(long timesOfWeek) {
		this.timesOfWeek = timesOfWeek;
	}

	public int getWeekOfPregnancy() {
		return weekOfPregnancy;
	}

	public void setWeekOfPregnancy(int weekOfPregnancy) {
		this.weekOfPregnancy = weekOfPregnancy;
	}

	public Date getTestDate() {
		return testDate;
	}

	public void setTestDate(Date testDate) {
		this.testDate = testDate;
	}

	public float getInfoCompletePercent() {
		return infoCompletePercent;
	}

	public void setInfoCompletePercent(float infoCompletePercent) {
		this.infoCompletePercent = infoCompletePercent;
	}

	public long getPregnancyId() {
		return pregnancyId;
	}

	public void setPregnancyId(long pregnancyId) {
		this.pregnancyId = pregnancyId;
	}

	public List<PregnancyTestItemVo> getList() {
		return list;
	}

	public void setList(List<PregnancyTestItemVo> list) {
		this.list = list;
	}

}
