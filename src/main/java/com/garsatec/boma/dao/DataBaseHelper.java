package com.garsatec.boma.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsatec.boma.util.LogTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读取、复制Android数据库
 * 
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	private String DB_PATH = "/data/data/com.garsatec.boma/databases/";

	/**
	 * File name of the asset copied on first run and of the on-device database.
	 */
	private String DB_NAME = "boma.db";
	/**
	 * Must match the version passed to super(); copyDataBase stamps this value and createDataBase
	 * compares against it.
	 */
	private int dbVersion = 9;

	private SQLiteDatabase myDataBase;

	private final Context myContext;

	/**
	 * 参照sqlite API 构造一个读取类
	 * 
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// Version 9 here must stay equal to dbVersion.
		super(context, "boma.db", null, 9);
		this.myContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	/**
	 * 若数据库不存在，则此方法为从assets复制此数据库的方法；若存在，则更新数据库。
	 * Creates a empty database on the system and rewrites it your own database.
	 * */
	public void createDataBase() throws IOException {

		// The file counts as existing only if it is present and can be opened.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			SQLiteDatabase checkDB = null;
			try {
				checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
						SQLiteDatabase.OPEN_READONLY);
			} catch (SQLiteException e) {
				e.printStackTrace();
			}
			// for update version
			int checkVersion = 0;
			if (checkDB != null) {
				checkVersion = checkDB.getVersion();
				checkDB.close();
			}
			if (checkVersion != dbVersion) {
				// onUpgrade gets its own writable handle; the file is stamped before the helper
				// opens it, so the helper does not upgrade it a second time.
				checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
						SQLiteDatabase.OPEN_READWRITE);
				onUpgrade(checkDB, checkVersion, dbVersion);
				checkDB.setVersion(dbVersion);
				checkDB.close();
				this.getReadableDatabase();
			}

		} else {
			LogTools.e(this, "DataBase not exist!");
			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();
			try {// 此处为复制assets下数据库的方法
				copyDataBase();
			} catch (IOException e) {
				// copyDataBase has removed the partial file, so the next start copies again.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * 检查数据库是否存在
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		boolean result = false;
		try {
			String myPath = DB_PATH + DB_NAME;
			File dbFile = new File(myPath);
			if (dbFile.exists()) {
				checkDB = SQLiteDatabase.openDatabase(myPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				if (checkDB != null) {
					checkDB.close();
					result = true;
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从Asset中复制数据库到当前应用程序的默认包 默认的数据库路径是＂/data/data/yourpackagename/databases/＂
	 * */
	private void copyDataBase() throws IOException {
		try {
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			// Copies in 1 KB chunks; a read returning 0 or -1 ends the loop.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				LogTools.e(this, "Copy database!");
			}
			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
			// Open the database, so we can query it
			SQLiteDatabase checkDB = null;
			checkDB = SQLiteDatabase.openDatabase(outFileName, null,
					SQLiteDatabase.OPEN_READWRITE);
			// Stamps the copied file as version 9 so later runs skip onUpgrade.
			checkDB.setVersion(dbVersion);
			checkDB.close();
		} catch (Exception e) {
			e.printStackTrace();
			new File(DB_PATH + DB_NAME).delete();
			throw new IOException(e);
		}
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		try {
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myDataBase;
	}

	@Override
	public synchronized void close() {

		// Closes the handle opened by openDataBase as well as the one managed by SQLiteOpenHelper.
		if (myDataBase != null)
			myDataBase.close();
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * 根据所有版本号, 依次执行所有语句
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any database older than 9 gets all five columns added in one step; running this again on
		// a table that already has the column makes ALTER fail.
		if (oldVersion < 9) {
			db.execSQL("ALTER TABLE Weight ADD isUpload integer default 0");
			db.execSQL("ALTER TABLE Steps ADD isUpload integer default 0");
			db.execSQL("ALTER TABLE PregnancyCheckup ADD isUpload integer default 0");
			db.execSQL("ALTER TABLE Pregnancy ADD isActivate integer default 0");
			db.execSQL("ALTER TABLE PregnancyCheckupDetail ADD isUpload integer default 0");
		}
	}
}
