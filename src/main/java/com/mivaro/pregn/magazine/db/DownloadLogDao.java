/*
 * Binds the base DAO to the filedownlog table and maps a DownloadThreadModle onto its id,
 * downpath, threadid and downlength columns.
 */
package com.mivaro.pregn.magazine.db;

import android.content.ContentValues;

import com.mivaro.pregn.magazine.b.BaseDao;
import com.mivaro.pregn.magazine.modle.DownloadThreadModle;

public class DownloadLogDao extends BaseDao {
	public DownloadLogDao() {
		super(DatabaseManager.getDatabase(), "filedownlog");
	}

	@Override
	public int deleteWhere(String whereClause) {
		synchronized (database) {
			// The argument is bound as the downpath value rather than used as a where clause. The
			// method returns 0 whatever the number of rows deleted.
			database.execSQL("delete from filedownlog where downpath=?",
					new Object[] { whereClause });
			return 0;
		}
	}

	@Override
	public ContentValues toContentValues(Object obj) {
		DownloadThreadModle i = (DownloadThreadModle) obj;
		ContentValues values = new ContentValues();
		values.put("id", i.getId());
		values.put("downpath", i.getDownpath());
		values.put("threadid", i.getThreadid());
		values.put("downlength", i.getDownlength());
		return values;
	}
}
