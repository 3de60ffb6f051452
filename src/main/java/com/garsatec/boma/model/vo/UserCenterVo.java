/*
 * Describes one entry of the personal-center list: a display name, an icon resource id, and the
 * int codes 0x01 to 0x0a that tell the kinds of entry apart. Entries are filled only through
 * setters. jsonToObject parses nothing, and getSoaringParam gives no request parameters.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

/**
 * 个人中心列表item Vo
 */
public class UserCenterVo extends BaseVo {

    /** 个人信息 */
    public static final int USER_CENTER_MY_INFO = 0X01;
    /** 我的帖子 */
    public static final int USER_CENTER_MY_ISSUE = 0X02;
    /** 我的收藏 */
    public static final int USER_CENTER_MY_FAVORITE = 0X03;
    /** 预产期列表 */
    public static final int USER_CENTER_REGNANCY_LIST = 0X04;
    /** 修改密码 */
    public static final int USER_CENTER_AMEND_PASSWORD = 0X05;
    /** 我的积分 */
    public static final int USER_CENTER_MY_POINT = 0X06;
    /** 积分商城 */
    public static final int USER_CENTER_POINT_MALL = 0X07;
    /** 设置 */
    public static final int USER_CENTER_SET = 0X08;
    /** 关于 */
    public static final int USER_CENTER_ABOUT = 0X09;
    /** 退出 */
    public static final int USER_CENTER_GO_BACK = 0X0a;

    /** 序列化 */
    private static final long serialVersionUID = -2457022097061574070L;

    /**
     * Text shown for this entry in the list.
     */
    private String itemName;
    /**
     * An int resource id for the entry's icon, set by whoever builds the list.
     */
    private int iconResourceId;

    /**
     * Empty body: no field is read from JSON, so the values come only from the setters.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {

    }

    /**
     * Returns null rather than an empty SoaringParam, so a caller must check for null before using
     * the result.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

}
