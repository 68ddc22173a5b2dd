/*
 * Receives the download service once the bind started by BindDownloadServiceThread completes. It
 * stores the service on the shared adapter and retries the pending download on the adapter's
 * handler.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.mivaro.pregn.magazine.manager.multidownload.DownloadBinder;

final class DownloadServiceConnection implements ServiceConnection {

	final ItemClickListener owner;

	DownloadServiceConnection(ItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast requires the bound service to return a DownloadBinder.
		owner.adapter.downloadService = ((DownloadBinder) service).getService();
		if (owner.adapter.downloadService != null) {
			owner.adapter.refreshing = true;
			// StartDownloadTask re-enters startDownload, which now finds the service set and
			// starts the transfer instead of binding again.
			owner.adapter.handler.post(new StartDownloadTask(this));
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Only the flag is cleared; downloadService keeps its old reference.
		owner.adapter.refreshing = false;
	}

}
