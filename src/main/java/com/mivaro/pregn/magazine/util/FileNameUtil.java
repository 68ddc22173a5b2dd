/*
 * Resolves the app's image and zip directories, and reads, writes, copies and deletes files there
 * or in assets. getRootDir picks the root on every call: a "pregn" folder on external storage when
 * it is mounted, otherwise an internal one, so one file name can resolve to different places as
 * storage state changes. The internal root starts under the app's files directory, but
 * constructing a FileNameUtil replaces it for all static callers with a folder under the cache
 * directory. loadBitmap, saveBitmap and getFileSize all take names relative to getImageDir.
 */
package com.mivaro.pregn.magazine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.mivaro.pregn.magazine.app.BaseApplication;
import com.mivaro.pregn.magazine.manager.CoverImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件命名工具 FileName Util
 * 
 * 
 */
public final class FileNameUtil {
	/**
	 * SD卡根路径
	 */
	private static String externalRootDir = Environment
			.getExternalStorageDirectory().getPath()
			+ File.separator
			+ "pregn";

	/**
	 * 内存根路径
	 */
	private static String internalRootDir = BaseApplication
			.getInstance().getFilesDir().getAbsolutePath()
			+ File.separator + "pregn";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context
	 */
	public FileNameUtil(Context context) {
		// The field is static, so this assignment changes the internal root seen by every later
		// call, not just by this instance.
		internalRootDir = context.getCacheDir().getPath() + File.separator
				+ "pregn";
	}

	/**
	 * 读图片
	 * 
	 * @param filename
	 *            String
	 * @return 图片的 Bitmap
	 */
	public static Bitmap loadBitmap(String filename) {
		// Returns null when the file is missing or decoding runs out of memory; both are printed,
		// not thrown.
		Bitmap bmp = null;
		FileInputStream fis = null;
		try {
			// 创建文件流
			String sdcardDir = getImageDir();
			fis = new FileInputStream(sdcardDir + File.separator + filename);

			BitmapFactory.Options opts = CoverImageLoader.getDecodeOptions(1);

			bmp = BitmapFactory.decodeStream(fis, null, opts);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			// fis stays null when the FileInputStream constructor failed, so there is then nothing
			// to close.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * 读取图片目录
	 * 
	 * @return String
	 */
	public static String getImageDir() {
		// For example, with storage mounted this is the external root followed by
		// "/PregnantImage".
		String result = getRootDir() + "/PregnantImage";
		return result;
	}

	/**
	 * 从assets复制文件到指定目录
	 * 
	 */
	public static void copyAssetFile(Context context, String path,
			String filename) throws IOException {
		// A null or empty path or filename returns without copying and without throwing.
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(filename)) {
			return;
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		String outPath = null;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The asset is opened before the try, so if open throws there is no stream to close; the
		// output file is path/filename and is overwritten if present.
		inputStream = context.getAssets().open(filename);
		try {
			outPath = file.getAbsolutePath() + "/" + filename;
			outputStream = new FileOutputStream(outPath);
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of stream, which ends the loop.
			while ((len = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.flush();
		} finally {
			if (outputStream != null) {
				outputStream.close();
			}
			inputStream.close();
		}
	}

	/**
	 * 写图片
	 * 
	 * @param filename
	 *            String
	 * @param bmp
	 *            Bitmap
	 * @throws IOException
	 *             IOException
	 */
	public static void saveBitmap(String filename, Bitmap bmp)
			throws IOException {
		// A null bitmap is ignored; otherwise the file in getImageDir is created or truncated and
		// written as JPEG at quality 100.
		if (bmp != null) {
			// 创建文件流
			String dir = getImageDir();

			File f = new File(dir);
			if (!f.exists()) {
				f.mkdirs();
			}

			// 创建文件
			File file = new File(dir + File.separator + filename);
			// createNewFile returns false when the file already exists; the FileOutputStream below
			// truncates it either way.
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		}

	}

	/**
	 * 删除指定路径的文件
	 * 
	 * @param filePath
	 *            String
	 */
	public static void deleteFile(String filePath, boolean deleteFiles) {
		// A plain file is always deleted. Inside a directory, direct child files go only when
		// deleteFiles is true. Subdirectories are emptied with deleteFiles forced to true and then
		// removed. The top directory itself is kept, and an empty one returns at once.
		File file = new File(filePath);
		if (file.exists()) {
			if (file.isDirectory()) {
				File fileList[] = file.listFiles();
				// listFiles returns null when the directory cannot be listed, which is handled
				// like an empty directory.
				if (fileList == null || fileList.length == 0) {
					return;
				}
				for (File f : fileList) {
					if (f.isDirectory()) {
						deleteFile(f.getAbsolutePath(), true);
						// File.delete removes a directory only when it is empty, so the recursive
						// call with deleteFiles true empties it first.
						f.delete();
					} else if (deleteFiles) {
						f.delete();
					}
				}
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 初始化目录：不存在则创建，存在则按 deleteFile 的规则清空
	 */
	public static void initDir(String dirPath, boolean deleteFiles) {
		File dir = new File(dirPath);
		if (dir.exists()) {
			// If dirPath is an existing plain file, deleteFile removes it and no directory is
			// created here.
			deleteFile(dirPath, deleteFiles);
		} else {
			dir.mkdirs();
		}
	}

	/**
	 * 读取压缩目录
	 * 
	 * @return String
	 */
	public static String getZipDir() {
		String result = getRootDir() + "/PregnantZip";
		return result;
	}

	/**
	 * 判断指定路径的文件是否存在
	 * 
	 * @param file
	 *            String
	 * @return boolean
	 */
	public static boolean fileExists(String file) {
		File f = new File(file);
		return f.exists();
	}

	/**
	 * 读取文件大小
	 * 
	 * @param filename
	 *            String
	 * @return long
	 */
	public static long getFileSize(String filename) {
		long fileSize = 0;

		// File.length gives 0 for a missing file, so 0 means missing or empty.
		String sdcardDir = getImageDir();
		File file = new File(sdcardDir + File.separator + filename);
		fileSize = file.length();

		return fileSize;
	}

	/**
	 * 读取根目录
	 * 
	 * @return String
	 */
	private static String getRootDir() {
		String result = null;
		// 检查SDCARD
		String state = Environment.getExternalStorageState();
		// The state is checked on each call, so unmounting storage switches later paths to the
		// internal root.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			result = externalRootDir;
		} else {
			result = internalRootDir;
		}
		return result;
	}

	/**
	 * 读取文件名
	 * 
	 * @param path
	 *            String
	 * @return String
	 */
	public static String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		// For example, "a/b/c.jpg" gives "c.jpg"; with no separator lastIndexOf is -1 and the
		// whole path is returned.
		int pos = path.lastIndexOf(File.separator);
		String result = path.substring(pos + 1);
		return result;
	}

	/**
	 * 读取文本文件
	 * 
	 * @param fileName
	 *            String
	 * @return String
	 */
	public static String readAssetText(String fileName) {

		// Lines are joined without line breaks, so a multi-line file becomes one string; on any
		// error the text read so far is returned, or "" if nothing was read.
		String str = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(
					BaseApplication.getInstance().getAssets()
							.open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				str += line;
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
