/*
 * Stores and reads favorites in the "Collection" table by building SQL text from the constants
 * below and passing it to the base-class helpers. insertFavorite builds one values tuple in the
 * same column order as INSERT_ONE, quoting the text fields after doubling their single quotes and
 * writing the date with the "yyyy-MM-dd HH:mm:ss" pattern. Both list reads walk a cursor into
 * FavoriteVo objects with that same pattern and close the cursor and the DAO in their finally
 * blocks. A read that fails partway quietly returns the rows mapped so far.
 */
package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.param.FavoriteParam;
import com.garsatec.boma.model.vo.FavoriteVo;
import com.garsatec.kit.box.DateKit;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao extends BaseDao {

	public static final String TABLE_NAME 							= "Collection";
	
	public static final String TB_NATIVE_ID 						= "native_id";
	
	public static final String TB_TYPE 							= "type";
	
	public static final String TB_ID 								= "id";
	
	public static final String TB_COLLECTION_DATE 					= "collection_date";
	
	public static final String TB_TITLE 							= "title";
	
	public static final String TB_IMAGE_URL 						= "image_url";
	
	public static final String TB_CONTENT_URL 						= "content_url";
	
	public static final String TB_FAVORITE_COUNT 					= "favorite_count";
	
	public static final String TB_INTRODUCTION 					= "introduction";
	
	public static final String TB_DEL 								= "del";
	
	public static final String TB_GROUP_NO 						= "groupNo";
	
	public static final String TB_UNSUITABLE_CROWD 				= "unsuitable_crowd";
	
	public static final String SELECT_ALL 							= "select * from " + TABLE_NAME;
	
	/**
	 * Ends with " =" and no value, so a caller appends the type number directly, e.g. type 3 gives
	 * "... where type =3".
	 */
	public static final String SELECT_ALL_WHERE_TYPE 				= 	SELECT_ALL + " where " 
																			+ TB_TYPE + " =";
	
	/**
	 * The column order here must match the value order in insertFavorite, field for field.
	 * "values" has no trailing space because the opening "(" is appended right after it.
	 */
	public static final String INSERT_ONE 							= 	"insert into " + TABLE_NAME 
																			+ 	"(" 
																			+ 		TB_ID
																			+ 		"," 
																			+ 		TB_TYPE 
																			+ 		","
																			+ 		TB_TITLE
																			+ 		","
																			+ 		TB_IMAGE_URL
																			+ 		","
																			+ 		TB_CONTENT_URL
																			+ 		","
																			+ 		TB_FAVORITE_COUNT
																			+ 		","
																			+ 		TB_INTRODUCTION
																			+ 		","
																			+ 		TB_DEL
																			+ 		","
																			+ 		TB_GROUP_NO 
																			+ 		","
																			+ 		TB_UNSUITABLE_CROWD
																			+ 		","
																			+ 		TB_COLLECTION_DATE
																			+ 	")"
																			+ 		"values";
	
	public static final String DELECT_ONE 							= "delete from " + TABLE_NAME + " where " + TB_ID + "=";

	public FavoriteDao(Context context) {
		super(context);
	}
	
	/**
	 * 转义sql字符串值中的单引号
	 * 
	 * @param value 字符串值
	 * @return 转义后的字符串
	 */
	private static String escapeSql(Object value) {
		// String.valueOf turns null into the text "null", so a null field is stored as those four
		// letters and not as SQL NULL. Doubling quotes keeps a value such as O'Neil inside its
		// literal as 'O''Neil'.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 插入一条收藏数据
	 * 
	 * @param fVo 收藏数据Vo
	 */
	public void insertFavorite(FavoriteVo fVo) {
		// The id, type, del flag and group number go in unquoted as numbers. The favorite count is
		// quoted even though it is read back with getLong. The date is formatted with the same
		// pattern that the select methods parse it with.
		String sql = INSERT_ONE 
						+ "("
						+	fVo.getId()
						+	","
						+	fVo.getType()
						+ 	","
						+ 	"'"
						+	escapeSql(fVo.getFavoriteTitle())
						+ 	"'"
						+ 	","
						+ 	"'"
						+ 	escapeSql(fVo.getImageUrl())
						+ 	"'"
						+ 	","
						+ 	"'"
						+ 	escapeSql(fVo.getContentUrl())
						+ 	"'"
						+ 	","
						+ 	"'"
						+ 	fVo.getFavoriteCount()
						+ 	"'"
						+ 	","
						+ 	"'"
						+ 	escapeSql(fVo.getIntroduction())
						+ 	"'"
						+ 	","
						+ 	(fVo.isDelete() ? COMMON_STRING_BOOL_TRUE_FLAG : COMMON_STRING_BOOL_FALSE_FLAG)
						+ 	","
						+ 	fVo.getGroupNo()
						+ 	","
						+ 	"'"
						+ 	escapeSql(fVo.getAvoidFood())
						+ 	"'"
						+ 	","
						+ 	"'"
						+ 	DateKit.dateConvertStringByPattern(fVo.getFavoriteDate(), "yyyy-MM-dd HH:mm:ss")
						+ 	"'"
						+ 	")";
		
		insert(sql);
	}
	
	/**
	 * 按收藏Id删除收藏信息
	 * 
	 * @param fVo 收藏数据Vo
	 */
	public void deleteFavorite(FavoriteVo fVo) {
		// The id is appended unquoted, so id 42 yields "delete from Collection where id=42".
		String sql 		= DELECT_ONE + fVo.getId();
		
		delete(sql);
	}
	
	/**
	 * 获取所有收藏数据
	 * 
	 * @return 收藏数据列表
	 */
	public List<FavoriteVo> selectAllFavorite() {
		List<FavoriteVo> list 	= new ArrayList<FavoriteVo>();
		String sql 				= SELECT_ALL;
		Cursor cursor 			= baseSelect(sql);
		FavoriteVo temp;
		
		try{
			// The count check and moveToFirst place the cursor on row 0 before the loop. The loop
			// then runs exactly getCount() times, advancing once per row.
			if (cursor != null 
					&& cursor.getCount() > 0 
					&& cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					temp = new FavoriteVo();
					// Columns are looked up by name, so the table's physical column order does not
					// matter to this mapping.
					temp.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					temp.setType(cursor.getInt(cursor.getColumnIndex(TB_TYPE)));
					temp.setFavoriteDate(DateKit.stringConvertDateByPattern(
									cursor.getString(cursor.getColumnIndex(TB_COLLECTION_DATE)),
									"yyyy-MM-dd HH:mm:ss"));
					temp.setFavoriteTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
					temp.setImageUrl(cursor.getString(cursor.getColumnIndex(TB_IMAGE_URL)));
					temp.setContentUrl(cursor.getString(cursor.getColumnIndex(TB_CONTENT_URL)));
					temp.setFavoriteCount(cursor.getLong(cursor.getColumnIndex(TB_FAVORITE_COUNT)));
					temp.setIntroduction(cursor.getString(cursor.getColumnIndex(TB_INTRODUCTION)));
					// If del holds NULL, equals throws on the null string. The catch below then
					// ends the loop and keeps only the rows already added.
					temp.setDelete(cursor.getString(cursor.getColumnIndex(TB_DEL)).equals(COMMON_STRING_BOOL_TRUE_FLAG) ? true : false);
					temp.setGroupNo(cursor.getLong(cursor.getColumnIndex(TB_GROUP_NO)));
					temp.setAvoidFood(cursor.getString(cursor.getColumnIndex(TB_UNSUITABLE_CROWD)));
					
					list.add(temp);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Runs after every read, whether or not it succeeded, so each select leaves the DAO
			// closed.
			this.close();
		}
		
		return list;
	}
	
	/**
	 * 通过收藏参数查询所有符合条件的收藏
	 * 
	 * @param param 收藏查询参数
	 * @return 条件查询的收藏数据列表
	 */
	public List<FavoriteVo> selectAllFavoriteByParam(FavoriteParam param) {
		List<FavoriteVo> list 		= new ArrayList<FavoriteVo>();
		// Page index is 1-based and clamped at 0; for pageIndex 2 and pageSize 10, minId is 10 and
		// maxId 20, matching nativeId 11 to 20.
		int finalPageIndex 			= param.getPageIndex() - 1 < 0 ? 0 : (param.getPageIndex() - 1);
		int minId 					= finalPageIndex * param.getPageSize();
		int maxId 					= param.getPageIndex() * param.getPageSize();
		// The type is appended unquoted. The two bounds form a half-open range, excluding minId
		// and including maxId.
		String sql 					= SELECT_ALL 
										+ " where " 
										+ TB_TYPE + "=" + param.getType() 
										+ " " 
										+ "and " + "nativeId" + "<=" + maxId 
										+ " " 
										+ "and " + "nativeId" + ">" + minId;
		Cursor cursor 				= baseSelect(sql);
		FavoriteVo temp;
		
		try{
			if (cursor != null 
					&& cursor.getCount() > 0 
					&& cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					temp = new FavoriteVo();
					temp.setId(cursor.getLong(cursor.getColumnIndex(TB_ID)));
					temp.setType(cursor.getInt(cursor.getColumnIndex(TB_TYPE)));
					temp.setFavoriteDate(DateKit.stringConvertDateByPattern(
									cursor.getString(cursor.getColumnIndex(TB_COLLECTION_DATE)),
									"yyyy-MM-dd HH:mm:ss"));
					temp.setFavoriteTitle(cursor.getString(cursor.getColumnIndex(TB_TITLE)));
					temp.setImageUrl(cursor.getString(cursor.getColumnIndex(TB_IMAGE_URL)));
					temp.setContentUrl(cursor.getString(cursor.getColumnIndex(TB_CONTENT_URL)));
					temp.setFavoriteCount(cursor.getLong(cursor.getColumnIndex(TB_FAVORITE_COUNT)));
					temp.setIntroduction(cursor.getString(cursor.getColumnIndex(TB_INTRODUCTION)));
					temp.setDelete(cursor.getString(cursor.getColumnIndex(TB_DEL)).equals(COMMON_STRING_BOOL_TRUE_FLAG) ? true : false);
					temp.setGroupNo(cursor.getLong(cursor.getColumnIndex(TB_GROUP_NO)));
					temp.setAvoidFood(cursor.getString(cursor.getColumnIndex(TB_UNSUITABLE_CROWD)));
					
					list.add(temp);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			this.close();
		}
		
		return list;
	}

	/**
	 * Returns the raw cursor from baseSelect without closing it, so the caller owns that cursor.
	 */
	@Override
	public Object select(String sql) {
		return baseSelect(sql);
	}

	@Override
	public void insert(String sql) {
		baseInsert(sql);
	}

	@Override
	public void update(String sql) {
		
	}

	@Override
	public void delete(String sql) {
		
	}
}
