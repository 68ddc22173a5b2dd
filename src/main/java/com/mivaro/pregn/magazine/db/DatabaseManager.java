/*
 * Keeps one shared SQLiteDatabase for the app, opened through a DatabaseHelper that is created
 * lazily on the application instance. Both public methods are synchronized on the class, and
 * getDatabase reopens the database whenever it is null or closed.
 */
package com.mivaro.pregn.magazine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivaro.pregn.magazine.app.BaseApplication;

/**
 * 数据库管理类
 * 
 * 
 */
public final class DatabaseManager {
	// 数据库版本号
	public static int DB_VERSION = 1;

	// 数据库文件的名称
	public static String DB_NAME = "pregn_mag.db";
	static DatabaseHelper helper = null;
	private static SQLiteDatabase database = null;

	public static synchronized void init() {
		openDatabase(BaseApplication.getInstance(), DB_NAME);
	}

	/**
	 * 创建或打开相应的数据库
	 * 
	 * @param context
	 *            上下文件
	 * @param dbName
	 *            数据库名
	 */
	private static void openDatabase(Context context, String dbName) {
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
		// Only DB_NAME is opened; any other name leaves database unchanged.
		if (DB_NAME.equals(dbName)) {
			database = helper.getDatabase(dbName);
		}
	}

	/**
	 * 获取数据库
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		// A failed open leaves database null, so the next call tries again.
		if (database == null || !database.isOpen()) {
			openDatabase(BaseApplication.getInstance(), DB_NAME);
		}
		return database;
	}

}
