/*
 * Converts a city record between JSON and a SoaringParam, keeping the city's numeric id in both
 * the inherited id and cityId.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class CityVo extends BaseVo {

    private static final long serialVersionUID = -3653980019315257285L;

    private int cityId;
    private String cityName; //城市名字
    private int provinceID; //省份ID

    public CityVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        //{"id":"1","cityName":"北京","provinceID":"1"}
        if (jsonOfVo != null) {
            // The same "id" key feeds both setId and setCityId, so the two match after parsing.
            // optInt also accepts the quoted numbers seen in the sample, so "1" becomes 1.
            this.setId(jsonOfVo.optInt("id", 0));
            this.setCityId(jsonOfVo.optInt("id", 0));
            this.setCityName(jsonOfVo.optString("cityName", ""));
            this.setProvinceID(jsonOfVo.optInt("provinceID", 0));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            // Only id is sent, so a cityId changed through setCityId after parsing is not carried
            // out.
            soaringParam.put("id", this.getId());
            soaringParam.put("cityName", this.getCityName());
            soaringParam.put("provinceID", this.getProvinceID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
