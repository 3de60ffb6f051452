/*
 * Holds one dietitian's profile taken from a JSON object. The JSON constructor hands the object to
 * BaseVo, and jsonToObject copies each known key into a field through its setter, using an empty
 * string, 0 or false for any key that is missing. After that the fields are read and changed
 * through plain getters and setters, and getSoaringParam gives an empty parameter set.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class DietitianVo extends BaseVo {

    private static final long serialVersionUID = 7532407045926889039L;

    private String userName;//用户名
    private int systemLevel;//用户在库中的等级（数据库中的等级）
    private boolean isCertificate;//是否认证，是-true，否-false
    private String introduction;//个人简介
    private String headIcon;//头像地址
    private String employer;//雇主（工作单位）
    @Deprecated private int occupationLevel;//职称(0:其他 1:营养助理 2:营养师 3:营养主管 4:营养经理)
    private String levelName;//职称名称
    private String staffType;//员工类型（离职/在职）

    /**
     * Leaves every field at its Java default (null strings, 0, false) until setters are called.
     */
    public DietitianVo() {

    }

    public DietitianVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    /**
     * A null object changes nothing, so the fields keep their earlier values. Otherwise every key
     * is optional and a missing one gives its default; for example, no systemLevel key gives 0.
     */
    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
            this.setUserName(jsonOfVo.optString("userName", ""));
            this.setSystemLevel(jsonOfVo.optInt("systemLevel", 0));
            this.setCertificate(jsonOfVo.optBoolean("isCertificate", false));
            this.setIntroduction(jsonOfVo.optString("introduction", ""));
            this.setHeadIcon(jsonOfVo.optString("headIcon", ""));
            this.setEmployer(jsonOfVo.optString("employer", ""));
            // Still filled from the JSON even though the field is marked deprecated; the title as
            // text goes into levelName on the next line.
            this.setOccupationLevel(jsonOfVo.optInt("occupationLevel", 0));
            // The JSON keys differ from the field names here: levelName is read from
            // occupationLevelText, and staffType from staffTypeText.
            this.setLevelName(jsonOfVo.optString("occupationLevelText", ""));
            this.setStaffType(jsonOfVo.optString("staffTypeText", ""));
        }
    }

    /**
     * Returns a new, empty parameter set on each call, carrying none of this object's fields.
     */
    @Override
    public SoaringParam getSoaringParam() {
        return new SoaringParam();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSystemLevel() {
        return systemLevel;
    }

    public void setSystemLevel(int systemLevel) {
        this.systemLevel = systemLevel;
    }

    public boolean isCertificate() {
        return isCertificate;
    }

    public void setCertificate(boolean certificate) {
        isCertificate = certificate;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getEmployer() {
        return employer;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public int getOccupationLevel() {
        return occupationLevel;
    }

    public void setOccupationLevel(int occupationLevel) {
        this.occupationLevel = occupationLevel;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getStaffType() {
        return staffType;
    }

    public void setStaffType(String staffType) {
        this.staffType = staffType;
    }
}
