/*
 * Reads and writes magazine rows in mag_magazine of the shared database. saveMagazine updates a
 * row whose mag_id already exists and otherwise inserts with replace. findById and
 * loadMagazinesByYear turn rows into ContentMagazine objects, each carrying a DownLoadInfo built
 * from down_status. groupByYear joins queryYears with loadMagazinesByYear into a map keyed by
 * year. deleteMagazine and saveMagazine lock on the database object.
 */
package com.mivaro.pregn.magazine.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mivaro.pregn.magazine.b.BaseDao;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.DownLoadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 杂志
 */
public class MagazineDao extends BaseDao {
	public MagazineDao() {
		super(DatabaseManager.getDatabase(), "mag_magazine");
	}

	/**
	 * 根据主键删除一条数据
	 */
	public int deleteMagazine(long id) {
		synchronized (database) {
			String[] args = { String.valueOf(id) };
			return database.delete("mag_magazine", "mag_id=?", args);
		}
	}

	/**
	 * Sets down_status on every row whose down_url equals the given URL, through the base class
	 * update with a literal condition.
	 */
	public int updateStatusByUrl(Short down_status, String down_url) {

		ContentValues values = new ContentValues();
		values.put("down_status", down_status);
		StringBuffer sql = new StringBuffer();
		// sqlEscapeString wraps the value in single quotes and doubles any inner ones, so a'b
		// becomes 'a''b'. A null URL becomes the text null and matches only that literal.
		sql.append("down_url = " + DatabaseUtils.sqlEscapeString(String.valueOf(down_url)));
		return update(values, sql.toString());
	}

	/**
	 * 保存一条数据
	 */
	public long saveMagazine(ContentMagazine mz) {
		synchronized (database) {
			long flag = -1;
			// An existing row is overwritten column by column with update, so its stored status is
			// replaced by mz's status.
			ContentMagazine mm = findById(mz.getMag_id());
			if (mm != null) {
				ContentValues values = magazineToValues(mz);
				String[] args = { String.valueOf(mz.getMag_id()) };
				flag = database.update(tableName, values, "mag_id=?", args);
			} else {
				// A new magazine with status 0 is stored as -1 instead, and the object passed in
				// is changed too.
				if (mz.getDown_status() == 0) {
					mz.setDown_status(Short.parseShort("-1"));
				}
				ContentValues values = magazineToValues(mz);
				// replace inserts after deleting any conflicting row, and returns the new row id
				// or -1 on failure.
				flag = database.replace(tableName, null, values);
			}
			return flag;
		}
	}

	@Override
	public long save(Object obj) {
		return saveMagazine((ContentMagazine) obj);
	}

	public ContentMagazine findById(long id) {
		ContentMagazine mz = null;
		String[] selectionArgs = { String.valueOf(id) };
		Cursor cursor = database.query(tableName, null, "mag_id=?",
				selectionArgs, null, null, null);
		// Each matching row builds a fresh object, so with several matches the last one is
		// returned; no match returns null.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				mz = new ContentMagazine();
				Short down_status = cursor.getShort(cursor
						.getColumnIndex("down_status"));
				mz.setMag_id(cursor.getInt(cursor.getColumnIndex("mag_id")));
				mz.setMag_name(cursor.getString(cursor
						.getColumnIndex("mag_name")));
				mz.setDown_status(down_status);
				mz.setDown_url(cursor.getString(cursor
						.getColumnIndex("down_url")));
				mz.setCover_url(cursor.getString(cursor.getColumnIndex("cover_url")));
				DownLoadInfo info = new DownLoadInfo();
				info.setInfo_progress(down_status);
				// Status 100 marks the info loaded; any other value marks it loading.
				if (down_status == 100) {
					info.setLoaded(true);
				} else {
					info.setLoading(true);
				}
				mz.setDownLoadInfo(info);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return mz;
	}

	/**
	 * 将某一年的刊数据全部读取出来
	 */
	private List<ContentMagazine> loadMagazinesByYear(Short year) {
		StringBuffer sql = new StringBuffer();
		sql.append("select * from mag_magazine where mag_year=? ");
		// Rows come with the highest mag_id first.
		sql.append(" order by mag_id desc");
		Cursor c = database.rawQuery(sql.toString(),
				new String[] { String.valueOf(year) });
		if (c.getCount() > 0) {
			List<ContentMagazine> list = new ArrayList<ContentMagazine>();
			while (c.moveToNext()) {
				ContentMagazine m = new ContentMagazine();
				// Columns are read by position, so the code expects the order mag_id, mag_name,
				// mag_year, cover_url, summary, down_url, down_status, oper_time. Column 2 is
				// skipped and the year comes from the argument.
				Short down_status = c.getShort(6);
				m.setMag_id(c.getLong(0));
				m.setMag_name(c.getString(1));
				m.setMag_year(year);
				m.setCover_url(c.getString(3));
				m.setSummary(c.getString(4));
				m.setDown_url(c.getString(5));
				m.setDown_status(down_status);
				m.setOper_time(c.getLong(7));
				DownLoadInfo info = new DownLoadInfo();
				info.setInfo_progress(down_status);
				// Progress is measured out of 100. Only status 100 marks it loaded, and unlike in
				// findById the loading flag is never set.
				info.setMax(100);
				if (down_status == 100) {
					info.setLoaded(true);
				}
				m.setDownLoadInfo(info);
				list.add(m);
			}
			if (c != null)
				c.close();
			return list;
		}
		c.close();
		// No rows gives null, not an empty list.
		return null;
	}

	/**
	 * 以年份做key进行分组,查询所有杂志
	 */
	public Map<Short, List<ContentMagazine>> groupByYear() {
		Map<Short, List<ContentMagazine>> map = new HashMap<Short, List<ContentMagazine>>();
		List<Short> years = queryYears();// 得到年份
		// Years arrive newest first, but the HashMap does not keep that order.
		for (Short year : years) {
			List<ContentMagazine> list = loadMagazinesByYear(year);// 根据年份将刊信息查询出来
			map.put(year, list);
		}
		return map;
	}

	/**
	 * 查询所有的年份
	 */
	public List<Short> queryYears() {
		// Never returns null: with no rows the list is empty.
		List<Short> list = new ArrayList<Short>();
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct mag_year  from mag_magazine order by mag_year desc ");
		Cursor c = database.rawQuery(sql.toString(), null);
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				list.add(c.getShort(0));
			}
			c.close();
			return list;
		}
		c.close();
		return list;
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		return magazineToValues((ContentMagazine) obj);
	}

	private static ContentValues magazineToValues(ContentMagazine mm) {
		ContentValues values = new ContentValues();
		values.put("mag_id", mm.getMag_id());
		values.put("mag_name", mm.getMag_name());
		values.put("mag_year", mm.getMag_year());
		values.put("cover_url", mm.getCover_url());
		values.put("summary", mm.getSummary());
		values.put("down_url", mm.getDown_url());
		values.put("down_status", mm.getDown_status());
		values.put("oper_time", mm.getOper_time());
		return values;
	}

}
