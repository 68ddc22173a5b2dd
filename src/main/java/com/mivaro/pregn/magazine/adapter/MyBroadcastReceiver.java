/*
 * Receives download-progress broadcasts and applies each one to the matching issue in a
 * MagazineAdapter. The intent's "path" extra is compared with each issue's download address, and
 * its "size" extra is read as a percent. The first issue that matches is updated, and the method
 * returns. Below 100, the percent is stored in the issue's status and download info and shown on
 * its bar. At 100, the issue is marked loaded and the adapter redraws. Any exception is printed
 * and the broadcast is dropped.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivaro.pregn.magazine.widget.MyProgressBar;

public class MyBroadcastReceiver extends BroadcastReceiver {
    final MagazineAdapter adapter;
    
    public MyBroadcastReceiver(final MagazineAdapter magazineAdapter) {
        adapter = magazineAdapter;
    }
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            final String downUrl = intent.getExtras().getString("path");
            final int progress = intent.getExtras().getInt("size");
            for (int i = 0; i < adapter.magazines.size(); i++) {
                if (adapter.magazines == null || adapter.magazines.get(i) == null || adapter.magazines.get(i).getDown_url() == null || !adapter.magazines.get(i).getDown_url().equals(downUrl)) {
                    continue;
                }
                // 这一行从未显示，或它的视图已被复用来显示别的杂志时，只改数据
                final MyProgressBar bar = adapter.progressBeans.get(i).getPb();
                final boolean shown = bar != null && bar.getTag() == adapter.magazines.get(i);
                if (progress != 100) {
                    // Progress only moves forward. A broadcast of 40 after 55 is ignored, whether
                    // the 55 came from the visible bar or from the stored info.
                    if (progress > (shown ? bar.getProgress() : adapter.magazines.get(i).getDownLoadInfo().getInfo_progress())) {
                        adapter.magazines.get(i).setDown_status(Short.valueOf(String.valueOf(progress)));
                        adapter.magazines.get(i).getDownLoadInfo().setInfo_progress(progress);
                        if (shown) {
                            bar.setProgress(progress);
                        }
                    }
                    return;
                }
                // At 100, a shown row hides its bar and download button at once.
                // notifyDataSetChanged then rebinds every row from the loaded flag.
                if (shown) {
                    bar.setVisibility(View.GONE);
                    adapter.progressBeans.get(i).getBtn_download().setVisibility(View.GONE);
                }
                adapter.magazines.get(i).getDownLoadInfo().setLoaded(true);
                adapter.notifyDataSetChanged();
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
