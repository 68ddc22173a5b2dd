/*
 * A lazily created singleton that owns one fixed pool of five threads. execute and addTask both
 * queue a task on it, and remove takes back a task that has not started yet.
 */
package com.mivaro.pregn.magazine.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 任务管理：网络请求与下载共用的线程池
 */
public final class ConfigManager {

	private static ConfigManager instance = null;

	/**
	 * 工作线程池
	 */
	private ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);

	private ConfigManager() {
	}

	/**
	 * This method is synchronized so that two first callers cannot each build their own instance
	 * and pool.
	 */
	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * 执行任务
	 */
	public void execute(Runnable task) {
		pool.execute(task);
	}

	/**
	 * 添加请求任务
	 */
	public void addTask(Runnable task) {
		pool.execute(task);
	}

	/**
	 * 移除尚未开始的任务
	 */
	public boolean remove(Runnable task) {
		return pool.remove(task);
	}
}
