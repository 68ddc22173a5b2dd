/*
 * Base for objects that write one table: a subclass maps its object to column values in
 * toContentValues, and save goes through insertOrReplace into SQLite. Both writes lock on the
 * shared SQLiteDatabase object, so threads using the same database take turns.
 */
package com.mivaro.pregn.magazine.b;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作基类
 */
public abstract class BaseDao<T> {
	protected String tableName;
	protected String[] columns;
	protected String where;
	protected String orderBy;
	protected String groupBy;
	public SQLiteDatabase database;

	protected BaseDao(SQLiteDatabase database, String tableName) {
		this.database = database;
		this.tableName = tableName;
		this.columns = null;
		where = null;
		orderBy = null;
		groupBy = null;
	}

	/**
	 * 根据sql where 条件更新记录
	 */
	public final int update(ContentValues contentvalues, String selection) {
		int i;
		synchronized (database) {
			// The selection is passed raw with no bound arguments; the result is the number of
			// rows changed.
			i = database.update(tableName, contentvalues, selection, null);
		}
		return i;
	}

	/**
	 * 根据sql where 条件删除记录，基类不做删除，返回0
	 */
	public int deleteWhere(String str) {
		return 0;
	}

	public abstract ContentValues toContentValues(T object);

	/**
	 * 保存对象，子类可覆盖
	 */
	public long save(T t) {
		return insertOrReplace(t);
	}

	/**
	 * 保存或者更新对象
	 */
	public long insertOrReplace(T t) {
		long l;
		synchronized (database) {
			ContentValues contentvalues = toContentValues(t);
			// SQLiteDatabase.replace deletes any row that clashes on a unique key before
			// inserting, and returns the new row id or -1 on failure.
			l = database.replace(tableName, null, contentvalues);
		}
		return l;
	}
}
