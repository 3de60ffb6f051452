/*
 * Maps a favorited question between JSON and a SoaringParam, on top of whatever WebVo handles; the
 * record also carries its closest answer, the latest reply and the answering dietitian.
 * jsonToObject first lets WebVo parse the object, then fills these fields, converting "yyyy-MM-dd
 * HH:mm:ss" strings to Date and "1"/"0" strings to booleans. getSoaringParam starts from WebVo's
 * param and adds the same data back in the same string forms. Some keys differ between the two
 * directions. sourceId is read from "id" but written as "source". collectionDate is never read
 * from JSON, only set through its setter, yet it is written as "collectDate".
 */
package com.garsatec.boma.model.vo;

import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteVo extends WebVo {

    private static final long serialVersionUID = -3614149139548235547L;

    private String question; //问题标题
    private Date createDate; //创建日期
    private long praiseCount; //点赞数
    private int status; //状态:1-通过但未符合公开条款 2-通过且已公开 3-已过期未解决 4-已过期已解决
    private Date deadlineDate; //截止日期
    private boolean isPublic; //是否公开
    private long memberId; //提问用户id
    private long answerId; //最接近的解答id
    private boolean isBestIdea; //是否是 最接近的解答
    private long answerDetailId; //回复id
    private String answerDetailContent; //回复内容
    private int answerDetailType; //回复类型
    private Date answerDetailCreateDate; //回复时间
    private long dietcianId; //营养师ID
    private String dieticianName; //营养师名字
    private String dieticianHeadIcon; //营养师头像地址
    private Date collectionDate; //收藏时间
    private long sourceId; //收藏问题的ID
    /**
     * Read from "questionMemberName" but not written by getSoaringParam.
     */
    private String questionMemberName;

    public FavoriteVo() {

    }

    public FavoriteVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // WebVo parses first, and it receives the object even when it is null, because the null
        // check comes after this call. If WebVo sets an id, the setId below overwrites it.
        super.jsonToObject(jsonOfVo);
        if (jsonOfVo != null) {
            this.setId(jsonOfVo.optLong("id", 0));
            // The same "id" key goes into both id and sourceId. sourceId is read with optInt, so
            // an id beyond the int range does not carry over intact.
            this.setSourceId(jsonOfVo.optInt("id", 0));
            this.setQuestion(jsonOfVo.optString("question", ""));
            this.setQuestionMemberName(jsonOfVo.optString("questionMemberName", ""));
            // The date is parsed twice, and setCreateDate runs only when parsing gives non-null. A
            // missing or malformed createDate therefore keeps the previous value, unlike the dates
            // below, which are assigned whatever the parse returns.
            if (DateKit.stringConvertDateByPattern(jsonOfVo.optString("createDate", ""), "yyyy-MM-dd HH:mm:ss") != null)
                this.setCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createDate", ""), "yyyy-MM-dd HH:mm:ss"));
            this.setPraiseCount(jsonOfVo.optLong("praiseCount", 0));
            // A missing status defaults to 2, which the field comment lists as approved and
            // public, not 0.
            this.setStatus(jsonOfVo.optInt("status", 2));
            // The JSON key is "deadline", not "deadlineDate", in both directions.
            this.setDeadlineDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("deadline", ""), "yyyy-MM-dd HH:mm:ss"));
            // Only a value whose string form is "1" gives true, and a missing key defaults to "0".
            // A JSON boolean true reads as the string "true" and so gives false.
            this.setPublic(jsonOfVo.optString("isPublic", "0").equals("1") ? true : false);
            // IDs arrive under keys ending in upper-case "ID", such as "memberID", while the
            // fields use camel case; getSoaringParam writes the same keys back.
            this.setMemberId(jsonOfVo.optLong("memberID", 0));
            this.setAnswerId(jsonOfVo.optLong("answerID", 0));
            this.setBestIdea(jsonOfVo.optString("isBestIdea", "0").equals("1") ? true : false);
            this.setAnswerDetailId(jsonOfVo.optLong("answerDetailID", 0));
            this.setAnswerDetailContent(jsonOfVo.optString("answerDetailContent", ""));
            this.setAnswerDetailType(jsonOfVo.optInt("answerDetailType", 0));
            this.setAnswerDetailCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("answerDetailCreateDate", ""), "yyyy-MM-dd HH:mm:ss"));
            // The key is spelled "dieticianID", though the field is dietcianId.
            this.setDietcianId(jsonOfVo.optLong("dieticianID", 0));
            this.setDieticianName(jsonOfVo.optString("dieticianName", ""));
            this.setDieticianHeadIcon(jsonOfVo.optString("dieticianHeadIcon", ""));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        // Starts from WebVo's param so that its keys are sent alongside these.
        SoaringParam soaringParam = super.getSoaringParam();
        try {
            soaringParam.put("question", this.getQuestion());
            soaringParam.put("createDate", DateKit.dateConvertStringByPattern(this.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            soaringParam.put("praiseCount", this.getPraiseCount());
            soaringParam.put("status", this.getStatus());
            soaringParam.put("deadline", DateKit.dateConvertStringByPattern(this.getDeadlineDate(), "yyyy-MM-dd HH:mm:ss"));
            // Booleans go out as "1"/"0" strings, the same form jsonToObject accepts, so a round
            // trip keeps them.
            soaringParam.put("isPublic", this.isPublic() ? "1" : "0");
            soaringParam.put("memberID", this.getMemberId());
            soaringParam.put("answerID", this.getAnswerId());
            soaringParam.put("isBestIdea", this.isBestIdea() ? "1" : "0");
            soaringParam.put("answerDetailID", this.getAnswerDetailId());
            soaringParam.put("answerDetailContent", this.getAnswerDetailContent());
            soaringParam.put("answerDetailType", this.getAnswerDetailType());
            soaringParam.put("answerDetailCreateDate", DateKit.dateConvertStringByPattern(this.getAnswerDetailCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            soaringParam.put("dieticianID", this.getDietcianId());
            soaringParam.put("dieticianName", this.getDieticianName());
            soaringParam.put("dieticianHeadIcon", this.getDieticianHeadIcon());
            // sourceId goes out as "source" and collectionDate as "collectDate"; jsonToObject
            // reads neither key.
            soaringParam.put("source", this.getSourceId());
            soaringParam.put("collectDate", DateKit.dateConvertStringByPattern(this.getCollectionDate(), "yyyy-MM-dd HH:mm:ss"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(Date deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public boolean isBestIdea() {
        return isBestIdea;
    }

    public void setBestIdea(boolean bestIdea) {
        isBestIdea = bestIdea;
    }

    public long getAnswerDetailId() {
        return answerDetailId;
    }

    public void setAnswerDetailId(long answerDetailId) {
        this.answerDetailId = answerDetailId;
    }

    public String getAnswerDetailContent() {
        return answerDetailContent;
    }

    public void setAnswerDetailContent(String answerDetailContent) {
        this.answerDetailContent = answerDetailContent;
    }

    public int getAnswerDetailType() {
        return answerDetailType;
    }

    public void setAnswerDetailType(int answerDetailType) {
        this.answerDetailType = answerDetailType;
    }

    public Date getAnswerDetailCreateDate() {
        return answerDetailCreateDate;
    }

    public void setAnswerDetailCreateDate(Date answerDetailCreateDate) {
        this.answerDetailCreateDate = answerDetailCreateDate;
    }

    public long getDietcianId() {
        return dietcianId;
    }

    public void setDietcianId(long dietcianId) {
        this.dietcianId = dietcianId;
    }

    public String getDieticianName() {
        return dieticianName;
    }

    public void setDieticianName(String dieticianName) {
        this.dieticianName = dieticianName;
    }

    public String getDieticianHeadIcon() {
        return dieticianHeadIcon;
    }

    public void setDieticianHeadIcon(String dieticianHeadIcon) {
        this.dieticianHeadIcon = dieticianHeadIcon;
    }

    public Date getCollectionDate() {
        return collectionDate;
    }

    public void setCollectionDate(Date collectionDate) {
        this.collectionDate = collectionDate;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public String getQuestionMemberName() {
        return questionMemberName;
    }

    public void setQuestionMemberName(String questionMemberName) {
        this.questionMemberName = questionMemberName;
    }
}
