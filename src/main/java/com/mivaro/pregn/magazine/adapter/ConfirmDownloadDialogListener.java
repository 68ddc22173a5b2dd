/*
 * Positive-button handler for the mobile-data prompt raised when the cover image is tapped. It
 * closes the dialog, starts or resumes the download, marks it as loading and unpaused, refreshes
 * the list and opens the magazine.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.DialogInterface;

final class ConfirmDownloadDialogListener implements android.content.DialogInterface.OnClickListener {

    final ItemClickListener owner;

    ConfirmDownloadDialogListener(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.startDownload();
        owner.magazine.getDownLoadInfo().setPause_load(false);
        owner.magazine.getDownLoadInfo().setLoading(true);
        owner.adapter.notifyDataSetChanged();
        owner.openMagazine();
    }
}
