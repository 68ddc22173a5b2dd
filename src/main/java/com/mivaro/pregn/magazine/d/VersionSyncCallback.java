/*
 * Receives the server's table versions, reads the local mag_data_version rows and, for each table
 * name found in both, compares update times. A newer server time starts an incremental download
 * from lastTime to thisTime whose save callback writes the data and then the new version; an
 * unchanged magazine table instead broadcasts that there is no update. A null or empty server
 * list, an empty local table, or a server name with no local match does nothing.
 */
package com.mivaro.pregn.magazine.d;

import android.content.Intent;
import android.database.Cursor;

import com.mivaro.pregn.magazine.db.DataVersionDao;
import com.mivaro.pregn.magazine.activity.base.BaseActivity;
import com.mivaro.pregn.magazine.c.MagazineDetailParser;
import com.mivaro.pregn.magazine.c.MagazineListParser;
import com.mivaro.pregn.magazine.b.ResultCallback;
import com.mivaro.pregn.magazine.util.HttpUtil;
import com.mivaro.pregn.magazine.modle.CmsDataVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 版本同步回调处理类
 */
public final class VersionSyncCallback implements ResultCallback {
	DataVersionDao dao = null;
	BaseActivity activity = null;

	/**
	 * 构造函数
	 */
	public VersionSyncCallback(BaseActivity activity) {
		this.activity = activity;
		dao = new DataVersionDao();
	}

	@Override
	public final void onResult(Object result) {

		List<CmsDataVersion> versionList = (List<CmsDataVersion>) result;
		if (versionList != null) {
			try {
				if (versionList.size() > 0) {
					// 读取本地保存的数据版本
					List<CmsDataVersion> versionList2 = new ArrayList<CmsDataVersion>();
					Cursor cursor = dao.database.rawQuery(
							"SELECT * from mag_data_version", null);
					while (cursor.moveToNext()) {
						CmsDataVersion localVersion = new CmsDataVersion();
						localVersion.setTable_id(cursor.getInt(cursor
								.getColumnIndex("table_id")));
						localVersion.setTableName(cursor.getString(cursor
								.getColumnIndex("table_name")));
						localVersion.setUpdateTime(cursor.getLong(cursor
								.getColumnIndex("update_time")));
						versionList2.add(localVersion);
					}
					if (cursor != null) {
						cursor.close();
					}

					// 与本地数据进行比较，获取最新的那个数据
					if (versionList2.size() > 0) {
						try {
							int i = 0;
							int size_cms = versionList.size();
							int size_local = versionList2.size();
							// Each server entry is matched against local rows by table name, and
							// the inner loop stops at the first match.
							while (i < size_cms) {
								int j = 0;
								while (j < size_local) {
									CmsDataVersion cmsvo = versionList.get(i);
									CmsDataVersion versionvo = versionList2
											.get(j);
									if (cmsvo.getTableName().equals(
											versionvo.getTableName())) {
										// Example: local 1000 and server 1500 give lastTime 1000
										// and thisTime 1500; equal or older server times take the
										// else branch.
										if (cmsvo.getUpdateTime() > versionvo
												.getUpdateTime()) {
											Map<String, String> paramsMap = new HashMap<String, String>();
											paramsMap
													.put("lastTime",
															String.valueOf(versionvo
																	.getUpdateTime()));
											paramsMap
													.put("thisTime",
															String.valueOf(cmsvo
																	.getUpdateTime()));
											// The request is chosen by the matched row's position
											// in the local query result, not by its name: row 1
											// fetches magazines, row 2 fetches pages, and later
											// rows start nothing.
											switch (j + 1) {
											case 1:
												// Passing the dao and the server version lets the
												// save callback store cmsvo once its batch commits.
												HttpUtil
														.executeRequest(
																activity,
																activity.configManager,
																"http://sync.example/bpmservice/rest/magSyncTable/mag_magazine",
																"get",
																new MagazineListParser(),
																paramsMap,
																new MagazineSaveCallback(
																		activity,
																		dao,
																		cmsvo));
												break;
											case 2:
												HttpUtil
														.executeRequest(
																activity,
																activity.configManager,
																"http://sync.example/bpmservice/rest/magSyncTable/mag_magazine_page",
																"get",
																new MagazineDetailParser(),
																paramsMap,
																new MagazineDetailSaveCallback(
																		dao,
																		cmsvo));
												break;
											default:
												break;
											}
										} else {
											// 数据没有更新，判断表是否是杂志的表，如果是则通知界面更新杂志列表信息
											if (versionvo.getTableName().equals(
													"mag_magazine")) {
												Intent filter = new Intent(
														"com.mivaro.pregn.magazine.update");
												filter.putExtra("updatestate",
														"none");
												this.activity
														.sendBroadcast(filter);
											}
										}
										break;
									}
									j++;
								}
								i++;
							}
							// Exceptions are printed and swallowed, so a failed comparison sends
							// no broadcast.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
}
