/*
 * Maps one advertisement record between JSON and a SoaringParam. jsonToObject fills the type,
 * image URL, click-through URL and display seconds from a JSON object, and getSoaringParam writes
 * the same five keys back out, so a parsed object serializes to the same key set. The type field
 * holds one of the seven resolution codes declared below.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisementsVo extends BaseVo {

    private static final long serialVersionUID = 5578415486109711339L;

    //  广告图分辨率类型：1-320×480 、2- 480×850 、3- 640×960  、4-720×1280 、 5-750×1334、6-1080×1920、7-1242×2208
    public static final int ADVERTISEMENTS_TYPE_320X480 = 1;
    public static final int ADVERTISEMENTS_TYPE_480X850 = 2;
    public static final int ADVERTISEMENTS_TYPE_640X960 = 3;
    public static final int ADVERTISEMENTS_TYPE_720X1280 = 4;
    public static final int ADVERTISEMENTS_TYPE_750X1334 = 5;
    public static final int ADVERTISEMENTS_TYPE_1080X1920 = 6;
    public static final int ADVERTISEMENTS_TYPE_1242X2208 = 7;

    private int type; //类型
    private String picURL; //广告图地址
    private String clickURL; //点击跳转地址
    private int showTime; //显示时间, 单位秒

    public AdvertisementsVo() {

    }

    public AdvertisementsVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    /**
     * Does nothing on null input, leaving every field at its previous value.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
//        {"id":1, "type":1, "picURL":"", "clickURL":"", "showTime":3}
        if (jsonOfVo != null) {
            // Missing keys fall back to 0 or the empty string. An absent type therefore yields 0,
            // which matches none of the resolution constants, and an absent showTime yields 0
            // seconds.
            this.setId(jsonOfVo.optLong("id", 0));
            this.setType(jsonOfVo.optInt("type", 0));
            this.setPicURL(jsonOfVo.optString("picURL", ""));
            this.setClickURL(jsonOfVo.optString("clickURL", ""));
            this.setShowTime(jsonOfVo.optInt("showTime", 0));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("id", this.getId());
            soaringParam.put("type", this.getType());
            soaringParam.put("picURL", this.getPicURL());
            soaringParam.put("clickURL", this.getClickURL());
            soaringParam.put("showTime", this.getShowTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicURL() {
        return picURL;
    }

    public void setPicURL(String picURL) {
        this.picURL = picURL;
    }

    public String getClickURL() {
        return clickURL;
    }

    public void setClickURL(String clickURL) {
        this.clickURL = clickURL;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

}
