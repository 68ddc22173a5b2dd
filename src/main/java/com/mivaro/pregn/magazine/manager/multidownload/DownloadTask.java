package com.mivaro.pregn.magazine.manager.multidownload;

import android.content.Context;

import com.mivaro.pregn.magazine.b.Marker;
import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;

public final class DownloadTask implements Runnable {
	Marker callback;
	Marker fallbackCallback;
	Context context;
	private String url;
	private File targetFile;
	private FileDownloader fileDownloader;

	public DownloadTask(Context context, Marker callback, String url, File targetFile) {
		this.url = url;
		this.targetFile = targetFile;
		this.callback = callback;
		this.context = context;
	}

	/**
	 * Does nothing until run has created the downloader; DownloadThread checks the flag after each
	 * buffer.
	 */
	public final void cancel() {
		if (fileDownloader != null) {
			fileDownloader.cancel();
		}
	}

	String filePath = "";

	public final void run() {
		try {
			Logger.info("DownloadTask", "download start....." + url);
			// Only download if the task has not been removed in the meantime
			if (DownloadManager.tasks.containsKey(url)) {
				// The FileDownloader constructor connects to the server and throws if that fails,
				// as download does once its threads keep failing; the catch below then ends the task.
				fileDownloader = new FileDownloader(new DownloadRecordDao(), url, targetFile);
				fileDownloader.download(progressListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 失败的任务移出队列，之后可以重新下载（已被新任务替换的不动）
			if (DownloadManager.tasks.get(url) == this) {
				DownloadManager.getInstance().removeTask(url);
			}
		}
	}

	ProgressListener progressListener = new ProgressBroadcaster(this);

}//end of class
