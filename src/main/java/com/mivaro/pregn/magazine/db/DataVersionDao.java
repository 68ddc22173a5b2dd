/*
 * Binds the base DAO to the mag_data_version table of the shared database and maps a
 * CmsDataVersion onto its table_id, table_name and update_time columns.
 */
package com.mivaro.pregn.magazine.db;

import android.content.ContentValues;

import com.mivaro.pregn.magazine.b.BaseDao;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;

/**
 * 数据版本表
 * 
 */
public class DataVersionDao extends BaseDao {
	public DataVersionDao() {
		super(DatabaseManager.getDatabase(), "mag_data_version");
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		// Passing any other object type fails this cast.
		CmsDataVersion r = (CmsDataVersion) obj;
		ContentValues values = new ContentValues();
		values.put("table_id", r.getTable_id());
		values.put("table_name", r.getTableName());
		values.put("update_time", r.getUpdateTime());
		return values;
	}

}
