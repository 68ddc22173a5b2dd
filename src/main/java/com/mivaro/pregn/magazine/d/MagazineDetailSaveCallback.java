/*
 * Writes a downloaded batch of magazine page records to the local database in one transaction,
 * then records the new table version. A page whose magazine is stored locally with down_status 100
 * is skipped; other pages are deleted when delMark is 1, or else inserted or replaced. The version
 * row is written last in the same transaction, so a failure keeps the old version.
 */
package com.mivaro.pregn.magazine.d;

import com.mivaro.pregn.magazine.db.DataVersionDao;
import com.mivaro.pregn.magazine.db.MagazineDao;
import com.mivaro.pregn.magazine.db.MagazinePageDao;
import com.mivaro.pregn.magazine.b.ResultCallback;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;

import java.util.List;

/**
 * 保存杂志页面回调函数，保存查询到的或者回调回来的杂志页面数据
 */
public final class MagazineDetailSaveCallback implements ResultCallback {
	private DataVersionDao dao;

	private CmsDataVersion version;

	private MagazineDao magazineDao;

	private MagazinePageDao detailDao;

	/**
	 * 构造函数
	 */
	public MagazineDetailSaveCallback(DataVersionDao dao,
			CmsDataVersion version) {
		this.dao = dao;
		this.version = version;
		magazineDao = new MagazineDao();
		detailDao = new MagazinePageDao();
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onResult(Object result) {
		List<ContentMagazineDetail> contentlist = (List<ContentMagazineDetail>) result;

		// A null result, as from blank input or an empty list in the parser, does nothing and
		// leaves the stored version unchanged.
		if (contentlist != null) {
			try {
				this.dao.database.beginTransaction();

				for (int i = 0; i < contentlist.size(); i++) {
					ContentMagazine magazine = magazineDao
							.findById(contentlist.get(i).getMag_id());
					if ((magazine != null)
							&& (magazine.getDown_status() == 100)) {
						Logger.info("contentmagazinepage", "magazine do not exist or have download done");
						continue;
					}

					// delMark 为 1 表示已删除
					if (contentlist.get(i).getDelMark() == 1) {
						this.detailDao.deleteById(contentlist.get(i)
								.getPage_id());
					} else {
						this.detailDao.insertOrReplace(contentlist.get(i));
					}

				}

				dao.insertOrReplace(version);

				dao.database.setTransactionSuccessful();
			} catch (Exception e) {
				// The exception is only printed; setTransactionSuccessful is skipped, so
				// endTransaction rolls everything back, including the version row.
				e.printStackTrace();
			} finally {
				this.dao.database.endTransaction();

			}
		}
	}
}
