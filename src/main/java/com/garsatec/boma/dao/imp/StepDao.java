/*
 * Keeps one daily step count per pregnancy id in the Steps table, with each date stored as
 * yyyy-MM-dd text so that rows are matched by calendar day. insertStep first looks up that day and
 * switches to an update when a row already exists. Step updates set isUpload to 0 and
 * updateUploadedStep sets it to 1, so selectAllNotUploadPregrancyStep returns rows changed since
 * their last upload. Every statement is built as a string and run through the BaseDao base
 * methods. Each list query closes its cursor and the database in finally, swallows exceptions and
 * returns whatever it has collected so far.
 */
package com.garsatec.boma.dao.imp;

import android.content.Context;
import android.database.Cursor;

import com.garsatec.boma.dao.BaseDao;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.kit.box.DateKit;
import com.garsatec.kit.box.JavaKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepDao extends BaseDao {

	public static final String TABLE_NAME = "Steps";
	public static final String TA_STEP = "step";
	public static final String TA_RECORD_DATE = "record_date";
	public static final String TA_PREGNANCY_ID = "pregnancy_id";
	public static final String TB_UPLOAD = "isUpload";

	public static final String SELECT_ALL = "select * from " + TABLE_NAME;
	public static final String DELETE_ALL_FROM = "delete from " + TABLE_NAME;

	public StepDao(Context context) {
		super(context);
	}

	/***
	 * 新增数据，当天已有记录时改为更新
	 * 
	 * @param vo
	 */
	public void insertStep(StepVo vo) {
		// The lookup compares only the formatted day, so the time of day in the Date is ignored;
		// for example, saving 1200 and then 1500 steps on the same day leaves a single row holding
		// 1500.
		List<StepVo> list = selectStepRecordDate(vo.getPregnancyId(),
				vo.getRecordDate());
		if (JavaKit.isListEmpty(list)) {
			// Steps and pregnancy id go in as bare numbers and the date as a quoted string;
			// isUpload is not given, so its value comes from the table definition.
			String sql = "insert into " + TABLE_NAME + "(step," + TA_RECORD_DATE
					+ "," + TA_PREGNANCY_ID + ")values(" + vo.getSteps() + ","
					+ "'" + DateKit.dateConvertStringByPattern(vo.getRecordDate(), "yyyy-MM-dd")
					+ "'," + vo.getPregnancyId() + ")";
			insert(sql);
		} else {
			updateStep(vo);
		}
	}

	/**
	 * 用新数据的步数更新旧数据对应日期和怀孕id的记录
	 * 
	 * @param newVo
	 * @param oldVo
	 */
	public void updateStep(StepVo newVo, StepVo oldVo) {
		// The row is found by the old vo's date and pregnancy id, and only its step count is taken
		// from newVo; resetting isUpload to 0 queues the row for another upload.
		String sql = "update " + TABLE_NAME + " set step = " + newVo.getSteps()
				+ " ,isUpload=0 where record_date=" + "'"
				+ DateKit.dateConvertStringByPattern(oldVo.getRecordDate(), "yyyy-MM-dd")
				+ "'" + " and pregnancy_id=" + oldVo.getPregnancyId();
		update(sql);
	}

	/***
	 * 更新数据
	 * 
	 * @param vo
	 */
	public void updateStep(StepVo vo) {
		String sql = "update " + TABLE_NAME + " set step = " + vo.getSteps()
				+ " ,isUpload=0 where record_date=" + "'"
				+ DateKit.dateConvertStringByPattern(vo.getRecordDate(), "yyyy-MM-dd") + "'"
				+ " and pregnancy_id=" + vo.getPregnancyId();
		update(sql);
	}

	/***
	 * 修改上传的数据的状态
	 * 
	 * @param vo
	 */
	public void updateUploadedStep(StepVo vo) {
		// The where clause matches on date alone, so every row with that date is marked uploaded
		// and has its pregnancy_id overwritten with the vo's.
		String sql = "update " + TABLE_NAME + " set isUpload = 1 , "
				+ TA_PREGNANCY_ID + "=" + vo.getPregnancyId() + " where "
				+ TA_RECORD_DATE + "=" + "'"
				+ DateKit.dateConvertStringByPattern(vo.getRecordDate(), "yyyy-MM-dd") + "'";
		update(sql);
	}

	/***
	 * 查询指定怀孕id的所有数据
	 * 
	 * @return
	 */
	public List<StepVo> selectAllPregrancyStep(long pregrancyId) {
		List<StepVo> list = new ArrayList<StepVo>();

		Cursor cursor = null;
		try {
			cursor = (Cursor) select(SELECT_ALL + " where " + TA_PREGNANCY_ID
					+ "=" + pregrancyId);
			// moveToFirst positions the cursor on row 0, and the loop then reads getCount rows,
			// advancing with moveToNext at the end of each pass.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					StepVo temp = new StepVo();
					temp.setPregnancyId(cursor.getLong(cursor
							.getColumnIndex(TA_PREGNANCY_ID)));
					temp.setRecordDate(DateKit.stringConvertDateByPattern(cursor
							.getString(cursor.getColumnIndex(TA_RECORD_DATE)),
							"yyyy-MM-dd"));
					temp.setSteps(cursor.getLong(cursor
							.getColumnIndex(TA_STEP)));
					list.add(temp);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// The database handle is closed after every query, so each call to these methods must
			// leave the base class able to open it again.
			if (getUseDatabase() != null && getUseDatabase().isOpen()) {
				getUseDatabase().close();
			}
		}
		return list;
	}

	/***
	 * 查询未上传过的所有数据
	 * 
	 * @return
	 */
	public List<StepVo> selectAllNotUploadPregrancyStep(long pregrancyId) {
		List<StepVo> list = new ArrayList<StepVo>();

		Cursor cursor = null;
		try {
			cursor = (Cursor) select(SELECT_ALL + " where " + TA_PREGNANCY_ID
					+ "=" + pregrancyId + " and " + TB_UPLOAD + "=0");
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					StepVo temp = new StepVo();
					temp.setPregnancyId(cursor.getLong(cursor
							.getColumnIndex(TA_PREGNANCY_ID)));
					temp.setRecordDate(DateKit.stringConvertDateByPattern(cursor
							.getString(cursor.getColumnIndex(TA_RECORD_DATE)),
							"yyyy-MM-dd"));
					temp.setSteps(cursor.getLong(cursor
							.getColumnIndex(TA_STEP)));
					list.add(temp);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (getUseDatabase() != null && getUseDatabase().isOpen()) {
				getUseDatabase().close();
			}
		}
		return list;
	}

	/***
	 * 根据记录时间查找
	 * 
	 * @param pregnancyId
	 * @param date
	 * @return
	 */
	public List<StepVo> selectStepRecordDate(long pregnancyId, Date date) {
		List<StepVo> list = new ArrayList<StepVo>();

		Cursor cursor = null;
		try {
			cursor = (Cursor) select(SELECT_ALL + " where " + TA_RECORD_DATE
					+ "=" + "'" + DateKit.dateConvertStringByPattern(date, "yyyy-MM-dd") + "'"
					+ " and " + TA_PREGNANCY_ID + "=" + pregnancyId);
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					StepVo temp = new StepVo();
					temp.setPregnancyId(cursor.getLong(cursor
							.getColumnIndex(TA_PREGNANCY_ID)));
					// The date is copied from the argument instead of being parsed from the row,
					// so the result keeps the caller's time of day.
					temp.setRecordDate(date);
					temp.setSteps(cursor.getLong(cursor
							.getColumnIndex(TA_STEP)));
					list.add(temp);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (getUseDatabase() != null && getUseDatabase().isOpen()) {
				getUseDatabase().close();
			}
		}
		return list;
	}

	/**
	 * 查询所有步数
	 * 
	 * @return
	 */
	public List<StepVo> selectAllStep() {
		List<StepVo> list = new ArrayList<StepVo>();

		Cursor cursor = null;
		try {
			cursor = (Cursor) select(SELECT_ALL);
			// A fresh cursor sits before the first row, so moveToNext reaches row 0 on the first
			// pass; an empty result ends the loop at once.
			while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
				StepVo temp = new StepVo();
				temp.setPregnancyId(cursor.getLong(cursor
						.getColumnIndex(TA_PREGNANCY_ID)));
				temp.setRecordDate(DateKit.stringConvertDateByPattern(cursor
						.getString(cursor.getColumnIndex(TA_RECORD_DATE)),
						"yyyy-MM-dd"));
				temp.setSteps(cursor.getLong(cursor.getColumnIndex(TA_STEP)));
				list.add(temp);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (getUseDatabase() != null && getUseDatabase().isOpen()) {
				getUseDatabase().close();
			}
		}
		return list;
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
		delete(DELETE_ALL_FROM);
	}

	/**
	 * Returns the raw result of baseSelect as an Object; the query methods above cast it to a
	 * Cursor.
	 */
	@Override
	public Object select(String sql) {
		return baseSelect(sql);
	}
}
