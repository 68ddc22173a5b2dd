package com.mivaro.pregn.magazine.manager;

import android.graphics.Bitmap;

/**
 * 图片加载完成回调
 */
public interface BitmapCallback {

	/**
	 * 图片加载完成，在主线程调用
	 */
	public void onBitmapLoaded(Bitmap bitmap);
}
