/*
 * Base for value objects that are built from a JSON object and turned into a SoaringParam request;
 * each one also carries a numeric id.
 */
package com.garsatec.boma.model;

import com.garsatec.netframework.api.net.SoaringParam;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 数据对象的基础类：从JSON读取，转换为接口参数
 */
public abstract class BaseVo implements Serializable {

	/**
	 * A fixed value, so serialized objects stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -2153620939465217371L;

	/**
	 * 编号
	 */
	private long id;

	public BaseVo() {

	}

	public BaseVo(JSONObject jsonOfVo) {
		// Runs the subclass's jsonToObject before the subclass's own field initialisers, so any
		// initialiser there would overwrite the parsed values.
		jsonToObject(jsonOfVo);
	}

	/**
	 * 从JSON读取字段
	 * 
	 * @param jsonOfVo JSONObject
	 */
	protected abstract void jsonToObject(JSONObject jsonOfVo);

	/**
	 * 转换为接口参数
	 * 
	 * @return SoaringParam
	 */
	public abstract SoaringParam getSoaringParam();

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
