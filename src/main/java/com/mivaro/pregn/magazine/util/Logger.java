package com.mivaro.pregn.magazine.util;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
	/**
	 * 标签
	 */
	static String tag = "MagazineLog";
	/**
	 * 是否开启Log
	 */
	public static boolean enabled = false;

	/**
	 * 调试日志输出
	 * 
	 * @param msg
	 *            String
	 */
	public static void debug(String msg) {
		// All output stays off until enabled is set true; it starts false.
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	/**
	 * 错误级异常日志输出
	 * 
	 * @param clsTag
	 *            Class TAG
	 * @param msg
	 *            String 错误信息
	 */
	public static void error(String clsTag, String msg) {
		if (enabled) {
			// A null tag falls back to the shared tag "MagazineLog".
			Log.e(clsTag == null ? tag : clsTag, msg);
		}
	}

	/**
	 * 普通日志输出
	 * 
	 * @param msg
	 *            String
	 */
	public static void info(String msg) {
		if (enabled) {
			Log.i(tag, msg);
		}
	}

	/**
	 * Debug日志输入
	 * 
	 * @param clsTag
	 *            Class
	 * @param msg
	 *            Message
	 */
	public static void debugWithTag(String clsTag, String msg) {
		// The tag falls back before the enabled check, but the result is the same as in the other
		// tagged methods.
		if (clsTag == null) {
			clsTag = tag;
		}

		if (enabled) {
			Log.d(clsTag, msg);
		}
	}

	/**
	 * 带标签的调试日志，同 debugWithTag
	 */
	public static void debug(String clsTag, String msg) {
		debugWithTag(clsTag, msg);
	}

	/**
	 * 带标签的普通日志，同 infoWithTag
	 */
	public static void info(String clsTag, String msg) {
		infoWithTag(clsTag, msg);
	}

	/**
	 * 普通日志输入
	 * 
	 * @param clsTag
	 *            Class TAG
	 * @param msg
	 *            Message
	 */
	public static void infoWithTag(String clsTag, String msg) {
		if (enabled) {
			Log.i(clsTag == null ? tag : clsTag, msg);
		}
	}
}
