package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.vo.WeightVo;

import java.util.ArrayList;
import java.util.List;

/*
 * 保存或读取体重数据的dao
 */
public class WeightDao extends BaseDao {

	// 体重表
	public static final String TABLE_NAME = "Weight";
	// 体重字段，小数
	public static final String TB_WEIGHT = "weight";
	// 记录日期
	public static final String TB_RECORD_DDATE = "record_date";
	// 是否已经上传
	public static final String TB_UPLOAD = "isUpload";
	// 怀孕id
	public static final String TB_PREGNANCY_ID = "pregnancy_id";
	// 插入一条数据，体重，怀孕，记录日期
	public static final String INSERT_ONE = "insert into " + TABLE_NAME
			+ "(weight,record_date,pregnancy_id)values";
	// 更新指定体重数据
	public static final String UPDATE_TABLE = "update " + TABLE_NAME;
	// 查询所有数据
	public static final String SELECT_ALL_FROM_TABLE = "select * from "
			+ TABLE_NAME;
	// 删除所有数据
	public static final String DELETE_ALL_FROM_TABLE = "delete from "
			+ TABLE_NAME;

	/**
	 * Each select closes the shared database in its finally block.
	 */
	public WeightDao(Context context) {
		super(context);
	}

	@Override
	public void insert(String sql) {
		baseInsert(sql);
	}

	@Override
	public void update(String sql) {
		baseUpdate(sql);
	}

	@Override
	public void delete(String sql) {
		baseDelete(sql);
	}

	/**
	 * 删除所有数据
	 */
	public void deleteAll() {
		delete(DELETE_ALL_FROM_TABLE);
	}

	/**
	 * 根据sql语句查询体重数据,返回类型WeightVo
	 */
	@Override
	public List<WeightVo> select(String sql) {
		List<WeightVo> list = new ArrayList<WeightVo>();
		Cursor cursor = baseSelect(sql);
		// A non-empty read closes the cursor and the database in the finally block, an empty one
		// in the else branch.
		if (cursor != null && cursor.moveToFirst()) {
			try {
				for (int i = 0; i < cursor.getCount(); i++) {
					WeightVo tempVo = new WeightVo();
					tempVo.setWeight(cursor.getFloat(cursor
							.getColumnIndex(TB_WEIGHT)));
					// The pregnancy id is read with getInt even though the update methods take it
					// as a long.
					tempVo.setPregnancyId(cursor.getInt(cursor
							.getColumnIndex(TB_PREGNANCY_ID)));
					tempVo.setRecordDate(cursor.getLong(cursor
							.getColumnIndex(TB_RECORD_DDATE)));
					list.add(tempVo);
					cursor.moveToNext();
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				close();
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			close();
		}
		return list;
	}

	/**
	 * 新增体重数据,插入一条数据
	 * 
	 * @param vo
	 *            WeightVo 体重;记录时间；怀孕id
	 */
	public void insertWeight(WeightVo vo) {
		// No duplicate check is made, so saving twice with the same timestamp stores two rows.
		String sql = INSERT_ONE + "(" + vo.getWeight() + ","
				+ vo.getRecordDate() + "," + vo.getPregnancyId() + ")";
		insert(sql);
	}

	/**
	 * 更新体重数据
	 * 
	 * @param vo
	 *            体重;记录时间
	 */
	public void updateWeight(WeightVo vo) {
		// The update matches on record_date alone, so rows with that timestamp under any pregnancy
		// id get the new weight, and all of them are marked not uploaded.
		String sql = UPDATE_TABLE + " set " + TB_WEIGHT + "=" + vo.getWeight()
				+ "," + TB_UPLOAD + "=0" + " where " + TB_RECORD_DDATE + "="
				+ vo.getRecordDate();
		update(sql);
	}

	/**
	 * 更新怀孕id字段
	 * 
	 * @param oldId
	 *            旧id
	 * @param newId
	 *            新id
	 */
	public void updateWeightByPregnancyId(long oldId, long newId) {
		String sql = UPDATE_TABLE + " set " + TB_PREGNANCY_ID + "=" + newId
				+ " where " + TB_PREGNANCY_ID + "=" + oldId;
		update(sql);
	}

	/**
	 * 更新上传数据
	 * 
	 * @param vo
	 */
	public void updateUploadedWeight(WeightVo vo) {
		// Same date-only match as updateWeight. The row is marked uploaded and given this record's
		// pregnancy id.
		String sql = UPDATE_TABLE + " set " + TB_UPLOAD + "=1 , "
				+ TB_PREGNANCY_ID + "=" + vo.getPregnancyId() + " where "
				+ TB_RECORD_DDATE + "=" + vo.getRecordDate();
		update(sql);
	}

	/**
	 * 查询所有的体重数据
	 * 
	 * @return
	 */
	public List<WeightVo> select() {
		String sql = SELECT_ALL_FROM_TABLE;
		return select(sql);
	}

	/**
	 * 根据孕周查询体重，startDate和endDate为时间戳
	 * 
	 * @return
	 */
	public List<WeightVo> selectWeightByPregnancyWeek(long startDate,
			long endDate) {
		// Both bounds are inclusive, so records stamped at midnight of the first and the last day
		// are kept. Results are returned oldest first.
		String sql = SELECT_ALL_FROM_TABLE
				+ " where "
				+ TB_RECORD_DDATE
				+ " >="
				+ startDate
				+ " and "
				+ TB_RECORD_DDATE + " <=" + endDate + " ORDER BY record_date ASC";
		return select(sql);
	}

	/**
	 * 
	 * 根据怀孕id查询数据
	 * 
	 * @param pregnancyId
	 * @return
	 */
	public List<WeightVo> selectAllByPregnancyId(long pregnancyId) {
		String sql = SELECT_ALL_FROM_TABLE + " where " + TB_PREGNANCY_ID + "="
				+ pregnancyId;
		return select(sql);
	}

	/***
	 * 查询最新的已经保存的体重
	 * 
	 * @param pregnancyId
	 * @return
	 */
	public List<WeightVo> selectLatestWeight(long pregnancyId) {
		// Grouping by record_date, pregnancy id and weight puts each distinct row in its own
		// group, so max() only repeats each row's own date. Every row for the pregnancy id comes
		// back, newest first, so the first row is the latest one.
		String sql = "select max(" + TB_RECORD_DDATE + ")," + TB_RECORD_DDATE
				+ "," + TB_PREGNANCY_ID + "," + TB_WEIGHT + " from "
				+ TABLE_NAME + " where " + TB_PREGNANCY_ID + "=" + pregnancyId
				+ " group by " + TB_RECORD_DDATE + "," + TB_PREGNANCY_ID + ","
				+ TB_WEIGHT + " order by " + TB_RECORD_DDATE + " desc";
		return select(sql);
	}

	/**
	 * 查询所有未上传的数据
	 * 
	 * @param pregnancyId
	 * @return
	 */
	public List<WeightVo> selectAllNotUploadByPregnancyId(long pregnancyId) {
		String sql = SELECT_ALL_FROM_TABLE + " where " + TB_PREGNANCY_ID + "="
				+ pregnancyId + " and " + TB_UPLOAD + "=0";
		return select(sql);
	}

	/**
	 * 查询一个指定时间的体重
	 * 
	 * @param pregnancyId
	 * @param timeStamp
	 *            查询时间戳
	 * @return
	 */
	public List<WeightVo> selectWeightByDate(long pregnancyId, long timeStamp) {
		String sql = SELECT_ALL_FROM_TABLE + " where " + TB_PREGNANCY_ID + "="
				+ pregnancyId + " and " + TB_RECORD_DDATE + "=" + timeStamp;
		return select(sql);
	}
}
