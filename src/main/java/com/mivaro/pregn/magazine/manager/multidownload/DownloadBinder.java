/*
 * Binder handed out by the download service's onBind, letting a bound client reach that service
 * through getService.
 */
package com.mivaro.pregn.magazine.manager.multidownload;

import android.os.Binder;

public final class DownloadBinder extends Binder {
	final MutipleDownloadService service;

	public DownloadBinder(MutipleDownloadService mutipleService) {
		service = mutipleService;
	}

	public final MutipleDownloadService getService() {
		return service;
	}
}//end of class
