/*
 * Shows a web page named in the intent extras, or a default shop page when the url extra is empty.
 * loadData configures the WebView with a fixed mobile user agent, JavaScript, DOM storage,
 * databases and an app cache under the files directory. It then attaches ShopWebViewClient and
 * ShopWebChromeClient, which drive the progress bar and reload layout through this activity's
 * fields. When a page fails, the reload layout replaces the WebView, and tapping it reloads url if
 * the network is up. Back steps through the WebView history before leaving the screen.
 */
package com.mivaro.pregn.magazine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.base.BaseActivity;
import com.mivaro.pregn.magazine.util.Logger;
import com.mivaro.pregn.magazine.util.NetworkUtil;
import com.mivaro.pregn.magazine.util.ToastUtil;
import com.mivaro.pregn.magazine.widget.NumberProgressBar;

/**
 * 购物界面
 */
public class ShopWebActivity extends BaseActivity
{
	/**
	 * Shown by ShopWebViewClient on a load error and hidden again before each reload.
	 */
	RelativeLayout reloadLayout;
	WebView webView;
	/**
	 * Kept so the reload button can reuse this screen's address, which loadData takes from the
	 * intent.
	 */
	public String url = "";

	/**
	 * Set in readIntent and passed to setupHeader in loadData, so readIntent must run first.
	 */
	View layout = null;
	/**
	 * 进度条
	 */
	NumberProgressBar progressBar;

	/** 淡出动画 */
	AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);

	@Override
	protected final void initViews()
	{
		webView = (WebView) findViewById(R.id.mWebView);
		reloadLayout = (RelativeLayout) findViewById(R.id.home_reload_textview);
		progressBar = (NumberProgressBar) findViewById(R.id.webview_numberbar);
		reloadLayout.setVisibility(View.GONE);

	}

	@Override
	protected final void readIntent()
	{
		layout = LayoutInflater.from(this).inflate(R.layout.webview_layout, null);
		setContentView(layout);
	}

	@Override
	protected final void loadData()
	{
		// Set up before loadUrl so the first onPageFinished can already play the fade: half a
		// second from opaque to clear, held at the end.
		fadeAnimation.setDuration(500);
		fadeAnimation.setFillAfter(true);
		fadeAnimation.setAnimationListener(new ShopWebAnimationListener(this));
		// The click reaches handleClick, which is why setListeners stays empty.
		reloadLayout.setOnClickListener(this);
		WebSettings webSetting = webView.getSettings();
		webSetting.setDefaultTextEncodingName("utf-8");
		String ua = "Mozilla/5.0 (iPad; U; CPU OS 3_2 like Mac OS X; en-us) AppleWebKit/531.21.10 (KHTML, like Gecko) Version/4.0.4 Mobile/7B367 Safari/531.21.10";
		webSetting.setUserAgentString(ua);
		webView.setHorizontalScrollBarEnabled(false);

		webSetting.getUserAgentString();
		/** 允许webview读文件 */
		webSetting.setAllowFileAccess(true);

		/** 支持html5 存储，并允许进行自定义路径存储 */
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		// The database and app cache share one directory under the app's files; geolocation data
		// goes to a separate private directory.
		String dir = getFilesDir().getAbsolutePath() + "/webcache";
		Logger.debug("HomeWebViewActivity", "cacheDirPath=" + dir);
		webSetting.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath());
		webSetting.setGeolocationEnabled(true);
		webSetting.setDatabasePath(dir);
		webSetting.setAppCachePath(dir);
		/** 开启缓存机制 */
		webSetting.setAppCacheEnabled(true);
		// With network, each load skips the cache; offline, cached copies are used when present
		// and the network is tried otherwise.
		if (NetworkUtil.isNetworkAvailable(this))
		{
			webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		else
		{
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		/** 能够执行javascript脚本 */
		webSetting.setJavaScriptEnabled(true);

		String title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		// A missing or empty url falls back to the default page, so reload always has an address.
		if (TextUtils.isEmpty(url))
		{
			url = "http://shop.example/";
		}
		// 显示header
		setupHeader(layout, title, true, false);
		webView.setWebViewClient(new ShopWebViewClient(this));
		webView.setWebChromeClient(new ShopWebChromeClient(this));
		webView.loadUrl(url);

	}

	@Override
	protected final void setListeners()
	{

	}

	@Override
	protected final void handleClick(View v)
	{
		if (v.getId() == R.id.home_reload_textview)
		{
			// Reload is attempted only with network; otherwise a message is shown and the error
			// layout stays.
			if (NetworkUtil.isNetworkAvailable(this))
			{
				reloadLayout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(url);
			}
			else
			{
				ToastUtil.showMessage(appContext, getString(R.string.network_message));
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes one page back in the WebView while it has history; only at the first page does
		// the key reach the base handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

}
