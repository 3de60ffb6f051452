/*
 * Holds a group of recipes from a server response. jsonToObject reads the "lastModify" text and
 * turns each element of the "content" array into a RecipeVo. getSoaringParam sends only the id,
 * under the key "memberID".
 */
package com.garsatec.boma.model.vo;

import com.garsatec.boma.model.BaseVo;
import com.garsatec.netframework.api.net.SoaringParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群
 */
public class RecipeGroupVo extends BaseVo {
	private static final long serialVersionUID = -8596999059311244364L;
	private String lastModify;
	private List<RecipeVo> recipeList;

	public RecipeGroupVo() {
		super();
	}

	public RecipeGroupVo(JSONObject json) {
		super(json);
	}

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		// The id is never set here, so getId keeps whatever was assigned through the setter.
		if (null != jsonOfVo) {
			setLastModify(jsonOfVo.optString("lastModify", ""));
			JSONArray recipeItemArray = jsonOfVo.optJSONArray("content");
			// Created before the null check, so recipeList is non-null, though possibly empty,
			// after any non-null JSON input.
			List<RecipeVo> recipeItemList = new ArrayList<RecipeVo>();
			if (null != recipeItemArray) {
				for (int i = 0; i < recipeItemArray.length(); i++) {
					RecipeVo recipeItemVo = new RecipeVo(recipeItemArray.optJSONObject(i));
					recipeItemList.add(recipeItemVo);
				}
			}
			setRecipeList(recipeItemList);
		}
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam param = new SoaringParam();
		try {
			// The id travels as memberID, so before a request it has to hold the member's id.
			param.put("memberID", getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param;
	}

	public String getLastModify() {
		return lastModify;
	}

	public void setLastModify(String lastModify) {
		this.lastModify = lastModify;
	}

	public List<RecipeVo> getRecipeList() {
		return recipeList;
	}

	public void setRecipeList(List<RecipeVo> recipeList) {
		this.recipeList = recipeList;
	}
}
