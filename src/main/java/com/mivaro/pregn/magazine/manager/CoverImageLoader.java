/*
 * Loads cover bitmaps off the main thread and delivers them on it. loadImage queues work on a
 * small pool that all loaders share. load first looks in the image directory for a file named by
 * FileNameUtil. If there is none, it downloads the image with a ten-second connect timeout,
 * decodes it at full size and saves it under that name. The bitmap, or null on any failure, is
 * then posted to the main looper, where it is set on the view and passed to the callback.
 */
package com.mivaro.pregn.magazine.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mivaro.pregn.magazine.util.FileNameUtil;
import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封面图片加载器：先读图片目录中的缓存，没有则从网络下载并保存到图片目录
 */
public final class CoverImageLoader {

	/**
	 * The pool is static, so all loaders together run at most two loads at once.
	 */
	private static ExecutorService loaderPool = Executors.newFixedThreadPool(2);

	private Handler handler = new Handler(Looper.getMainLooper());

	public CoverImageLoader(Context context) {
	}

	/**
	 * 图片解码参数
	 */
	public static BitmapFactory.Options getDecodeOptions(int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		// RGB_565 stores two bytes per pixel instead of four, which halves the memory a cover
		// takes, at the cost of alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return options;
	}

	/**
	 * 加载图片，加载完成后在主线程设置到view并回调callback
	 */
	public void loadImage(final String url, final BitmapCallback callback, final ImageView view) {
		loaderPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the view's current image in place. The callback
						// still runs with null, so callers can react to a failed load.
						if (bitmap != null && view != null) {
							view.setImageBitmap(bitmap);
						}
						if (callback != null) {
							callback.onBitmapLoaded(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		String fileName = FileNameUtil.getFileName(url);
		if (FileNameUtil.fileExists(FileNameUtil.getImageDir() + File.separator + fileName)) {
			return FileNameUtil.loadBitmap(fileName);
		}
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
			http.setConnectTimeout(10 * 1000);
			InputStream in = http.getInputStream();
			// A sample size of 1 decodes every pixel with no downscaling.
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, getDecodeOptions(1));
			in.close();
			FileNameUtil.saveBitmap(fileName, bitmap);
			return bitmap;
		} catch (Exception e) {
			Logger.error("CoverImageLoader", "load " + url + " : " + e);
			return null;
		}
	}
}
