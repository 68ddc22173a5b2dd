/*
 * Turns each progress report into a broadcast Intent that carries the URL as path and the
 * percentage as size, sent through the task's context.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import android.content.Intent;

final class ProgressBroadcaster implements ProgressListener {
	final DownloadTask task;

	ProgressBroadcaster(DownloadTask downloadTask) {
		task = downloadTask;
	}

	public final void onProgress(String path, int size) {
		Intent i = new Intent("com.mivaro.pregn.magazine");
		i.putExtra("path", path);
		i.putExtra("size", size);
		task.context.sendBroadcast(i);
	}
}//end of class
