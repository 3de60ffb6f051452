/*
 * Maps a province record, including its nested list of CityVo entries, from server JSON. Only id,
 * provinceName and version are sent back; the city list is read but never written out by
 * getSoaringParam.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceVo extends BaseVo {
	private static final long serialVersionUID = -3653980019315257285L;
	private String provinceName;
	private int version;
	private List<CityVo> cityList;

	public ProvinceVo() {
		super();
	}

	public ProvinceVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		if (null != jsonOfVo) {
			// The id is read with optInt, so it passes through an int before being stored.
			setId(jsonOfVo.optInt("id", 0));
			setProvinceName(jsonOfVo.optString("provinceName", ""));
			setVersion(jsonOfVo.optInt("version", 0));

			JSONArray cityItemArray = jsonOfVo.optJSONArray("cityList");
			// The list is created before the null check, so after any non-null JSON object
			// cityList is never null, only possibly empty.
			List<CityVo> cityItemList = new ArrayList<CityVo>();
			if (null != cityItemArray) {
				for (int i = 0; i < cityItemArray.length(); i++) {
					CityVo cityItemVo = new CityVo(cityItemArray.optJSONObject(i));
					cityItemList.add(cityItemVo);
				}
			}
			setCityList(cityItemList);

		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("id", getId());
			param.put("provinceName", getProvinceName());
			param.put("version", getVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public List<CityVo> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityVo> cityList) {
		this.cityList = cityList;
	}

}
