/*
 * Opens the app's SQLite file from the context's database path. When no file exists there, it
 * first copies a same-named file out of the assets. If the path ends up empty, the open step is
 * skipped and null is returned.
 */
package com.mivaro.pregn.magazine.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.pregn.magazine.util.FileNameUtil;
import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 
 * 加载数据库处理类
 * 
 */
public class DatabaseHelper {
	public static String TAG = "PregnantHelper";
	private Context context;

	public DatabaseHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 数据库文件不存在时从asset中拷贝，然后打开数据库
	 */
	public SQLiteDatabase getDatabase(String dbName) {
		// getDatabasePath gives the expected location even when the file is absent, so existence
		// is checked separately.
		File dbf = context.getDatabasePath(dbName);
		String dbPath = null;
		boolean existdb = false;
		if (dbf != null) {
			dbPath = dbf.getPath();
			existdb = FileNameUtil.fileExists(dbPath);
		}
		if (!existdb) {
			// A failed copy returns null, which makes getDatabase return null below.
			dbPath = copyAssetDatabase(dbPath);
		}
		Logger.debug(TAG, "existdb= " + existdb + ", open db path= " + dbPath);
		if (!TextUtils.isEmpty(dbPath)) {
			return openDatabase(dbPath);
		}
		return null;
	}

	/**
	 * 将asset中的数据库拷贝到数据库目录
	 */
	private String copyAssetDatabase(String dbPath) {
		String desPath = null;
		if (!TextUtils.isEmpty(dbPath)) {
			try {
				File dbf = new File(dbPath);
				// Copies the asset named like the database file into the database file's parent
				// directory.
				FileNameUtil.copyAssetFile(context,
						dbf.getParent(), dbf.getName());
				String path = dbf.getPath();
				Logger.debug(TAG, "copyAssetsDB path = " + path);
				desPath = path;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return desPath;
	}

	private static SQLiteDatabase openDatabase(String dbPath) {
		SQLiteDatabase db = null;
		if (!TextUtils.isEmpty(dbPath)) {
			try {
				// NO_LOCALIZED_COLLATORS is combined with no open-mode flag, so the file opens
				// read-write. Without CREATE_IF_NECESSARY, the file must already exist.
				db = SQLiteDatabase.openDatabase(dbPath, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			} catch (SQLException sqle) {
				// Any failure is logged and leaves db null for the caller.
				Log.e(TAG, "open database failed, dbPath: " + dbPath
						+ ", \n SQLException: " + sqle);
				sqle.printStackTrace();
			} catch (Exception e) {
				Log.e(TAG, "open db Exception dbPath= " + dbPath + ", \n " + e);
			}
		}
		return db;
	}

}
