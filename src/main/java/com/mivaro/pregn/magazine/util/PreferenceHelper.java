/*
 * Stores boolean flags in the app-private "SHARE_APP" preferences file.
 */
package com.mivaro.pregn.magazine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具
 */
public final class PreferenceHelper {

	private SharedPreferences preferences;

	public PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences("SHARE_APP", Context.MODE_PRIVATE);
	}

	public void putBoolean(String key, boolean value) {
		// commit writes synchronously, so it blocks the calling thread until the value is saved.
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * 未保存过的键返回 false
	 */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}
}
