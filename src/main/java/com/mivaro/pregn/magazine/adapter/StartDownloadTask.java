/*
 * Repeats ItemClickListener.startDownload after the service connects; DownloadServiceConnection
 * posts it to the adapter's handler.
 */
package com.mivaro.pregn.magazine.adapter;

final class StartDownloadTask implements Runnable {

    final DownloadServiceConnection connection;

    StartDownloadTask(DownloadServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        connection.owner.startDownload();
    }
}
