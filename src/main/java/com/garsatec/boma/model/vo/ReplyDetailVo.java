/*
 * Holds one piece of a reply and maps it to and from JSON with snake_case keys. answer_id links
 * the piece to its parent reply. create_date is parsed on input, but getSoaringParam does not send
 * it.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复细节(图片／文字）
 */
public class ReplyDetailVo extends BaseVo {

    private static final long serialVersionUID = -881783744634005148L;
    private String content;
    private Date createDate;
    private long replyId;
    /**
     * Numeric kind code read from "type"; defaults to 0 when missing.
     */
    private int type;

    public ReplyDetailVo() {
        super();
    }

    public ReplyDetailVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (null != jsonOfVo) {
            setId(jsonOfVo.optLong("id", 0));
            // "answer_id" is stored as replyId and written back under the same key.
            setReplyId(jsonOfVo.optLong("answer_id", 0));

            setType(jsonOfVo.optInt("type", 0));
            setContent(jsonOfVo.optString("content", ""));

            // With a missing key, the empty string is what gets parsed. Whatever DateKit returns
            // is stored without a null check.
            setCreateDate(DateKit.stringConvertDateByPattern(
                    jsonOfVo.optString("create_date", ""), "yyyy-MM-dd HH:mm:ss"));

        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam param = new SoaringParam();
        try {
            param.put("id", getId());
            param.put("answer_id", getReplyId());
            param.put("type", getType());
            param.put("content", getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

}
