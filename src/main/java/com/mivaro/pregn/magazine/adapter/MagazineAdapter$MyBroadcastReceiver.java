package com.mivaro.pregn.magazine.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class MagazineAdapter$MyBroadcastReceiver extends BroadcastReceiver {
    final MagazineAdapter adapter;
    
    public MagazineAdapter$MyBroadcastReceiver(final MagazineAdapter magazineAdapter) {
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
                if (progress != 100) {
                    if (progress > adapter.progressBeans.get(i).getPb().getProgress()) {
                        adapter.magazines.get(i).setDown_status(Short.valueOf(String.valueOf(progress)));
                        adapter.magazines.get(i).getDownLoadInfo().setInfo_progress(progress);
                        adapter.progressBeans.get(i).getPb().setProgress(progress);
                    }
                    return;
                }
                adapter.progressBeans.get(i).getPb().setVisibility(View.GONE);
                adapter.progressBeans.get(i).getBtn_download().setVisibility(View.GONE);
                adapter.magazines.get(i).getDownLoadInfo().setLoaded(true);
                adapter.notifyDataSetChanged();
                return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
