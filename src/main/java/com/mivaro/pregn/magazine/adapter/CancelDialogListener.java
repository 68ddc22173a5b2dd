/*
 * Negative-button handler for the mobile-data download prompt. It only cancels the dialog, so
 * nothing is downloaded and the magazine is not opened.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final ItemClickListener owner;

    CancelDialogListener(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
