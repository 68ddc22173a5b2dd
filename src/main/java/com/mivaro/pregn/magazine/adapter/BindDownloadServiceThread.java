/*
 * Binds to MutipleDownloadService from a worker thread, using the owning listener's adapter
 * context and service connection. BIND_AUTO_CREATE creates the service if it is not running, and
 * DownloadServiceConnection receives the binder.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.Context;
import android.content.Intent;

import com.mivaro.pregn.magazine.manager.multidownload.MutipleDownloadService;

final class BindDownloadServiceThread extends Thread {

    final ItemClickListener owner;

    BindDownloadServiceThread(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Intent intent = new Intent();
        intent.setClass(owner.adapter.context, MutipleDownloadService.class);
        owner.adapter.context.bindService(intent, owner.serviceConnection, Context.BIND_AUTO_CREATE);
    }
}
