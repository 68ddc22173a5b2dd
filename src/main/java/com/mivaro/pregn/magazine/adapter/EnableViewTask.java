/*
 * Re-enables a view that ItemClickListener disabled. It is posted to the adapter's handler with a
 * 3000 ms delay, so it runs as a plain Runnable rather than through a Timer.
 */
package com.mivaro.pregn.magazine.adapter;

import android.view.View;

import java.util.TimerTask;

final class EnableViewTask extends TimerTask {

    final ItemClickListener owner;

    private final View view;

    EnableViewTask(ItemClickListener owner, View v) {
        this.owner = owner;
        view = v;
    }

    @Override
    public final void run() {
        view.setClickable(true);
        view.setEnabled(true);
    }
}
