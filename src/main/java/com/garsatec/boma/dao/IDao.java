package com.garsatec.boma.dao;

import java.util.List;

/**
 * DAO的基础接口
 * 
 * @param <T>
 */
public interface IDao<T> {

	void save(T t);

	void modify(T t);

	void delete(T t);

	void deleteAll();

	/**
	 * for you can use sql to query something.
	 * 
	 * @param sql
	 * @return
	 */
	List<T> findBySQL(String sql);

	/**
	 * Looks up a single entity by its integer id.
	 */
	T query(int id);

	List<T> getAll();

}
