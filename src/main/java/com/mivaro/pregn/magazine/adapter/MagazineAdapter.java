/*
 * Grid adapter for one group of magazines. Each cell shows the cover, the name, the download
 * progress and a button whose label and icon follow the magazine's DownLoadInfo state. At
 * construction it registers a MyBroadcastReceiver for the action com.mivaro.pregn.magazine on the
 * context and adds it to the caller's receivers list. Each magazine has a ProgressBean at the same
 * index, rebound on every getView to the current cell's progress bar and button. Cell and cover
 * clicks go to ItemClickListener with that magazine and bean.
 */
package com.mivaro.pregn.magazine.adapter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.manager.CoverImageLoader;
import com.mivaro.pregn.magazine.manager.multidownload.MutipleDownloadService;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.DownLoadInfo;
import com.mivaro.pregn.magazine.modle.ProgressBean;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.widget.MyProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class MagazineAdapter extends BaseAdapter {
    private CoverImageLoader imageLoader;
    List<ContentMagazine> magazines;
    Context context;
    private final String logTag = "MagazineAdapter";
    /**
     * Parallel to magazines: entry i belongs to magazine i, so both lists must keep the same size
     * and order.
     */
    List<ProgressBean> progressBeans;
    private LayoutInflater inflater;
    /**下载服务*/
    MutipleDownloadService downloadService;
    boolean refreshing = false;
    Handler handler = new Handler();
    Timer timer = null;
    MyBroadcastReceiver receiver;

    public MagazineAdapter(Context context, List<ContentMagazine> magazines, List<MyBroadcastReceiver> receivers) {
        this.receiver = new MyBroadcastReceiver(this);
        this.context = context;
        this.imageLoader = new CoverImageLoader(this.context);
        // A null list becomes empty, which gives a count of zero instead of a failure.
        if (magazines != null) {
            this.magazines = magazines;
        }
        else {
            this.magazines = new ArrayList<ContentMagazine>();
        }
        progressBeans = new ArrayList<ProgressBean>();
        for (int i = 0; i < this.magazines.size(); i++) {
            progressBeans.add(new ProgressBean());
        }
        this.inflater = LayoutInflater.from(this.context);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.pregn.magazine");
        // registerReceiver keeps the receiver active until unregisterReceiver is called with it;
        // the receivers list below keeps the reference needed for that.
        this.context.registerReceiver(receiver, intentFilter);
        timer = new Timer();
        receivers.add(receiver);
    }

    @Override
    public final int getCount() {
        return magazines.size();
    }

    @Override
    public final Object getItem(int index) {
        return magazines.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View myview, ViewGroup parent) {

        MagazineViewHolder magazineViewHolder;
        Logger.info("MagazineAdapter", "getView");
        // Standard view holder: widgets are looked up once for each inflated cell and read back
        // from the tag when the cell is reused.
        if (myview == null) {
            magazineViewHolder = new MagazineViewHolder();
            myview = this.inflater.inflate(R.layout.item_book, (ViewGroup) null);
            magazineViewHolder.layout = (RelativeLayout) myview.findViewById(R.id.down_ly);
            magazineViewHolder.status = (TextView) myview.findViewById(R.id.mag_download);
            magazineViewHolder.image = (ImageView) myview.findViewById(R.id.mag_image);
            magazineViewHolder.title = (TextView) myview.findViewById(R.id.mag_name);
            magazineViewHolder.progressBar = (MyProgressBar) myview.findViewById(R.id.exp_bar);
            myview.setTag(magazineViewHolder);
        }
        else {
            magazineViewHolder = (MagazineViewHolder) myview.getTag();
        }

        final ContentMagazine magazine = magazines.get(position);// 获取实体
        final ProgressBean progressBean = progressBeans.get(position);
        // Rebinding points the bean at whichever cell now shows this magazine.
        progressBean.setPb(magazineViewHolder.progressBar);
        // 进度条记下它显示的杂志，复用后旧位置的广播不会改到它
        magazineViewHolder.progressBar.setTag(magazine);
        progressBean.setBtn_download(magazineViewHolder.status);
        final DownLoadInfo downLoadInfo = magazines.get(position).getDownLoadInfo();
        final String magazineName = magazines.get(position).getMag_name();
        final String imageUrl = magazines.get(position).getCover_url();

        // 杂志名
        magazineViewHolder.title.setText(magazineName);
        // 管理进度条
            magazineViewHolder.progressBar.setMax(downLoadInfo.getMax());
            // A progress of -1 means nothing has been downloaded yet and shows as 0, e.g. a max of
            // 100 with -1 gives an empty bar.
            magazineViewHolder.progressBar.setProgress(downLoadInfo.getInfo_progress() == -1 ? 0 : downLoadInfo.getInfo_progress());
            // Cover loading is skipped for null or whitespace-only URLs.
            boolean imgUrlIsBlank = imageUrl == null || imageUrl.trim().length() == 0;
            if (!imgUrlIsBlank) {
                this.imageLoader.loadImage(imageUrl, null, magazineViewHolder.image);
            }

        final boolean isloaded = downLoadInfo.isLoaded();
        final boolean isPause = downLoadInfo.isPause_load();
        final boolean isloading = downLoadInfo.isLoading();

        // 复用的行可能来自已下载的杂志，按钮先恢复可见
        magazineViewHolder.status.setVisibility(View.VISIBLE);
        // States in order: downloaded hides the bar and the button; downloading shows cancel;
        // paused shows continue; otherwise free download, with the bar hidden but keeping its
        // space.
        if (isloaded) {
            magazineViewHolder.progressBar.setVisibility(View.GONE);
            magazineViewHolder.status.setVisibility(View.GONE);
            // INVISIBLE is set last, so it is the final state for downloaded cells.
            magazineViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        else if (isloading && !isPause) {
            magazineViewHolder.status.setText(context.getString(R.string.cancel_download));
            magazineViewHolder.status.setBackgroundResource(R.drawable.cancel_ico);
            magazineViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
        else if (isloading && isPause) {
            magazineViewHolder.status.setText(context.getString(R.string.continue_download));
            magazineViewHolder.status.setBackgroundResource(R.drawable.down_ico);
            magazineViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
        else {
            magazineViewHolder.status.setText(context.getString(R.string.free_download));
            magazineViewHolder.status.setBackgroundResource(R.drawable.down_ico);
            magazineViewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        // The layout and the cover each get their own ItemClickListener, built from the same
        // magazine and bean.
        magazineViewHolder.layout.setOnClickListener(new ItemClickListener(this, magazine, progressBean));
        magazineViewHolder.image.setOnClickListener(new ItemClickListener(this, magazine, progressBean));
        return myview;
    }

}
