/*
 * Models a web article or favorite entry that travels as JSON. jsonToObject reads the server's
 * keys into fields, and getSoaringParam writes most of them back under the same keys. Dates travel
 * as text in the pattern yyyy-MM-dd HH:mm:ss, converted by DateKit in both directions. The delete
 * flag travels as the string "1" or "0". Several keys differ from the field names: collectDate
 * fills favoriteDate, title fills favoriteTitle, and unsuitableCrowd fills avoidFood. isPraise is
 * read but never written back.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVo extends BaseVo {

    private static final long serialVersionUID = -2101830876299618755L;
    /** 类型 */
    private int type;
    /** 分组编号 */
    private long groupNo;
    /** 收藏数 */
    private long favoriteCount;
    /** 图标url */
    private String imageUrl;
    /** 直接打开wap页 url */
    private String contentUrl;
    /** 文章标题 */
    private String favoriteTitle;
    /** 文章详情 */
    private String introduction;
    /** 不宜人群 */
    private String avoidFood;
    /** 收藏时间 */
    private Date favoriteDate;
    /** 逻辑删除 */
    private boolean isDelete = false;
    /** 是否赞 */
    private boolean isPraise;

    /**
     * No-arg constructor for building an instance through setters instead of from JSON.
     */
    public WebVo(){}
    
    public WebVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            // setId is inherited from BaseVo. A missing id becomes 0.
            setId(jsonOfVo.optLong("id", 0));
            setType(jsonOfVo.optInt("type", 0));
            setGroupNo(jsonOfVo.optLong("groupNo", 0));
            // A missing collectDate passes the empty default straight to DateKit, so favoriteDate
            // holds whatever DateKit returns for text it cannot parse.
            setFavoriteDate(DateKit.stringConvertDateByPattern(
                    jsonOfVo.optString("collectDate", ""), "yyyy-MM-dd HH:mm:ss"));
            setFavoriteTitle(jsonOfVo.optString("title", ""));
            setImageUrl(jsonOfVo.optString("imageUrl", ""));
            setContentUrl(jsonOfVo.optString("contentUrl", ""));
            setFavoriteCount(jsonOfVo.optLong("favoriteCount", 0));
            setIntroduction(jsonOfVo.optString("introduction", ""));
            setAvoidFood(jsonOfVo.optString("unsuitableCrowd", ""));
            // Only the exact string "1" marks the entry deleted. A missing key defaults to "0",
            // and any other value, such as "true" or "2", counts as not deleted.
            setDelete(jsonOfVo.optString("del", "0").equals("1") ? true : false);
            // Any positive integer counts as praised. Zero, a negative number, non-numeric text or
            // a missing key all give false.
            setPraise(jsonOfVo.optInt("isPraise", 0) > 0 ? true : false);
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        // If a put throws JSONException, the trace is printed and the keys not yet added stay
        // missing. The partly filled param is still returned to the caller.
        SoaringParam param = new SoaringParam();
        try {
            param.put("id", getId());
            param.put("type", getType());
            param.put("groupNo", getGroupNo());
            // The date is formatted with the same pattern jsonToObject parses, so a date read from
            // collectDate goes back out in the same text form.
            param.put("collectDate", DateKit.dateConvertStringByPattern(getFavoriteDate(),
                    "yyyy-MM-dd HH:mm:ss"));
            param.put("title", getFavoriteTitle());
            param.put("imageUrl", getImageUrl());
            param.put("contentUrl", getContentUrl());
            param.put("favoriteCount", getFavoriteCount());
            param.put("introduction", getIntroduction());
            param.put("unsuitableCrowd", getAvoidFood());
            // Writes the flag as the "1"/"0" string that jsonToObject expects. isPraise has no
            // matching key here.
            param.put("del", isDelete() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(long groupNo) {
        this.groupNo = groupNo;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getFavoriteTitle() {
        return favoriteTitle;
    }

    public void setFavoriteTitle(String favoriteTitle) {
        this.favoriteTitle = favoriteTitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAvoidFood() {
        return avoidFood;
    }

    public void setAvoidFood(String avoidFood) {
        this.avoidFood = avoidFood;
    }

    public Date getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(Date favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

}
