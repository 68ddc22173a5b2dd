/*
 * Negative-button handler for the resume-on-mobile-data prompt. It only cancels the dialog,
 * leaving the magazine's download state untouched.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.DialogInterface;

final class CancelPauseDialogListener implements android.content.DialogInterface.OnClickListener {

    final ItemClickListener owner;

    CancelPauseDialogListener(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
