/*
 * Keeps pregnancy records in the "Pregnancy" table, with dates stored as long numbers and the name
 * as the only quoted text field. insertPregnancy acts as an upsert. It looks the id up with
 * selectPregnancyById, then either inserts a new row or rewrites every column through
 * updatePregnancy. Every read goes through select(String), which maps rows into PregnancyVo
 * objects, and the other query methods only add a where clause on member_id or id. Deletes are
 * built the same way and passed through to baseDelete.
 */
package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.List;

public class PregnancyDao extends BaseDao {

	public static final String TABLE_NAME 								= "Pregnancy";
	
	public static final String TB_ID 									= "id";
	
	public static final String TB_DUE_DATE 							= "due_date";
	
	public static final String TB_LMP_DATE 							= "lmp_date";
	
	public static final String TB_HEIGHT 								= "height";
	
	public static final String TB_PROGESTATIONAL_WEIGHT 				= "progestational_weight";
	
	public static final String TB_CURRENT_WEIGHT 						= "current_weight";
	
	public static final String TB_PREGNANCY_NAME 						= "pregnancy_name";
	
	public static final String TB_MEMBER_ID 							= "member_id";
	
	public static final String TB_RECORD_DDATE 							= "record_date";
	
	public static final String SELECT_ALL_FROM_TABLE 					= "select * from " + TABLE_NAME;

	public static final String INSERT_ONE 								= 	"insert into " + TABLE_NAME 
																				+ 	"("
																				+ 		TB_ID
																				+ 		"," 
																				+ 		TB_DUE_DATE 
																				+ 		"," 
																				+ 		TB_LMP_DATE
																				+ 		"," 
																				+ 		TB_HEIGHT
																				+ 		"," 
																				+ 		TB_PROGESTATIONAL_WEIGHT
																				+ 		"," 
																				+ 		TB_CURRENT_WEIGHT 
																				+ 		"," 
																				+ 		TB_PREGNANCY_NAME
																				+ 		"," 
																				+ 		TB_MEMBER_ID
																				+ 		","
																				+ 		TB_RECORD_DDATE
																				+ 	")"
																				+ 		"values";
	
	public static final String UPDATE_ONE 								= "update " + TABLE_NAME + " set ";
	
	public static final String DELETE_FROM_TB 							= "delete from " + TABLE_NAME;

	public PregnancyDao(Context context) {
		super(context);
	}
	
	/**
	 * 转义sql字符串值中的单引号
	 * 
	 * @param value 字符串值
	 * @return 转义后的字符串
	 */
	private static String escapeSql(Object value) {
		// Same quote doubling as in FavoriteDao. A null name becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 插入孕期信息
	 * 
	 * @param sql 插入孕期信息的sql语句
	 */
	@Override
	public void insert(String sql) {
		baseInsert(sql);
	}
	
	/**
	 * 插入孕期信息
	 * 
	 * @param pregnancyVo 孕期Vo
	 */
	public void insertPregnancy(PregnancyVo pregnancyVo) {
		// This lookup runs a full select, which closes the cursor and the DAO before the insert or
		// update below runs.
		PregnancyVo tempVo 	= selectPregnancyById(pregnancyVo.getId());
		String sql 			= null;
		
		if (tempVo == null) {
			// Values follow INSERT_ONE's column order. Numbers are concatenated in their Java text
			// form, e.g. a height of 160.5f becomes 160.5, and only the name is quoted.
			sql = INSERT_ONE 
					+ "("
					+	pregnancyVo.getId() 
					+	","
					+ 	pregnancyVo.getDueDate()
					+ 	","
					+ 	pregnancyVo.getLmpDate()
					+ 	","
					+ 	pregnancyVo.getHeight()
					+ 	","
					+ 	pregnancyVo.getProgestationalWeight()
					+ 	","
					+ 	pregnancyVo.getCurrentWeight()
					+ 	","
					+ 	"'" 
					+	escapeSql(pregnancyVo.getName())
					+ 	"',"
					+ 	pregnancyVo.getMemberId()
					+ 	","
					+ 	pregnancyVo.getRecordDate()
					+ 	")";
			
			insert(sql);
		} else {
			this.updatePregnancy(pregnancyVo);
		}
		
	}
	
	/**
	 * 获取孕期信息
	 * 
	 * @return 孕期信息Vo列表
	 */
	@Override
	public List<PregnancyVo> select(String sql) {
		List<PregnancyVo> list = new ArrayList<PregnancyVo>();
		Cursor cursor 		= baseSelect(sql);
		
		// When baseSelect returns null, the method skips the try block and returns an empty list.
		if (cursor != null) {
			try {
				// The cursor starts before the first row, so the first moveToNext lands on row 0.
				// The loop stops when moveToNext returns false after the last row.
				while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
					PregnancyVo tempVo 	= new PregnancyVo();
					
					tempVo.setDueDate(cursor.getLong(cursor.getColumnIndex(TB_DUE_DATE)));
					tempVo.setLmpDate(cursor.getLong(cursor.getColumnIndex(TB_LMP_DATE)));
					tempVo.setHeight(cursor.getFloat(cursor.getColumnIndex(TB_HEIGHT)));
					tempVo.setProgestationalWeight(cursor.getFloat(cursor.getColumnIndex(TB_PROGESTATIONAL_WEIGHT)));
					tempVo.setCurrentWeight(cursor.getFloat(cursor.getColumnIndex(TB_CURRENT_WEIGHT)));
					tempVo.setName(cursor.getString(cursor.getColumnIndex(TB_PREGNANCY_NAME)));
					tempVo.setMemberId(cursor.getLong(cursor.getColumnIndex(TB_MEMBER_ID)));
					tempVo.setRecordDate(cursor.getLong(cursor.getColumnIndex(TB_RECORD_DDATE)));
					tempVo.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					
					list.add(tempVo);
				}
			} catch (Exception e) {
				
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				this.close();
			}
		}
		
		return list;
	}
	
	/**
	 * 获取孕期信息
	 * 
	 * @return 孕期信息Vo列表
	 */
	public List<PregnancyVo> select() {
		String sql 			= SELECT_ALL_FROM_TABLE;
		
		return select(sql);
	}
	
	/**
	 * 获取当前的怀孕信息
	 * 
	 * @return 当前孕期信息Vo
	 */
	public PregnancyVo selectCurrentPregnancy(long memberId) throws Exception {
		// Without an order by clause, which matching row comes first depends on the database. An
		// empty result throws a plain Exception with no message.
		String sql 			= SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID + "=" + memberId;
		List<PregnancyVo> list 		= select(sql);
		
		if (JavaKit.isListEmpty(list)) {
			throw new Exception();
		}
		
		return list.get(0);
	}
	
	/**
	 * 获取当前可用的怀孕信息
	 * 
	 * @return 可用孕期信息Vo
	 */
	public PregnancyVo selectAvailablePregnancy(long memberId) throws Exception {
		// The id > 0 condition skips rows whose id is 0 or negative. Otherwise this behaves like
		// selectCurrentPregnancy.
		String sql 			= SELECT_ALL_FROM_TABLE 
									+ " where " 
									+ TB_MEMBER_ID 
									+ "=" 
									+ memberId 
									+ " and " 
									+ TB_ID 
									+ ">" 
									+ 0;
		List<PregnancyVo> list 		= select(sql);
		
		if (JavaKit.isListEmpty(list)) {
			throw new Exception();
		}
		
		return list.get(0);
	}
	
	/**
	 * 获取怀孕信息列表
	 * 
	 * @param memberId 会员Id
	 * @return 孕期列表
	 */
	public List<PregnancyVo> selectPregnancyList(long memberId) {
		String sql 				= SELECT_ALL_FROM_TABLE + " where " + TB_MEMBER_ID + "=" + memberId;
		
		return select(sql);
	}
	
	/**
	 * 通过Id获取怀孕信息
	 * 
	 * @param pregnancyId 怀孕(孕期)Id
	 * @return 孕期信息Vo
	 */
	public PregnancyVo selectPregnancyById(long pregnancyId) {
		String sql 				= SELECT_ALL_FROM_TABLE + " where " + TB_ID + "=" + pregnancyId;
		List<PregnancyVo> list 	= select(sql);
		
		// Returns null rather than throwing when nothing matches, and insertPregnancy relies on
		// that to choose insert.
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		
		return null;
	}

	/**
	 * 更新多个怀孕信息
	 * 
	 * @param sql 更新怀孕信息的sql语句
	 */
	@Override
	public void update(String sql) {
		baseUpdate(sql);
	}
	
	/**
	 * 更新怀孕信息
	 * 
	 * @param pregnancyVo 孕期Vo
	 */
	public void updatePregnancy(PregnancyVo pregnancyVo) {
		// Overwrites every column except id, keyed by id. For id 7 the statement ends with "where
		// id=7", and member_id is rewritten too.
		String sql 	= UPDATE_ONE 
						+ TB_DUE_DATE + "=" + pregnancyVo.getDueDate() + ","
						+ TB_LMP_DATE + "=" + pregnancyVo.getLmpDate() + ","
						+ TB_HEIGHT + "=" + pregnancyVo.getHeight() + ","
						+ TB_PROGESTATIONAL_WEIGHT + "=" + pregnancyVo.getProgestationalWeight() + ","
						+ TB_CURRENT_WEIGHT + "=" + pregnancyVo.getCurrentWeight() + ","
						+ TB_PREGNANCY_NAME + "=" + "'" + escapeSql(pregnancyVo.getName()) + "',"
						+ TB_MEMBER_ID + "=" + pregnancyVo.getMemberId() + ","
						+ TB_RECORD_DDATE + "=" + pregnancyVo.getRecordDate()
						+ " where " + TB_ID + "=" + pregnancyVo.getId();
		
		update(sql);
	}

	/**
	 * 删除怀孕信息
	 * 
	 * @param sql 删除怀孕信息的sql语句
	 */
	@Override
	public void delete(String sql) {
		baseDelete(sql);
	}
	
	/**
	 * 删除所有怀孕信息
	 */
	public void deleteAllPregnancy() {
		// No where clause is added, so this removes every row in the table.
		delete(DELETE_FROM_TB);
	}
	
	/**
	 * 通过会员Id删除孕期信息列表
	 * 
	 * @param memberId 会员Id
	 */
	public void deletePregnancyByMemberId(long memberId) {
		// Removes every pregnancy row for that member, e.g. memberId 5 gives "delete from
		// Pregnancy where member_id=5".
		String sql 	= DELETE_FROM_TB + " where " + TB_MEMBER_ID + "=" + memberId;
		delete(sql);
	}
	
	/**
	 * 通过孕期Id删除孕期信息
	 * 
	 * @param pregnancyId 孕期Id
	 */
	public void deletePregnancyById(long pregnancyId) {
		String sql 	= DELETE_FROM_TB + " where " + TB_ID + "=" + pregnancyId;
		delete(sql);
	}
	
}
