/*
 * Stores a downloaded batch of magazines in one database transaction, records the new version for
 * the magazine table and broadcasts the outcome to the activity. Magazines stored locally with
 * down_status 100 are left as they are; a delMark of 1 removes the magazine and its pages, and any
 * other record is saved. The version row is written in the same transaction, so a rolled-back
 * batch keeps the old version and the next version check finds the server newer again.
 */
package com.mivaro.pregn.magazine.d;

import android.app.Activity;
import android.content.Intent;

import com.mivaro.pregn.magazine.db.DataVersionDao;
import com.mivaro.pregn.magazine.db.MagazineDao;
import com.mivaro.pregn.magazine.db.MagazinePageDao;
import com.mivaro.pregn.magazine.b.ResultCallback;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;
import com.mivaro.pregn.magazine.modle.ContentMagazine;

import java.util.List;

/**
 * 保存杂志回调函数，保存查询到的或者回调回来的杂志数据
 */
public final class MagazineSaveCallback implements ResultCallback {
	private DataVersionDao dao;

	private CmsDataVersion version;

	private Activity activity;
	private MagazineDao magazineDao;
	private MagazinePageDao detailDao;

	/**
	 * 构造函数
	 */
	public MagazineSaveCallback(Activity activity,
			DataVersionDao dao, CmsDataVersion version) {
		this.activity = activity;
		this.dao = dao;
		this.version = version;
		magazineDao = new MagazineDao();
		detailDao = new MagazinePageDao();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		List<ContentMagazine> magazinelist = (List<ContentMagazine>) result;

		// A null list sends no broadcast at all, unlike a failed save.
		if (magazinelist != null) {
			boolean saved = false;
			try {
				this.dao.database.beginTransaction();

				for (int i = 0; i < magazinelist.size(); i++) {
					ContentMagazine finedMagazine = magazineDao
							.findById(magazinelist.get(i).getMag_id());
					if (finedMagazine != null
							&& finedMagazine.getDown_status() == 100) {
						Logger.info("contentmagazine", "magazine have downloaded");

					} else {
						// delMark 为 1 表示已删除
						if (magazinelist.get(i).getDelMark() == 1) {
							this.magazineDao.deleteMagazine(magazinelist.get(i)
									.getMag_id());
							this.detailDao.deleteByMagazineId(magazinelist
									.get(i).getMag_id());
						} else {
							this.magazineDao.saveMagazine(magazinelist.get(i));
						}
					}
				}
				// Reached only when every record was handled without throwing; saved then marks
				// that the commit was requested.
				dao.insertOrReplace(version);
				dao.database.setTransactionSuccessful();
				saved = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				this.dao.database.endTransaction();

				// After a rollback nothing new was stored, so the list hears "none".
				Intent intent = new Intent("com.mivaro.pregn.magazine.update");
				intent.putExtra("updatestate", saved ? "success" : "none");
				this.activity.sendBroadcast(intent);
			}
		}
	}
}
