/*
 * Shows the network-error toast. The cover-image click path posts it when the magazine is not
 * downloaded and no network is available.
 */
package com.mivaro.pregn.magazine.adapter;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class ShowNetworkErrorTask implements Runnable {

    final ItemClickListener owner;

    ShowNetworkErrorTask(ItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ToastUtil.showToast(owner.adapter.context, owner.adapter.context.getString(R.string.network_error_message));
    }
}
