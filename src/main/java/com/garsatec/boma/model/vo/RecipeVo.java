/*
 * Extends WebVo with recipe fields, which are read from JSON after WebVo's own parsing has run. It
 * keeps its own image and content URL fields behind overriding accessors and returns no request
 * parameters.
 */
package com.garsatec.boma.model.vo;

import com.garsatec.netframework.api.net.SoaringParam;

import org.json.JSONObject;

public class RecipeVo extends WebVo {
	private static final long serialVersionUID = -8596999059311244364L;
	private int sourceId; // 网页本身id

	private int platformId;
	private String imageUrl;
	private String contentUrl;
	private int preGroupNo; // 预加载分组编号
	private boolean isFavorited; // true 收藏

	public RecipeVo() {
		super();
	}

	public RecipeVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// super.jsonToObject is called even for a null JSON, before this class's own null check.
		super.jsonToObject(jsonOfVo);
		if (null != jsonOfVo) {
			// The JSON "id" is stored as sourceId here, not passed to setId.
			setSourceId(jsonOfVo.optInt("id", 0));
			setPlatformId(jsonOfVo.optInt("platformId", 0));
			setImageUrl(jsonOfVo.optString("imageUrl", ""));
			setContentUrl(jsonOfVo.optString("contentUrl", ""));
			setPreGroupNo(jsonOfVo.optInt("preGroupNo", 0));
			// Any non-zero "collectionFlag" marks the recipe as favorited; 0 or a missing key does
			// not.
			setFavorited(jsonOfVo.optInt("collectionFlag", 0) == 0 ? false
					: true);
		}
	}

	public int getPlatformId() {
		return platformId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	/**
	 * Overrides WebVo's accessor with this class's own imageUrl field. Reads and writes through a
	 * RecipeVo therefore use this field.
	 */
	@Override
	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public String getContentUrl() {
		return contentUrl;
	}

	@Override
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public int getPreGroupNo() {
		return preGroupNo;
	}

	public void setPreGroupNo(int preGroupNo) {
		this.preGroupNo = preGroupNo;
	}

	@Override
	public SoaringParam getSoaringParam() {
		// Returns null instead of a parameter object, so callers cannot use it to build parameters
		// for a recipe.
		return null;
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
