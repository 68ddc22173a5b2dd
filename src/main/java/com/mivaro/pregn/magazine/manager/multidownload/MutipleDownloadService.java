/*
 * Android service that exposes the shared DownloadManager to bound clients. onCreate builds the
 * binder and fetches the manager, start and stop requests are forwarded by URL, and onDestroy
 * cancels every task. startDownload passes this service as the context that progress broadcasts
 * are sent through.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.pregn.magazine.b.Marker;

import java.io.File;

public class MutipleDownloadService extends Service {
	private String tag = "MutipleDownloadService";

	private DownloadManager downloadManager;
	Marker downloadCallback;

	private DownloadBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public MutipleDownloadService() {
	}

	public void onCreate() {
		binder = new DownloadBinder(this);
		downloadManager = DownloadManager.getInstance();
		super.onCreate();
	}

	public void onDestroy() {
		downloadManager.cancelAll();
		super.onDestroy();
	}

	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	/**
	 * Returns addTask's result: 1 when queued, -1 when the URL is already active.
	 */
	public final int startDownload(String url, File savePath) {
		return downloadManager.addTask(this, downloadCallback, url, savePath);
	}

	public final void stopDownload(String path) {
		downloadManager.removeTask(path);
	}

}
