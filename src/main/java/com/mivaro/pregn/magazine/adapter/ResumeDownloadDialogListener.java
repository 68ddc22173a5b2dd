/*
 * Positive-button handler for the resume prompt shown when the download button is tapped on mobile
 * data. It starts or resumes the download, marks it loading and unpaused, and refreshes the list.
 * Unlike the confirm handler, it does not open the magazine.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.DialogInterface;

final class ResumeDownloadDialogListener implements android.content.DialogInterface.OnClickListener {

    final ItemClickListener owner;

    ResumeDownloadDialogListener(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.startDownload();
        owner.magazine.getDownLoadInfo().setPause_load(false);
        owner.magazine.getDownLoadInfo().setLoading(true);
        owner.adapter.notifyDataSetChanged();
    }
}
