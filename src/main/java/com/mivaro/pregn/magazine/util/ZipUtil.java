/*
 * Extracts every entry of a zip file into a target folder, creating folders as needed. File
 * entries are copied through an 8 KB buffer. The zip is closed even if an entry fails, and the
 * IOException reaches the caller.
 */
package com.mivaro.pregn.magazine.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具
 */
public final class ZipUtil {

	/**
	 * 将zip文件解压到指定目录
	 */
	public static void unzip(String zipPath, String folder) throws IOException {
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names resolve relative to the folder, so an entry "pages/3.jpg" lands in
				// folder/pages/3.jpg.
				File target = new File(folder, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are created here as well, because an archive can list a file
				// without a separate directory entry.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} finally {
			zipFile.close();
		}
	}
}
