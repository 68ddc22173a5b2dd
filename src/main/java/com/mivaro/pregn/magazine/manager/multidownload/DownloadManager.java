/*
 * Keeps one process-wide DownloadManager and a static map from URL to DownloadTask, which other
 * classes read to see whether a download is still live. addTask registers a task under its URL and
 * hands it to the shared ConfigManager instance to execute. removeTask drops the task from the
 * map, cancels it and withdraws it from ConfigManager. DownloadTask checks the same map before it
 * starts and removes itself on failure.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import android.content.Context;

import com.mivaro.pregn.magazine.b.Marker;
import com.mivaro.pregn.magazine.util.ConfigManager;
import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadManager {
	private static DownloadManager instance = null;

	/**
	 * 任务集合
	 */
	public static Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	private ConfigManager taskStore = null;
	DownloadRecordDao recordDao = new DownloadRecordDao();

	private DownloadManager() {
		taskStore = ConfigManager.getInstance();
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public static boolean hasActiveTasks() {
		Logger.info("downloading", " tasks.size() ==" + tasks.size());
		return tasks.size() != 0;
	}

	/**
	 * Returns 1 when a new task is queued and -1 when the URL is already a key, so a second
	 * request for the same URL starts nothing.
	 */
	public final int addTask(Context context, Marker callback, String url, File targetFile) {
		if (!tasks.containsKey(url)) {
			DownloadTask task = new DownloadTask(context, callback, url, targetFile);
			tasks.put(url, task);
			taskStore.execute(task);
			return 1;
		} else {
			return -1;
		}
	}

	public final void removeTask(String url) {
		DownloadTask task = tasks.get(url);
		if (task != null) {
			tasks.remove(url);
			task.cancel();
			taskStore.remove(task);
			Logger.info("ZipManager", "tasks.size == " + tasks.size());
		}
	}

	public final void cancelAll() {
		try {
			// iterate over a copy, removeTask modifies the map
			Iterator<String> iterator = new ArrayList<String>(tasks.keySet()).iterator();
			while (iterator.hasNext()) {
				String task = iterator.next();
				removeTask(task);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
