/*
 * Represents one answer to a question, with its list of detail entries. jsonToObject reads the
 * answer's ids, best-answer flag and dietician data. It then turns each element of
 * answerDetailList into an IssueDetailVo that carries this answer's dieticianID. getSoaringParam
 * builds parameters from only the inherited id and the answerID.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IssueDetailGroupVo extends BaseVo {

    private static final long serialVersionUID = -9199934834912835065L;

    private int answerID; //回答id
    private boolean isBestIdea; //是否是最佳答案
    private int questionID; //问题ID
    private int dieticianID; //营养师ID
    private String dieticianName; //营养师名字
    private int occupationLevel; //营养师职称等级
    private String dieticianHeadIcon; //营养师头像地址

    /**
     * Holds the detail entries in answerDetailList order. It stays null until jsonToObject parses
     * a non-null object, and after that it holds a list that may be empty.
     */
    private List<IssueDetailVo> list;

    public IssueDetailGroupVo() {

    }

    public IssueDetailGroupVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null object leaves every field untouched. optString turns a numeric value into its
        // text, so both "1" and 1 mark the best answer. A missing key falls back to "0", and any
        // other value, such as "true", gives false.
        if (jsonOfVo != null) {
//{"answerID":52, "answerDetailList":[{"id":58, "content":"仙剑啊飒飒的", "type":1, "createDate":"2015-06-01 19:05:13"}, {"id":59, "content":"仙剑啊飒飒的", "type":2, "createDate":"2015-06-01 19:05:13"}, {"id":60, "content":"仙剑啊飒飒的", "type":3, "createDate":"2015-06-01 19:05:13"}]}
//            {"answerID":84,"isBestIdea":"1","questionID":13,"dieticianID":24,"dieticianName":"","dieticianHeadIcon":"","answerDetailList":[{"id":57,"content":"回复内容1","type":"1","createDate":"2015-06-02 16:37:07"},{"id":58,"content":"回复内容2","type":"1","createDate":"2015-06-02 16:37:07"},{"id":59,"content":"回复内容3","type":"1","createDate":"2015-06-02 16:37:07"}]}
            this.setAnswerID(jsonOfVo.optInt("answerID", 0));
            // The flag comes as the string "1", as in the sample.
            this.setBestIdea(jsonOfVo.optString("isBestIdea", "0").equals("1"));
            this.setQuestionID(jsonOfVo.optInt("questionID", 0));
            this.setDieticianID(jsonOfVo.optInt("dieticianID", 0));
            this.setDieticianName(jsonOfVo.optString("dieticianName", ""));
            this.setOccupationLevel(jsonOfVo.optInt("occupationLevel", 0));
            this.setDieticianHeadIcon(jsonOfVo.optString("dieticianHeadIcon", ""));
            // optJSONArray returns null when the key is absent or is not an array. The loop
            // condition checks for this, so such input gives an empty list instead of an
            // exception.
            JSONArray jsonArray = jsonOfVo.optJSONArray("answerDetailList");
            List<IssueDetailVo> detailList = new ArrayList<>();
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                IssueDetailVo detailVo = new IssueDetailVo(jsonArray.optJSONObject(i));
                // dieticianID has to be set above before this loop, because each detail copies it.
                // In the sample with dieticianID 24, all three details get 24.
                detailVo.setDieticianID(this.getDieticianID());
                detailList.add(detailVo);
            }
            this.setList(detailList);
        }
    }

    /**
     * If a put throws JSONException, the trace is printed and the set is still returned. So a
     * failure on id also leaves answerID out.
     */
    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("id", this.getId());
            soaringParam.put("answerID", this.getAnswerID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }

    public int getAnswerID() {
        return answerID;
    }

    public void setAnswerID(int answerID) {
        this.answerID = answerID;
    }

    public boolean isBestIdea() {
        return isBestIdea;
    }

    public void setBestIdea(boolean bestIdea) {
        isBestIdea = bestIdea;
    }

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public int getDieticianID() {
        return dieticianID;
    }

    public void setDieticianID(int dieticianID) {
        this.dieticianID = dieticianID;
    }

    public String getDieticianName() {
        return dieticianName;
    }

    public void setDieticianName(String dieticianName) {
        this.dieticianName = dieticianName;
    }

    public int getOccupationLevel() {
        return occupationLevel;
    }

    public void setOccupationLevel(int occupationLevel) {
        this.occupationLevel = occupationLevel;
    }

    public String getDieticianHeadIcon() {
        return dieticianHeadIcon;
    }

    public void setDieticianHeadIcon(String dieticianHeadIcon) {
        this.dieticianHeadIcon = dieticianHeadIcon;
    }

    public List<IssueDetailVo> getList() {
        return list;
    }

    public void setList(List<IssueDetailVo> list) {
        this.list = list;
    }
}
