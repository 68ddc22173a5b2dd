/*
 * Binds the base DAO to the mag_magazine_page table and adds deletes by page id and by magazine
 * id, each locked on the shared database object. toContentValues maps a ContentMagazineDetail onto
 * the same column names that MagazineActivity reads back.
 */
package com.mivaro.pregn.magazine.db;

import android.content.ContentValues;

import com.mivaro.pregn.magazine.b.BaseDao;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

public class MagazinePageDao extends BaseDao {
	public MagazinePageDao() {
		super(DatabaseManager.getDatabase(), "mag_magazine_page");
	}
	
	/**
	 * 根据页码主键删除
	 */
	public int deleteById(long page_id) {
		String[] whereArgs = { String.valueOf(page_id)};
		synchronized (database) {
			return database.delete(tableName, "page_id=?", whereArgs);
		}
	}

	/**
	 * 删除某份杂志的页码数据
	 */
	public int deleteByMagazineId(long mag_id) {
		String[] whereArgs = { String.valueOf(mag_id) };
		synchronized (database) {
			// Removes every page of one magazine and returns how many rows were deleted.
			return database.delete(tableName, "mag_id=?", whereArgs);
		}
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		ContentMagazineDetail i = (ContentMagazineDetail) obj;
		ContentValues values = new ContentValues();
		values.put("page_id", i.getPage_id());
		values.put("page_seq", i.getPage_seq());
		values.put("page_tile", i.getPage_tile());
		values.put("page_imgurl", i.getPage_imgurl());
		values.put("goods_name", i.getGoods_name());
		values.put("goods_url", i.getGoods_url());
		values.put("mag_id", i.getMag_id());

		return values;
	}
}
