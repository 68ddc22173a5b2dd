/*
 * Handles page events for the shop WebView inside ShopWebActivity. It asks the user before sharing
 * location with a page, turns JavaScript alerts into toasts, and logs confirm and prompt calls
 * before the default handling. Loading progress goes to the activity's progress bar through
 * ProgressUpdater on the UI thread; ProgressUpdater reads the progressBar through this client's
 * activity field.
 */
package com.mivaro.pregn.magazine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.mivaro.pregn.magazine.util.Logger;

/**
 * 类名: ShopWebChromeClient<br>
 * 功能描述: Shop webview的WebChromeClient<br>
 */
final class ShopWebChromeClient extends WebChromeClient {
	/**
	 * Package-visible so that ProgressUpdater can reach the activity's progress bar.
	 */
	final ShopWebActivity activity;
	
	ShopWebChromeClient(ShopWebActivity shopWebActivity) {
		this.activity = shopWebActivity;
	}

	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		// The callback is answered by whichever way the dialog closes: allow, deny, or a cancel by
		// back key or outside touch. The third argument false means the decision is not retained
		// for later requests.
		new AlertDialog.Builder(activity)
				.setMessage(origin + " 请求获取您的位置信息")
				.setPositiveButton("允许", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
		Logger.debug("HomeWebViewActivity", "onJsAlert " + message);
		// Duration 0 is Toast.LENGTH_SHORT. The application context is used, so the toast does not
		// depend on the activity window.
		Toast.makeText(activity.getApplicationContext(), message, 0).show();
		// The page's script stays blocked until the JsResult is answered, so confirming releases
		// it.
		result.confirm();
		// returning true suppresses the default alert dialog
		return true;
	}

	@Override
	public final boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
		Logger.debug("HomeWebViewActivity", "onJsConfirm " + message);
		return super.onJsConfirm(view, url, message, result);
	}

	@Override
	public final boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result) {
		Logger.debug("HomeWebViewActivity", "onJsPrompt " + url);
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public final void onProgressChanged(final WebView webView, final int newProgress) {
		super.onProgressChanged(webView, newProgress);
		Logger.debug("HomeWebViewActivity", "onprogress changed " + newProgress);
		this.activity.runOnUiThread(new ProgressUpdater(this, newProgress));
	}

	@Override
	public final void onReachedMaxAppCacheSize(final long spaceNeeded, final long quota, final WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the space requested, e.g. a need of 4 MB sets the quota to 8 MB, which
		// leaves headroom before the next request.
		quotaUpdater.updateQuota(2 * spaceNeeded);
		super.onReachedMaxAppCacheSize(spaceNeeded, quota, quotaUpdater);
	}

	@Override
	public final void onReceivedIcon(final WebView webView, final Bitmap icon) {
		super.onReceivedIcon(webView, icon);
	}
}
