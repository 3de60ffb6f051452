package com.garsatec.boma.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garsatec.boma.util.LogTools;

/**
 * 此类为dao的基础类，若使用dao操作数据库，需在此添加必要方法，并且扩展该类
 * This is a basic class.If u want to operate database,need to add the
 * requested method and extends me.
 * 
 * 
 */
public abstract class BaseDao {
	/**
	 * Flag values as stored in the database: sex and booleans are kept as "1"/"0" strings or 1/0
	 * ints.
	 */
	public static final String SEX_STRING_MAN_FLAG = "1";
	public static final String SEX_STRING_WOMAN_FLAG = "0";
	public static final int COMMON_INT_BOOL_FALSE_FLAG = 0;
	public static final int COMMON_INT_BOOL_TRUE_FLAG = 1;
	public static final String COMMON_STRING_BOOL_FALSE_FLAG = "0";
	public static final String COMMON_STRING_BOOL_TRUE_FLAG = "1";
	/**
	 * Single space used to join SQL keywords, e.g. SELECT_ALL_FROM becomes "select * from".
	 */
	public static final String SPACE = " ";
	public static final String SELECT = "select";
	public static final String FROM = "from";
	public static final String SELECT_ALL_FROM = SELECT + SPACE + "*" + SPACE + FROM;
	public static final String ORDER_BY = "order by";
	public static final String ASC = "asc";
	public static final String DESC = "desc";
	public static final String WHERE = "where";
	public static final String COMMA = ",";
	/**
	 * Single quote for wrapping string literals when SQL is built by concatenation.
	 */
	public static final String QUOTE = "'";
	public static final String BR = ")";
	public static final String BL = "(";
	public static final String AND = "and";
	public static final String SET = "set";
	public static final String UPDATE = "update";
	public static final String EQ = "=";
	public static final String INSEERT_INTO = "insert into";
	public static final String VALUES = "values";
	public static final String MAX = "max";
	public static final String GROUP_BY = "group by";
	public static final String DELETE_FROM = "delete from";

	/**
	 * 该对象为数据库操作对象
	 */
	private SQLiteDatabase useDatabase;

	private Context context;

	public BaseDao(Context context) {
		this.context = context;
	}

	/**
	 * select oper
	 * 
	 * @param sql
	 *            语句
	 * @return cursor 列表进行公共提取excepiton
	 */
	public Cursor baseSelect(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Select");
		LogTools.e(this, "DB SQL>>>:" + sql);
		// Stays null if opening or querying throws, so callers get null rather than an exception.
		Cursor cursor = null;
		try {
			// Opens a fresh database on every call and replaces any handle stored earlier.
			setUseDatabase(getDataBase());// 打开DB
			// The database is left open so the returned cursor stays readable; the caller must
			// close the cursor and call close() afterwards.
			cursor = getUseDatabase().rawQuery(sql, null); // 执行sql
			LogTools.e(this, "DB RESULT:Cursor size:" + cursor.getCount());

		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Select Fail");
			e.printStackTrace();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		return cursor;
	}

	/**
	 * delete oper
	 * 
	 * @param sql
	 *            语句
	 */
	public void baseDelete(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Delete");
		LogTools.e(this, "DB SQL>>>:" + sql);
		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql); // 执行sql
			// Only reached when execSQL succeeds; on an exception the database stays open.
			close();// close DB
			LogTools.e(this, "DB RESULT:Delete complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Delete fail");
			e.printStackTrace();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	/**
	 * update oper
	 * 
	 * @param sql
	 *            语句
	 */
	public void baseUpdate(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Update");
		LogTools.e(this, "DB SQL>>>:" + sql);

		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql); // 执行sql
			// Only reached on success; a failed update leaves the handle open.
			close();// close DB
			LogTools.e(this, "DB RESULT:Update complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Update fail");
			e.printStackTrace();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	/**
	 * insert oper
	 * 
	 * @param sql
	 *            语句
	 */
	public void baseInsert(String sql) {
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
		LogTools.e(this, "DB ACTION:Insert");
		LogTools.e(this, "DB SQL>>>:" + sql);

		try {
			setUseDatabase(getDataBase());
			getUseDatabase().execSQL(sql); // 执行sql
			// Only reached on success; a failed insert leaves the handle open.
			close();// close DB
			LogTools.e(this, "DB RESULT:Insert complete");
		} catch (Exception e) {
			LogTools.e(this, "DB RESULT:Insert fail");
			e.printStackTrace();
		}
		LogTools.e(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
	}

	/**
	 * to get a writeable database oper
	 * 
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getDataBase() {
		// Returns null if creating or opening fails, so the base* methods then throw inside their
		// try blocks and log a failure.
		SQLiteDatabase database = null;
		// A new helper is built per call, so every call repeats the existence check and version
		// check.
		DataBaseHelper myDbHelper = new DataBaseHelper(context);

		try {
			synchronized (DataBaseHelper.class) {// 启动时多个线程同时首次打开，只复制一次
				myDbHelper.createDataBase();// 不存在则从assets复制，存在则按版本更新
			}
			database = myDbHelper.getWritableDatabase();// 获得可写DB
		} catch (Exception e) {
			e.printStackTrace();
		}
		return database;
	}

	/**
	 * close DB oper
	 */
	public void close() {
		// Safe to call repeatedly or before any database was opened.
		if (useDatabase != null && useDatabase.isOpen()) {
			useDatabase.close();
		}
	}

	/**
	 * getter of useDatabase
	 * 
	 * @return the useDatabase
	 */
	public SQLiteDatabase getUseDatabase() {
		return useDatabase;
	}

	/**
	 * setter of useDatabase
	 * 
	 * @param useDatabase
	 *            the useDatabase to set
	 */
	public void setUseDatabase(SQLiteDatabase useDatabase) {
		this.useDatabase = useDatabase;
	}

	/**
	 * select oper
	 * 
	 * @param sql
	 *            语句
	 * @return Object
	 */
	protected abstract Object select(String sql);

	/**
	 * delete oper
	 * 
	 * @param sql
	 *            语句
	 */
	protected abstract void delete(String sql);

	/**
	 * insert oper
	 * 
	 * @param sql
	 *            语句
	 */
	protected abstract void insert(String sql);

	/**
	 * update oper
	 * 
	 * @param sql
	 *            语句
	 */
	protected abstract void update(String sql);

	/**
	 * getter of context
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * setter of context
	 * 
	 * @param context
	 *            the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
}
