/*
 * Value object for a group of wiki entries: it reads a "lastModify" string and the "content" array
 * from JSON, turning each array element into a WikiVo in array order. It sends nothing on the
 * request side, since getSoaringParam returns null.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WikiGroupVo extends BaseVo {

    private static final long serialVersionUID = -1558942764296324951L;

    private String lastModify;

    private List<WikiVo> wikiList;

    public WikiGroupVo(){}
    public WikiGroupVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // A null JSON object leaves both fields unset, so getWikiList then returns null.
        if (null != jsonOfVo) {
            setLastModify(jsonOfVo.optString("lastModify", ""));
            JSONArray wikiItemArray = jsonOfVo.optJSONArray("content");
            List<WikiVo> wikiItemList = new ArrayList<WikiVo>();
            // A missing or non-array "content" ends the loop at once, giving an empty list rather
            // than null; optJSONObject hands null to WikiVo for any element that is not an object.
            for (int i = 0; null != wikiItemArray && i < wikiItemArray.length(); i++) {
                WikiVo wikiItemVo = new WikiVo(wikiItemArray.optJSONObject(i));
                wikiItemList.add(wikiItemVo);
            }
            setWikiList(wikiItemList);
        }
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public List<WikiVo> getWikiList() {
        return wikiList;
    }

    public void setWikiList(List<WikiVo> wikiList) {
        this.wikiList = wikiList;
    }

    @Override
    public SoaringParam getSoaringParam() {
        return null;
    }

}
