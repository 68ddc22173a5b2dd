/*
 * Fetches the default Display from the application instance's window service; BitmapUtil divides
 * its width to size thumbnails.
 */
package com.mivaro.pregn.magazine.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.mivaro.pregn.magazine.app.BaseApplication;

/**
 * 显示 工具类
 *
 */
public final class DisplayUtil {
	
	/**
	 * 获取默认显示
	 * @return 显示对象
	 */
	public static Display getDisplay() {
		Display result;
		result = ((WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		return result;
	}
}
