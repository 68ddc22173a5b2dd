/*
 * Handles taps on a magazine row's cover and download button. It uses the download state and the
 * network type to decide whether to open the magazine, start or pause the download, or ask before
 * downloading. Download state lives in the magazine's DownLoadInfo. Its loading and pause flags
 * are set here and in the dialog listeners, followed by notifyDataSetChanged so the row redraws.
 * startDownload either calls the adapter's shared download service directly or, if the service is
 * not yet bound, binds it on a thread. DownloadServiceConnection then calls startDownload again
 * once the service arrives.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.MagazineActivity;
import com.mivaro.pregn.magazine.util.DialogUtil;
import com.mivaro.pregn.magazine.util.FileNameUtil;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.util.NetworkUtil;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.ProgressBean;

import java.io.File;

final class ItemClickListener implements View.OnClickListener {

	final MagazineAdapter adapter;
	ContentMagazine magazine;
	ProgressBean progress;
	/**
	 * Passed to bindService when the download service is not yet bound; its callback stores the
	 * service on the adapter.
	 */
	ServiceConnection serviceConnection;

	public ItemClickListener(MagazineAdapter adapter, ContentMagazine magazine, ProgressBean progress) {
		this.adapter = adapter;
		this.serviceConnection = new DownloadServiceConnection(this);
		this.magazine = magazine;
		this.progress = progress;
	}

	/**
	 * NEW_TASK is added because the adapter's context may not be an activity. A null magazine
	 * opens nothing.
	 */
	final void openMagazine() {
		if (magazine != null) {
			Intent intent = new Intent(adapter.context, MagazineActivity.class);
			intent.putExtra("ContentMagazine", magazine);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.context.startActivity(intent);
		}
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.mag_image:
			if (magazine.getDownLoadInfo().isLoaded()) {
				magazine.setDown_status(Short.valueOf("100"));
				openMagazine();
			} else if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
				adapter.handler.post(new ShowNetworkErrorTask(this));
			} else if (NetworkUtil.isWifi(adapter.context)) {// WiFi环境，开始下载
				// Only a running download (loading and not paused) skips starting. Paused or idle
				// states start the download before opening.
				if (magazine.getDownLoadInfo().isLoading() && !magazine.getDownLoadInfo().isPause_load()) {
					openMagazine();
				} else {
					startDownload();
					magazine.getDownLoadInfo().setPause_load(false);
					magazine.getDownLoadInfo().setLoading(true);
					adapter.notifyDataSetChanged();

					openMagazine();
				}
			} else {// 手机流量，提示是否下载
				if (magazine.getDownLoadInfo().isLoading() && !magazine.getDownLoadInfo().isPause_load()) {
					openMagazine();
				} else {
					DialogUtil.showConfirmDialog(adapter.context, R.string.not_wifi_toast, R.string.confirm_download, R.string.later_download,
							new ConfirmDownloadDialogListener(this), new CancelDialogListener(this));
				}
			}
			break;
		case R.id.down_ly:
			if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
				adapter.handler.post(new ShowNetworkErrorAlertTask(this));
			} else {
				// The button stays disabled until EnableViewTask runs 3000 ms later, so repeated
				// taps cannot toggle pause and resume in quick succession.
				v.setClickable(false);
				v.setEnabled(false);

				// WiFi环境，开始下载
				if (NetworkUtil.isWifi(adapter.context)) {
					// Example: loading=true and pause=false means the download is running. This
					// tap stops the URL's download and sets pause=true while keeping loading=true.
					if (magazine.getDownLoadInfo().isLoading() && !magazine.getDownLoadInfo().isPause_load()) {// 暂停
						if (adapter.downloadService != null) {
							adapter.downloadService.stopDownload(magazine.getDown_url());
						}
						magazine.getDownLoadInfo().setPause_load(true);
						magazine.getDownLoadInfo().setLoading(true);
					} else {// 开始下载
						startDownload();
						magazine.getDownLoadInfo().setPause_load(false);
						magazine.getDownLoadInfo().setLoading(true);
					}
					adapter.notifyDataSetChanged();
				} else {// 手机流量，提示是否下载
					if (magazine.getDownLoadInfo().isLoading() && !magazine.getDownLoadInfo().isPause_load()) {// 暂停
						if (adapter.downloadService != null) {
							adapter.downloadService.stopDownload(magazine.getDown_url());
						}
						magazine.getDownLoadInfo().setPause_load(true);
						magazine.getDownLoadInfo().setLoading(true);
						adapter.notifyDataSetChanged();
					} else {// 是否继续下载
						// Resuming on mobile data asks first, and the resume handler does not open
						// the magazine.
						DialogUtil.showConfirmDialog(adapter.context, R.string.not_wifi_toast, R.string.confirm_download,
								R.string.later_download, new ResumeDownloadDialogListener(this),
								new CancelPauseDialogListener(this));
					}
				}
				adapter.handler.postDelayed(new EnableViewTask(this, v), 3000);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * An empty URL only posts the URL error hint. Without a bound service, this call just starts
	 * binding, and the download begins later when DownloadServiceConnection calls it again.
	 * Callers set the flags to loading and unpaused straight away in either case.
	 */
	final void startDownload() {
		if (!TextUtils.isEmpty(magazine.getDown_url())) {
			adapter.refreshing = adapter.downloadService != null;
			if (adapter.refreshing) {
				Logger.info("MagazineAdapter", "onClick...continue_download");
				adapter.downloadService.startDownload(magazine.getDown_url(), new File(FileNameUtil.getZipDir()));
			} else {
				new BindDownloadServiceThread(this).start();
			}
		} else {
			adapter.handler.post(new ShowUrlErrorTask(this));
		}
	}
}
