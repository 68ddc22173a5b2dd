/*
 * Persists download state in two places: status and percentage per URL through MagazineDao, and
 * bytes per thread in the filedownlog table through DownloadLogDao's database. FileDownloader
 * loads the per-thread counts to resume, rewrites them when it starts and updates them as bytes
 * arrive. On completion markComplete clears them, sets status 100 and removes the task from
 * DownloadManager.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import android.database.Cursor;

import com.mivaro.pregn.magazine.db.DownloadLogDao;
import com.mivaro.pregn.magazine.db.MagazineDao;

import java.util.HashMap;
import java.util.Map;

public final class DownloadRecordDao {
	private MagazineDao statusStore;
	private DownloadLogDao logDao;

	public DownloadRecordDao() {
		statusStore = new MagazineDao();
		logDao = new DownloadLogDao();
	}

	/**
	 * 持久化下载进度
	 */
	public final void updateStatus(int status, String url) {
		statusStore.updateStatusByUrl((short) status, url);
	}

	/**
	 * 删除下载记录
	 */
	public final void deleteLogs(String downloadUrl) {
		this.logDao.deleteWhere(downloadUrl);
	}

	public final void updateThreadLength(String downloadUrl, int threadId, int size) {
		DownloadLogDao dao = logDao;
		// Writes lock on the shared DownloadLogDao database object, so row updates from download
		// threads and the batch insert below do not interleave.
		synchronized (dao.database) {
			dao.database.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?", new Object[] {
			        size, downloadUrl, threadId });
		}
	}

	/**
	 * 保存每条线程已经下载的文件长度
	 */
	public final void insertLogs(String downloadUrl, Map<Integer, Integer> threadProgress) {
		DownloadLogDao dao = logDao;
		synchronized (dao.database) {
			// All rows go in one transaction; if any insert throws, setTransactionSuccessful is
			// skipped and endTransaction rolls back every row of this batch.
			dao.database.beginTransaction();
			try {
				for (Map.Entry<Integer, Integer> entry : threadProgress.entrySet()) {
					dao.database.execSQL("insert into filedownlog(downpath, threadid, downlength) values(?,?,?)",
					        new Object[] { downloadUrl, entry.getKey(), entry.getValue() });
				}
				dao.database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				dao.database.endTransaction();
			}
		}
	}

	/**
	 * 获取每条线程已经下载的文件长度
	 * 
	 * @param downloadUrl
	 *            下载路径
	 * @return 线程号与已下载长度
	 */
	public final Map<Integer, Integer> loadThreadProgress(String downloadUrl) {
		// Returns an empty map when the URL has no rows, which FileDownloader treats as a fresh
		// download; a repeated threadid overwrites the earlier row's value in the map.
		Cursor cursor = logDao.database.rawQuery(
		        "select threadid, downlength from filedownlog where downpath=?", new String[] { downloadUrl });
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		while (cursor.moveToNext()) {
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		if (cursor != null) {
			cursor.close();
		}
		return data;
	}

	public final void markComplete(String downloadUrl) {
		deleteLogs(downloadUrl);
		statusStore.updateStatusByUrl((short) 100, downloadUrl);
		DownloadManager downloadManager = DownloadManager.getInstance();
		downloadManager.removeTask(downloadUrl);
	}
}
