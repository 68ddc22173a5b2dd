package com.mivaro.pregn.magazine.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.pregn.magazine.util.Logger;

final class ShopWebViewClient extends WebViewClient
{
	ShopWebViewClient(ShopWebActivity activity)
	{
		this.activity = activity;
	}

	final ShopWebActivity activity;

	@Override
	public void onLoadResource(WebView view, String url)
	{
		Logger.debug("HomeWebViewActivity", "onLoadResource url=" + url);
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		// Fades the bar out instead of hiding it at once.
		activity.progressBar.startAnimation(activity.fadeAnimation);
	}

	/**
	 * 打开网页时调用
	 * 
	 * @param view
	 * @param url
	 * @param favicon
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		/** 设置进度条可见 */
		// The last fade keeps the bar at alpha 0 (fill-after) until it is cleared.
		activity.progressBar.clearAnimation();
		activity.progressBar.setVisibility(View.VISIBLE);
		Logger.info("HomeWebViewActivity", "onPageStarted");
	}

	/**
	 * 错误访问回调
	 * 
	 * @param view
	 * @param errorCode
	 * @param description
	 * @param failingUrl
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		// INVISIBLE hides the page but keeps its layout; a click on the reload view shows it
		// again.
		activity.reloadLayout.setVisibility(View.VISIBLE);
		activity.webView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 截取URL
	 * 
	 * @param view
	 * @param url
	 * @return
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.debug("HomeWebViewActivity", "intercept url=" + url);
		// Every link opens in this same WebView; returning true stops the system from handling it.
		view.loadUrl(url);
		return true;
	}
}
