/*
 * Holds paged, sortable list-request parameters, defaulting to page 1, 25 items per page, sorted
 * by time in descending order. jsonToObject reads these values and the id from JSON, and
 * getSoaringParam writes the same five values into a SoaringParam.
 */
package com.garsatec.boma.model;

import com.garsatec.netframework.api.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseParam extends BaseVo implements Serializable {

	private static final long serialVersionUID = 4721525578725930655L;

	/**
	 * Sort type and sort mode both use the values 1 and 2, so a bare number does not say which
	 * field it belongs to.
	 */
	public static final int SORT_TYPE_TIME = 1;

	public static final int SORT_TYPE_PRAISE = 2;

	public static final int SORT_MODE_DESCEND = 1;

	public static final int SORT_MODE_ASCEND = 2;

	/**
	 * 页码。
	 */
	private int pageIndex = 1;

	/**
	 * 每页显示数量。
	 */
	private int pageSize = 25;

	/**
	 * 排序类型。
	 * 
	 * 1->按发布时间排序;2->按点赞数排序;
	 */
	private int sortType = SORT_TYPE_TIME;

	/**
	 * 排序模式。
	 * 
	 * 1->降序;2->升序;
	 */
	private int sortMode = SORT_MODE_DESCEND;

	@Override
	protected void jsonToObject(JSONObject jsonOfVo) {
		this.setId(jsonOfVo.optLong("id", 0));
		// Missing keys become 0 rather than the field defaults, so JSON without pageSize gives a
		// pageSize of 0.
		this.setPageIndex(jsonOfVo.optInt("pageIndex", 0));
		this.setPageSize(jsonOfVo.optInt("pageSize", 0));
		this.setSortMode(jsonOfVo.optInt("sortMode", 0));
		this.setSortType(jsonOfVo.optInt("sortType", 0));
	}

	@Override
	public SoaringParam getSoaringParam() {
		SoaringParam soaringParam = new SoaringParam();
		// If put throws a JSONException, the stack trace is printed and the partly filled param is
		// still returned.
		try {
			soaringParam.put("id", getId());
			soaringParam.put("sortMode", getSortMode());
			soaringParam.put("sortType", getSortType());
			soaringParam.put("pageIndex", getPageIndex());
			soaringParam.put("pageSize", getPageSize());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return soaringParam;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getSortType() {
		return sortType;
	}

	public void setSortType(int sortType) {
		this.sortType = sortType;
	}

	public int getSortMode() {
		return sortMode;
	}

	public void setSortMode(int sortMode) {
		this.sortMode = sortMode;
	}

}
