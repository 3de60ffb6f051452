/*
 * Reads rows of the BmiRule table into BmiWeekVo objects, filtered by the integer type column.
 * selectBmiDataByWeightType appends the type number to a fixed query prefix and hands the text to
 * select. select walks the cursor returned by BaseDao's baseSelect, maps each row column by
 * column, and then closes both the cursor and this DAO.
 */
package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.vo.BmiWeekVo;
import com.garsatec.boma.util.LogTools;

import java.util.ArrayList;
import java.util.List;

public class BmiRuleDao extends BaseDao {

	public static final String TABLE_NAME 					= "BmiRule";
	
	public static final String TB_ID 						= "id";
	
	public static final String TB_WEEK 					= "week";
	
	public static final String TB_MINBMI 					= "minBmi";
	
	public static final String TB_MAXBMI 					= "maxBmi";
	
	public static final String TB_MINWEIGHTDELTA 			= "minWeightDelta";
	
	public static final String TB_BESTWEIGHTDELTA 			= "bestWeightDelta";
	
	public static final String TB_MAXWEIGHTDELTA 			= "maxWeightDelta";
	
	public static final String TB_TYPE 					= "type";
	
	public static final String TB_BABYCOUNT 				= "babyCount";

	public static final String SELECT_ALL 					= "select * from " + TABLE_NAME;
	
	/**
	 * The prefix ends in an equals sign so a number can be appended directly; for weightType 2 the
	 * finished query is select * from BmiRule where type =2.
	 */
	public static final String SELECT_ALL_FROM_TABLE_WHERE_TYPE 		= "select * from " + TABLE_NAME + " where " + TB_TYPE + " =";

	public BmiRuleDao(Context context) {
		super(context);
	}
	
	/**
	 * 按type字段获取BMI规则表数据
	 * 
	 * @param weightType type值
	 * @return BMI规则Vo列表
	 */
	public List<BmiWeekVo> selectBmiDataByWeightType(int weightType) {
		String sql 	= SELECT_ALL_FROM_TABLE_WHERE_TYPE + weightType;
		return select(sql);
	}
	
	@Override
	public void insert(String sql) {
		
	}

	@Override
	public void update(String sql) {
		
	}
	
	@Override
	public void delete(String sql) {
		
	}

	@Override
	public List<BmiWeekVo> select(String sql) {
		List<BmiWeekVo> list 	= new ArrayList<BmiWeekVo>();
		Cursor cursor 			= baseSelect(sql);
		
		if (cursor != null) {
			try {
				// A fresh cursor sits before its first row, so each moveToNext lands on the next
				// row and the loop visits every row once; an empty result exits at once through
				// the getCount check.
				while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
					BmiWeekVo tempVo 	= new BmiWeekVo();
					
					// Columns are found by name, so the mapping does not depend on the column
					// order that select * returns.
					tempVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					tempVo.setWeekId(cursor.getInt(cursor.getColumnIndex(TB_WEEK)));
					tempVo.setMinBmi(cursor.getFloat(cursor.getColumnIndex(TB_MINBMI)));
					tempVo.setMaxBmi(cursor.getFloat(cursor.getColumnIndex(TB_MAXBMI)));
					tempVo.setMinWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_MINWEIGHTDELTA)));
					tempVo.setBestWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_BESTWEIGHTDELTA)));
					tempVo.setMaxWeightDelta(cursor.getFloat(cursor.getColumnIndex(TB_MAXWEIGHTDELTA)));
					tempVo.setBmiType(cursor.getInt(cursor.getColumnIndex(TB_TYPE)));
					tempVo.setBabyCount(cursor.getInt(cursor.getColumnIndex(TB_BABYCOUNT)));
					
					list.add(tempVo);
				}
			} catch (SQLException e) {
				LogTools.e(this, e.toString());
			} finally {
				// Runs whether the loop finished or an SQLException was logged, so each call
				// releases the cursor and calls this DAO's close; a null cursor skips all of this
				// and yields an empty list.
				if (cursor != null) {
					cursor.close();
				}
				this.close();
			}
		}
		
		return list;
	}
	
}
