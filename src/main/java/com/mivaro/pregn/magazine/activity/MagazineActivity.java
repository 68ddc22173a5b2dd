/*
 * Shows one magazine's pages in a pager once it is downloaded, or a cover preview with a progress
 * dialog while it is not. readIntent takes the ContentMagazine extra, loads its rows from
 * mag_magazine_page and sorts them, and derives the zip and extraction paths from the download
 * URL. It then either builds the progress dialog (status below 100) or starts loadRunnable on a
 * new thread (status 100). loadData starts the cover load through CoverImageLoader and registers
 * the broadcast receiver. onDestroy dismisses the dialog, recycles the bitmaps and unregisters the
 * receiver. Helper objects built on this activity share its package-private fields.
 */
package com.mivaro.pregn.magazine.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.base.BaseActivity;
import com.mivaro.pregn.magazine.db.MagazinePageDao;
import com.mivaro.pregn.magazine.manager.BitmapCallback;
import com.mivaro.pregn.magazine.manager.CoverImageLoader;
import com.mivaro.pregn.magazine.modle.ContentMagazine;
import com.mivaro.pregn.magazine.modle.ContentMagazineDetail;
import com.mivaro.pregn.magazine.util.FileNameUtil;
import com.mivaro.pregn.magazine.util.ToastUtil;
import com.mivaro.pregn.magazine.widget.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 杂志详情应用
 */
public class MagazineActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    
    /**
     * Package-private like several fields here, so the listeners, handler and runnable that take
     * this activity can reach them.
     */
    MyViewPager viewPager = null;
    private TextView headBackText = null;
    private ImageButton headRightButton = null;
    private RelativeLayout headLayout = null;
    RelativeLayout previewLayout  = null;
    ContentMagazine magazine = null;
    /**
     * Set false in readIntent and true in onDestroy; readIntent builds the progress dialog only
     * while it is false.
     */
    boolean destroyed = false;
    private CoverImageLoader imageLoader;
    /**
     * Created with the activity, registered in loadData, then unregistered and set to null in
     * onDestroy.
     */
    private BroadcastReceiver receiver = new DownloadProgressReceiver(this);
    /**预加载图片小图**/
    ImageView microImage;
    /**预加载图片小图文字部分**/
    TextView microText;
    /**封面图的背景图片**/
    Bitmap backgroundBitmap;
    /**封面展示图**/
    Bitmap previewBitmap;
    /**预加载时封面的展示背景图**/
    ImageView loadingImage;
    /**预加载背景图加载操作回调
     * @see CoverImageLoader**/
    private BitmapCallback loadListener = new CoverBitmapCallback(this);
    Handler handler = new DownloadProgressHandler(this);
    /**杂志存储路径**/
    String downloadPath;
    /**杂志下载解压路径**/
    String extractPath;
    /**判断当前杂志状态（已下载/未下载）**/
    private boolean downloaded = false;
    /**杂志内容**/
    List<ContentMagazineDetail> details;
    /**
     * Started on a new thread from readIntent only when the magazine's download status is exactly
     * 100.
     */
    Runnable loadRunnable = new UnzipRunnable(this);
    /**
     * 查询杂志页面的Dao类
     * @see MagazinePageDao
     */
    private MagazinePageDao pageDao;
    
    
    /**
     * Shown while the magazine is not downloaded; readIntent dismisses any earlier instance before
     * making a new one, and onDestroy dismisses it.
     */
    Dialog progressDialog; 
    TextView dialogProgressNum;
    ProgressBar dialogProgress;
    private TextView dialogContent;
    private TextView dialogBackText = null;
    private ImageButton dialogRightButton = null;
    private RelativeLayout dialogHeadLayout = null;
    
    @Override
    protected void initViews() {
        // findViewById finds these views only after readIntent has called setContentView, so
        // readIntent must run before this method.
        viewPager = (MyViewPager) findViewById(R.id.magazine_viewpager);
        // A limit of 1 keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
        previewLayout = (RelativeLayout) this.findViewById(R.id.magazine_preview);
        
        headBackText = (TextView) findViewById(R.id.backImageButton);
        
        headRightButton = (ImageButton) findViewById(R.id.head_right_btn);
        
        headLayout = (RelativeLayout) findViewById(R.id.headLayout);
        headLayout.setBackgroundResource(R.drawable.dialog_bg);
        
       
        
        headBackText.setVisibility(View.VISIBLE);
        headRightButton.setBackgroundResource(R.drawable.buycar_ico);
        headRightButton.setVisibility(View.VISIBLE);
        loadingImage = (ImageView) this.findViewById(R.id.img_loading);
        microImage = (ImageView)this.findViewById(R.id.micro_img);
        microText = (TextView)this.findViewById(R.id.micro_txt);
        // downloaded is only set in readIntent: true shows the pager, false shows the preview and
        // hides the head bar.
        if(downloaded){
            previewLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }else{
            previewLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
        }
        
       
    }
    
    /**
     * Checks isRecycled before each recycle and clears the reference afterwards, so calling it
     * again does nothing.
     */
    final void recycleBitmaps(){
        if(previewBitmap != null && !previewBitmap.isRecycled()){
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if(backgroundBitmap != null && !backgroundBitmap.isRecycled()){
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    protected void readIntent() {
        setContentView(R.layout.activity_magazine);
        destroyed = false;
        Intent intent = getIntent();
        magazine = (ContentMagazine) intent.getSerializableExtra("ContentMagazine");
        // finish does not end this method, so the remaining work sits in the else branch.
        if(magazine == null){
            finish();
        }else{
            pageDao = new MagazinePageDao();
            long mag_id = magazine.getMag_id();
            List<ContentMagazineDetail> list = new ArrayList<ContentMagazineDetail>();
            // The id is bound as a query argument; each row becomes one ContentMagazineDetail, and
            // a null cursor leaves the list empty.
            Cursor cursor = pageDao.database.rawQuery("select * from mag_magazine_page where mag_id=?", new String[]{String.valueOf(mag_id)});
            if(cursor != null){
                while(cursor.moveToNext()){
                    ContentMagazineDetail detail = new ContentMagazineDetail();
                    detail.page_tile = cursor.getString(cursor.getColumnIndex("page_tile"));
                    detail.page_seq = cursor.getShort(cursor.getColumnIndex("page_seq"));
                    detail.page_id = cursor.getLong(cursor.getColumnIndex("page_id"));
                    detail.page_imgurl = cursor.getString(cursor.getColumnIndex("page_imgurl"));
                    detail.goods_name = cursor.getString(cursor.getColumnIndex("goods_name"));
                    detail.goods_url = cursor.getString(cursor.getColumnIndex("goods_url"));
                    detail.mag_id = cursor.getLong(cursor.getColumnIndex("mag_id"));
                    list.add(detail);
                }
                cursor.close();
            }
            details = list;
            // With no pages the activity shows a toast and finishes, but the code below still runs
            // on the empty list.
            if(details == null || (details != null && details.isEmpty())){
                ToastUtil.showShort(appContext, getString(R.string.data_exception));
                finish();
            }
            Collections.sort(details,new PageSeqComparator(this));
            // Both paths take the file name after the last separator of the download URL. For a
            // URL ending in "x/m12.zip", downloadPath is the zip directory plus "/m12.zip" and
            // extractPath is the image directory plus "/m12". An empty URL makes both paths empty.
            downloadPath = TextUtils.isEmpty(magazine.getDown_url()) ? "" :(FileNameUtil.getZipDir() + File.separator + magazine.getDown_url().substring(magazine.getDown_url().lastIndexOf(File.separator)+1,magazine.getDown_url().length()));
            extractPath = TextUtils.isEmpty(magazine.getDown_url()) ? "" :(FileNameUtil.getImageDir() + File.separator + magazine.getDown_url().substring(magazine.getDown_url().lastIndexOf(File.separator)+1,magazine.getDown_url().lastIndexOf(".")));
            // An empty path means there was no download URL, so the activity shows a toast and
            // finishes.
            if("".equals(downloadPath) ||"".equals(extractPath) ){
                ToastUtil.showLong(MagazineActivity.this, (getString(R.string.data_exception)));
                finish();
            }else{
                FileNameUtil.initDir(extractPath, true);
                // Any status below 100 counts as not downloaded, including the -1 that MagazineDao
                // stores for a new magazine saved with status 0.
                if(magazine.getDown_status() < 100){ //未下载
                    downloaded = false;
                    if(!destroyed){
                        // Dismissing and dropping any earlier dialog keeps at most one on screen.
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new ProgressDialog(this,R.style.half_transparent);
                        // show runs first so the ProgressDialog builds its own view;
                        // setContentView then replaces that view with the custom layout.
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.dialog_magzine_info);
                        dialogProgress = (ProgressBar)progressDialog.findViewById(R.id.dialog_process);
                        dialogProgressNum = (TextView) progressDialog.findViewById(R.id.dialog_process_num);
                        dialogProgressNum.setText("0%");
                        dialogContent = (TextView) progressDialog.findViewById(R.id.dialog_content);

                        dialogBackText = (TextView) progressDialog.findViewById(R.id.backImageButton);
                        
                        dialogRightButton = (ImageButton) progressDialog.findViewById(R.id.head_right_btn);
                        dialogHeadLayout = (RelativeLayout) progressDialog.findViewById(R.id.headLayout);
                        dialogHeadLayout.setBackgroundResource(R.drawable.dialog_bg);
                        dialogBackText.setVisibility(View.VISIBLE);
                        // INVISIBLE hides the right button but keeps its space in the head layout.
                        dialogRightButton.setVisibility(View.INVISIBLE);
                        if(magazine != null){
                            dialogContent.setText(magazine.getSummary());
                        }
                        // The back text's click and the dialog's dismissal go to listeners built
                        // on this activity.
                        dialogBackText.setOnClickListener(new FinishClickListener(this));
                        progressDialog.setOnDismissListener(new DownloadDismissListener(this));
                    }
                }else if(magazine.getDown_status() == 100){ //下载完成
                    downloaded = true;
                    ToastUtil.showShort(this, getString(R.string.pull_to_refresh_footer_refreshing_label));
                    Thread thread = new Thread(loadRunnable);
                    thread.start();
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // The receiver is registered whether or not a magazine was found, and onDestroy
        // unregisters it in both cases.
        imageLoader = new CoverImageLoader(this);
        // 没有杂志时readIntent已关闭界面，不加载封面
        if(magazine != null){
            imageLoader.loadImage(magazine.getCover_url(), loadListener,loadingImage);
        }
        IntentFilter filter = new IntentFilter();
        // The receiver only gets broadcasts whose action is this string.
        filter.addAction("com.mivaro.pregn.magazine");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void setListeners() {
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        //退出activity则需要关闭Progress dialog
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
        recycleBitmaps();
        // Clears the pager's drawing cache and child views before the page bitmaps below are
        // recycled.
        viewPager.destroyDrawingCache();
        viewPager.removeAllViews();
        // Recycles each page's background and thumbnail bitmaps before the list is dropped; without
        // a magazine there is no list.
        if(details != null){
            for (int i = 0; i < details.size(); i++) {
                if(details.get(i).getBgBmp() != null && !details.get(i).getBgBmp().isRecycled()){
                    details.get(i).getBgBmp().recycle();
                }
                if(details.get(i).getThumbBmp() != null && !details.get(i).getThumbBmp().isRecycled()){
                    details.get(i).getThumbBmp().recycle();
                }
            }
            details.clear();
            details = null;
        }
        if(receiver != null){
            // The field is nulled after unregistering, so this block runs once per receiver.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Clears every page's flag and sets only the one at position; with five pages and position
        // 2, only index 2 ends up selected.
        for (int i = 0; i < details.size(); i++) {
            details.get(i).setSelected(false);
            if(i == position){
                details.get(i).setSelected(true);
            }
        }
    }

    
}
