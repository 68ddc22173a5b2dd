/*
 * Receives progress reports; FileDownloader calls it with the URL and a percentage capped at 100.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

public interface ProgressListener {
	public void onProgress(String path, int size);
}
