/*
 * Downloads one block of a file over HTTP with a Range request that starts where an earlier run
 * stopped, writing the bytes at the matching offset of the shared target file. As bytes arrive it
 * reports the block's running length and each chunk's count to FileDownloader, which persists the
 * first and sums the second. End of stream or cancellation sets finished. Any exception sets the
 * length to -1, which FileDownloader's polling loop watches for.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import com.mivaro.pregn.magazine.util.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器线程
 */
public final class DownloadThread extends Thread {
	private File targetFile;

	private int blockSize;

	private URL url;
	private int downLength;
	private int threadId = -1;
	private boolean finished = false;
	private FileDownloader fileDownloader;

	public DownloadThread(FileDownloader fileDownloader, URL url, File targetFile, int blockSize, int downLength,
	        int threadId) {
		this.url = url;
		this.targetFile = targetFile;
		this.blockSize = blockSize;
		this.fileDownloader = fileDownloader;
		this.threadId = threadId;
		this.downLength = downLength;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final long getDownLength() {
		return downLength;
	}

	public final void run() {
		HttpURLConnection http = null;
		InputStream inStream = null;
		RandomAccessFile threadFile = null;
		try {
			if (downLength < blockSize)

			{
				http = (HttpURLConnection) url.openConnection();
				http.setConnectTimeout(10 * 1000);
				http.setRequestMethod("GET");
				http.setRequestProperty("Accept",
				        "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				http.setRequestProperty("Accept-Language", "zh-CN");
				http.setRequestProperty("Accept-Encoding", "identity");
				http.setRequestProperty("Referer", url.toString());
				http.setRequestProperty("Charset", "UTF-8");
				// The start offset is the block's base plus what is already on disk; for example
				// blockSize 1000, threadId 2 and downLength 300 give byte 1300.
				int startPos = blockSize * (threadId - 1) + downLength;
				// 设置获取实体数据的范围
				http.setRequestProperty("Range", "bytes=" + startPos + "-");
				http.setRequestProperty("Connection", "Keep-Alive");
				http.connect();
				FileDownloader.logHeaders(http);
				// 服务器忽略Range时返回200和整个文件：从文件头重新写，已计的长度作废
				if (startPos > 0 && http.getResponseCode() == HttpURLConnection.HTTP_OK) {
					// Subtracting the old length keeps FileDownloader's total in step, since those
					// bytes are counted again as the whole body is rewritten from offset zero.
					fileDownloader.addDownloadedBytes(-downLength);
					downLength = 0;
					startPos = 0;
				}
				inStream = http.getInputStream();
				byte[] buffer = new byte[8192];
				int offset = 0;
				Logger.info("DownloadThread", threadId + " start download from position " + startPos);
				// Mode rwd makes each write of file content reach the storage device before write
				// returns.
				threadFile = new RandomAccessFile(targetFile, "rwd");
				threadFile.seek(startPos);
				Logger.info("DownloadThread", "begin  , downLength ==" + downLength);
				while ((offset = inStream.read(buffer)) != -1) {
					threadFile.write(buffer, 0, offset);
					downLength += offset;
					// The block length is recorded only after its bytes are written, so a resumed
					// run starts no later than the data already in the file.
					fileDownloader.updateThreadProgress(threadId, downLength);
					fileDownloader.addDownloadedBytes(offset);
					// Cancellation is checked only between chunks, so one more buffer of up to
					// 8192 bytes may be written; the loop then falls through and marks the thread
					// finished.
					if (fileDownloader.isCancelled()) {
						break;
					}
				}
				Logger.info("DownloadThread", ",-------------downLength ==" + downLength);
				threadFile.close();
				inStream.close();
				finished = true;
			}
		} catch (Exception e) {
			// A value of -1 makes FileDownloader start a replacement thread for this block (within
			// its restart limit), because finished stays false.
			downLength = -1;
			Logger.error("DownloadThread", "Thread " + threadId + ":" + e);
		} finally {
			// 出错时同样关闭文件、流和连接
			try {
				if (threadFile != null) {
					threadFile.close();
				}
				if (inStream != null) {
					inStream.close();
				}
			} catch (Exception e) {
				// 关闭失败时已没有可做的
			}
			if (http != null) {
				http.disconnect();
			}
		}
	}

}//end of class
