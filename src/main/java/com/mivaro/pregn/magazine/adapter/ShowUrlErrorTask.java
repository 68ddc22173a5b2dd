/*
 * Shows a hint with the URL error message. startDownload posts it to the adapter's handler when
 * the magazine's download URL is empty.
 */
package com.mivaro.pregn.magazine.adapter;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class ShowUrlErrorTask implements Runnable {

    final ItemClickListener owner;

    ShowUrlErrorTask(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showHint(owner.adapter.context, owner.adapter.context.getString(R.string.url_exception));
    }
}
