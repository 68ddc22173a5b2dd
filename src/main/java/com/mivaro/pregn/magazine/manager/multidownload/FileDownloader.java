/*
 * Runs one file download. The constructor probes the URL for its size, loads saved per-thread
 * lengths and splits the file into equal blocks. download then starts a DownloadThread for each
 * unfinished block and polls them until none is running. The threads call back into
 * addDownloadedBytes and updateThreadProgress, so downloadedBytes and threadProgress are shared
 * across threads. The polling loop reads them to broadcast and store a percentage. The constructor
 * throws rather than returning a half-built object.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import com.mivaro.pregn.magazine.util.FileNameUtil;
import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件下载器
 */
public final class FileDownloader {

	/**
	 * 文件大小
	 */
	private int fileSize = 0;
	/**
	 * 下载线程
	 */
	private DownloadThread[] threads;
	private String downloadUrl;
	/**
	 * 下载文件存放路径
	 */
	private File downloadFile;
	/**
	 * 缓存各线程下载的长度
	 */
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * 已下载文件长度
	 */
	private long downloadedBytes = 0;
	/**
	 * 取消
	 */
	private boolean cancelled;
	private DownloadRecordDao dao;
	private int blockSize;
	/** 失败线程最多重启的次数与每次重启前的等待(ms) */
	private static final int MAX_RESTARTS = 3;
	private static final long RESTART_DELAY = 1000;

	/**
	 * Every failure, including a non-200 reply, a missing or non-numeric Content-Length or a
	 * malformed URL, is caught, logged and replaced by the single RuntimeException at the end;
	 * only the success path returns.
	 */
	public FileDownloader(DownloadRecordDao dao, String downloadUrl, File saveFile) {
		HttpURLConnection http = null;
		try {
			Logger.info("FILEDOWNLOADER", "downloadUrl==" + downloadUrl);
			this.downloadUrl = downloadUrl;
			this.dao = dao;
			URL myDownloadUrl = new URL(this.downloadUrl);
			// saveFile is treated as a directory; the file is created inside it under the name
			// FileNameUtil gives for the URL.
			if (!saveFile.exists()) {
				saveFile.mkdirs();
			}
			threads = new DownloadThread[1];
			http = (HttpURLConnection) myDownloadUrl.openConnection();
			http.setConnectTimeout(5 * 1000);
			http.setRequestMethod("GET");
			http.setRequestProperty("Accept",
			        "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			http.setRequestProperty("Accept-Language", "zh-CN");
			http.setRequestProperty("Referer", downloadUrl);
			http.setRequestProperty("Connection", "Keep-Alive");
			http.setRequestProperty("Accept-Encoding", "identity");
			http.connect();
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = Integer.parseInt(http.getHeaderField("Content-Length"));
				if (fileSize <= 0) {
					throw new RuntimeException("Unkown file size ");
				}
				String filename;
				filename = FileNameUtil.getFileName(downloadUrl);
				this.downloadFile = new File(saveFile, filename);
				Map<Integer, Integer> logdata = dao.loadThreadProgress(downloadUrl);
				if (logdata.size() > 0) {
					for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
						threadProgress.put(entry.getKey(), entry.getValue());
					}
				}
				// Saved lengths count only when there is one row per thread; their sum then seeds
				// downloadedBytes, so 4000 saved bytes of a 10000-byte file resume at 40 percent.
				if (threadProgress.size() == threads.length) {
					for (int i = 0; i < threads.length; i++) {
						downloadedBytes += threadProgress.get(i + 1);
					}
					Logger.debug("download already:" + downloadedBytes);
				}
				// Rounds up so the blocks cover the whole file: fileSize 10001 gives 10001 with
				// one thread and would give 5001 with two.
				blockSize = (fileSize % threads.length) == 0 ? fileSize / threads.length : fileSize / threads.length + 1;
				return;
			} else {
				throw new RuntimeException("server no response ");
			}
		} catch (Exception e) {
			Logger.debug(e.toString());
		} finally {
			// 探测连接只读头部，不读的内容随连接一起释放
			if (http != null) {
				http.disconnect();
			}
		}
		throw new RuntimeException("don't connection this url");
	}

	public static void logHeaders(HttpURLConnection con) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Walks header indexes until getHeaderField returns null; the status line at index 0 has a
		// null key, so it is logged without a prefix, and a repeated key keeps only its last
		// value.
		for (int i = 0;; i++) {
			String headerValue = con.getHeaderField(i);
			if (headerValue == null) {
				break;
			}
			map.put(con.getHeaderFieldKey(i), headerValue);
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			final String key = null == entry.getKey() ? "" : entry.getKey() + ":";
			Logger.info("FileDownload", key + entry.getValue());
		}
		Logger.debug("---------------------------------");
	}

	public final long download(ProgressListener listener) throws MalformedURLException, InterruptedException {
		URL url = new URL(downloadUrl);
		// If the number of saved rows differs from the thread count, they are discarded and every
		// block restarts from zero.
		if (threadProgress.size() != threads.length) {
			threadProgress.clear();
			for (int i = 0; i < threads.length; i++) {
				threadProgress.put(i + 1, 0);
			}
			downloadedBytes = 0;
		}
		for (int i = 0; i < threads.length; i++) {
			int downLength = threadProgress.get(i + 1);
			// A block is started only while it is short and the total is below fileSize; otherwise
			// its slot is null and the polling loop skips it.
			if ((downLength < blockSize) && (downloadedBytes < fileSize)) {
				threads[i] = new DownloadThread(this, url, downloadFile, blockSize, threadProgress.get(i + 1), i + 1);
				threads[i].setPriority(7);
				threads[i].start();
			} else {
				threads[i] = null;
			}
		}
		// The log is rewritten from the current lengths so that each thread has a row for
		// updateThreadLength to change.
		dao.deleteLogs(downloadUrl);
		dao.insertLogs(downloadUrl, threadProgress);
		boolean notFinished = true;
		int restarts = 0;
		// Loops until every started thread has finished, restarting any that failed from its last
		// recorded length, at most MAX_RESTARTS times and RESTART_DELAY ms apart; after that the
		// download fails and the logs stay for a later resume.
		while (notFinished) {
			notFinished = false;
			for (int i = 0; i < threads.length; i++) {
				if (threads[i] != null && !threads[i].isFinished()) {
					notFinished = true;
					// restart a thread that failed
					if (threads[i].getDownLength() == -1) {
						if (++restarts > MAX_RESTARTS) {
							throw new RuntimeException("download failed: " + downloadUrl);
						}
						Thread.sleep(RESTART_DELAY);
						threads[i] = new DownloadThread(this, url, downloadFile, blockSize, threadProgress.get(i + 1),
						        i + 1);
						threads[i].setPriority(7);
						threads[i].start();
					}
				}
			}
			if (listener != null) {
				// Rounds to the nearest percent: 4995 of 10000 bytes gives 49.95 + 0.5, truncated
				// to 50; anything above 100 is clamped.
				int offset = (int) (100L * downloadedBytes / Float.valueOf(fileSize) + 0.5);
				if (offset > 100) {
					offset = 100;
				}
				listener.onProgress(downloadUrl, offset);
				dao.updateStatus(offset, downloadUrl);
			}
		}
		// Completion needs an exact byte match; a cancelled run returns a smaller count and leaves
		// its per-thread rows for a later resume.
		if (downloadedBytes == fileSize) {
			dao.markComplete(downloadUrl);
		}
		return downloadedBytes;
	}

	public final void cancel() {
		cancelled = true;
	}

	protected final synchronized void addDownloadedBytes(int count) {
		downloadedBytes += count;
	}

	protected final synchronized void updateThreadProgress(int threadId, int downloadedSize) {
		threadProgress.put(threadId, downloadedSize);
		dao.updateThreadLength(downloadUrl, threadId, downloadedSize);
	}

	public final boolean isCancelled() {
		return cancelled;
	}
} //end of class
