/*
 * Pushes one WebView loading percentage into the owning activity's progress bar;
 * ShopWebChromeClient creates one per progress event and posts it with runOnUiThread so the widget
 * is updated on the UI thread.
 */
package com.mivaro.pregn.magazine.activity;

/**
 *  类名: ProgressUpdater<br>
 *  功能描述: progressBar更新<br>
 */
final class ProgressUpdater implements Runnable {
    private final int progress;
    final ShopWebChromeClient chromeClient;
    
    ProgressUpdater(final ShopWebChromeClient shopWebChromeClient, final int progress) {
        this.chromeClient = shopWebChromeClient;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.chromeClient.activity.progressBar.updateProgress(this.progress);
    }
}
