/*
 * Packs one pregnancy's weight entries for upload. getSoaringParam builds a fresh SoaringParam
 * rather than the base class's. It holds pregnancyID and a weightList array, and each WeightVo
 * adds its own getSoaringParam in list order.
 */
package com.garsatec.boma.model.param;

import com.garsatec.boma.model.BaseParam;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PostWeightParam extends BaseParam {

	private static final long serialVersionUID = 8666239620228585761L;
	private long pregnancyId;
	private List<WeightVo> list;

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			param.put("pregnancyID", getPregnancyId());
			JSONArray array = new JSONArray();
			// A null list still sends weightList, as an empty array, so the key is present unless
			// an earlier put fails.
			if (null != getList()) {
				for (int i = 0; i < getList().size(); i++) {
					array.put(list.get(i).getSoaringParam());
				}
			}
			param.put("weightList", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public long getPregnancyId() {
		return pregnancyId;
	}

	public void setPrgnancyId(long prgnancyId) {
		this.pregnancyId = prgnancyId;
	}

	public List<WeightVo> getList() {
		return list;
	}

	public void setList(List<WeightVo> list) {
		this.list = list;
	}
}
