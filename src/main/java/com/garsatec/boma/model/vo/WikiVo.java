/*
 * Extends the web article model with wiki fields: platform id, group number, source id and a
 * favorited flag. Its parser lets WebVo read the shared keys first and then reads its own. The
 * same "id" key fills both the BaseVo id and sourceId. It inherits WebVo.getSoaringParam, so none
 * of the added fields are sent.
 */
package com.garsatec.boma.model.vo;

import org.json.JSONObject;

public class WikiVo extends WebVo {

    private static final long serialVersionUID = 4543953453247993263L;

    /** 平台id */
    private int platformId;
    /** 百科分组 */
    private int preGroupNo;
    /** 百科信息id */
    private int sourceId;
    /** 是否已收藏 */
    private boolean isFavorited;

    public WikiVo(){}
    
    public WikiVo(JSONObject json) {
        super(json);
    }

    @Override
    protected void jsonToObject(JSONObject jsonOfVo) {
        // Calls WebVo first so the shared fields are filled before the wiki-specific ones below.
        super.jsonToObject(jsonOfVo);
        if (null != jsonOfVo) {
            // This repeats the id that WebVo already set from the same key. sourceId takes that id
            // again as an int.
            setId(jsonOfVo.optLong("id", 0));
            setSourceId(jsonOfVo.optInt("id", 0));
            setPlatformId(jsonOfVo.optInt("platformId", 0));
            setPreGroupNo(jsonOfVo.optInt("preGroupNo", 0));
            // Any non-zero collectionFlag, including -1, marks the entry as favorited. A missing
            // key gives 0 and therefore false.
            setFavorited(jsonOfVo.optInt("collectionFlag", 0) != 0 ? true : false);
        }
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public int getPreGroupNo() {
        return preGroupNo;
    }

    public void setPreGroupNo(int preGroupNo) {
        this.preGroupNo = preGroupNo;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isFavorited() {
        return isFavorited;
    }

    public void setFavorited(boolean isFavorited) {
        this.isFavorited = isFavorited;
    }

}
