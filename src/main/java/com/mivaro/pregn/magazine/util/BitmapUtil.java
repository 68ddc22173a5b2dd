package com.mivaro.pregn.magazine.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

/**
 * 图片工具
 * 
 * 
 */
public final class BitmapUtil {
	/**
	 * 缓存
	 */
	private static LinkedHashMap<String, SoftReference> thumbnailCache = new LinkedHashMap<String, SoftReference>(
			20);

	/**
	 * 缓存时间 15 * 24 * 60 * 60 * 1000
	 */
	private static final long cacheExpireMillis = 1296000000;

	/**
	 * 图片高度和宽度的等分数
	 */
	private static int thumbnailDivisor = 15;

	/**
	 * cacheLock
	 */
	private static Object cacheLock = new Object();

	/**
	 * 读取文件
	 * 
	 * @param path
	 *            String
	 * @return Bitmap Bitmap
	 * @throws FileNotFoundException
	 *             异常处理
	 */
	public static Bitmap loadThumbnail(String path)
			throws FileNotFoundException {
		Bitmap bitmap = null;
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inPreferredConfig = Bitmap.Config.RGB_565;// 这里把缓存图片从ARGB_8888更改成RGB_565，会占用近一半的内存
		option.inJustDecodeBounds = true;
		option.inInputShareable = true;
		option.inPurgeable = true;

		/* 分辨率算法 */
		int width = DisplayUtil.getDisplay().getWidth() / 10;
		// This bounds-only pass fills outWidth; a second stream is opened below because this one
		// has been consumed. Both are closed once the bitmap is decoded.
		FileInputStream boundsStream = new FileInputStream(path);
		BitmapFactory.decodeStream(boundsStream, null, option);
		option.inSampleSize = option.outWidth / width;
		option.inJustDecodeBounds = false;

		FileInputStream stream = new FileInputStream(path);
		bitmap = BitmapFactory.decodeStream(stream,
				null, option);
		try {
			boundsStream.close();
			stream.close();
		} catch (IOException e) {
			// 关闭失败不影响已解码的图片
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);

		return bitmap;

	}
}
