/*
 * Shows the network-error toast. The download button's click path posts it to the adapter's
 * handler when no network is available.
 */
package com.mivaro.pregn.magazine.adapter;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class ShowNetworkErrorAlertTask implements Runnable {

    final ItemClickListener owner;

    ShowNetworkErrorAlertTask(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(owner.adapter.context, owner.adapter.context.getString(R.string.network_error_message));
    }
}
