/*
 * Shows toasts through one static slot. Each show method cancels the current toast before making a
 * new one, so toasts replace each other instead of queuing. Every variant uses the short duration
 * except showLong.
 */
package com.mivaro.pregn.magazine.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具：同一时间只显示一条提示
 */
public final class ToastUtil {

	private static Toast toast = null;

	private static void show(Context context, String message, int duration) {
		cancelToast();
		// The application context is used so that the static field never keeps an activity alive.
		toast = Toast.makeText(context.getApplicationContext(), message, duration);
		toast.show();
	}

	public static void showToast(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showShort(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public static void showMessage(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showNotice(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showTip(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showHint(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * 取消正在显示的提示
	 */
	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			// Clearing the field after cancel makes a second call do nothing.
			toast = null;
		}
	}
}
