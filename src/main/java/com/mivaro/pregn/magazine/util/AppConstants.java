/*
 * Mutable process-wide static values (counts, token, version name, screen size) that any code can
 * read and overwrite at any time.
 */
package com.mivaro.pregn.magazine.util;

/**
 * 应用常量
 * 
 * 
 */
public final class AppConstants {

	/**
	 * 等待数量
	 */
	public static int pendingCount = 0;

	/**
	 * 已下载数量
	 */
	public static int loadedCount = 0;

	/**
	 * 当前的Token
	 */
	public static String currentToken = null;

	/**
	 * 应用版本名
	 */
	public static String versionName = null;

	/**
	 * 屏幕宽度、高度
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

}
