/*
 * Holds one message in an issue thread, of one of the three kinds named by the type constants,
 * with its text and creation time. jsonToObject reads only content, type and createDate, and
 * getSoaringParam sends only id.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueDetailVo extends BaseVo {
    /**
     * These codes match the values 1 to 3 listed for the type field. A missing type parses as 0,
     * which matches none of them.
     */
    public static final int ISSUE_DETAIL_TYPE_ISSUE = 1;
    public static final int ISSUE_DETAIL_TYPE_PUMP = 2;
    public static final int ISSUE_DETAIL_TYPE_REPLY = 3;


    private static final long serialVersionUID = -9199934834912835065L;

    private String content; //内容
    private int type; //类型：1-提问 2-追问 3-回复
    private Date createDate; //创建时间
    
    /**
     * Never read from JSON here; IssueDetailGroupVo fills it from the group after building each
     * detail.
     */
    private int dieticianID; //营养师ID

    public IssueDetailVo() {

    }

    public IssueDetailVo(JSONObject jsonOfVo) {
        super(jsonOfVo);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        if (jsonOfVo != null) {
//{"id":58, "content":"问答回复", "type":0, "createDate":"2015-05-15 17:32:00"}
            this.setContent(jsonOfVo.optString("content", ""));
            this.setType(jsonOfVo.optInt("type", 0));
            // A missing or unparsable date string is passed to DateKit as is, and whatever it
            // returns is stored without a null check.
            this.setCreateDate(DateKit.stringConvertDateByPattern(jsonOfVo.optString("createDate", ""), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public SoaringParam getSoaringParam() {
        SoaringParam soaringParam = new SoaringParam();
        try {
            soaringParam.put("id", this.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return soaringParam;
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

    public int getDieticianID() {
        return dieticianID;
    }

    public void setDieticianID(int dieticianID) {
        this.dieticianID = dieticianID;
    }
}
