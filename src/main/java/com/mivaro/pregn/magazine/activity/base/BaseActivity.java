/*
 * Common base for the app's screens. onCreate hides the title bar and registers the activity with
 * BaseApplication. It then runs the subclass hooks in a fixed order: readIntent, header view
 * lookup, initViews, setListeners, loadData; onDestroy removes the registration. Clicks on views
 * that use the activity as listener reach handleClick, and pause and resume are reported to the
 * Umeng analytics agent. setupHeader offers a second way to bind and configure a header taken from
 * a given view.
 */
package com.mivaro.pregn.magazine.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.app.BaseApplication;
import com.mivaro.pregn.magazine.util.ConfigManager;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	/**
	 * Application context, set in onCreate and null until then.
	 */
	public Context appContext;
	
	/**
	 * 头部的三个标题文字
	 */
	protected TextView headTitleText, headLeftText, headRightText;
	/**
	 * 返回和扩展按钮
	 */
	protected TextView backButton;
	/**
	 * Header widgets bound by setupHeader from the view passed to it.
	 */
	protected ImageButton headOtherButton;
	
	/**
	 * 头部的三个标题文字
	 */
	protected TextView headTitleView, headLeftView, headRightView;
	/**
	 * 返回和扩展按钮
	 */
	protected TextView backView;
	/**
	 * The same header widgets, looked up in onCreate from the activity's own content.
	 */
	protected ImageButton headOtherView;
	
	/**
	 * 头部布局
	 */
	protected RelativeLayout headLayout;
	/**
	 * Taken from the ConfigManager singleton at construction, so it is available before onCreate
	 * runs.
	 */
	public ConfigManager configManager;
	
	protected abstract void readIntent();
	
	protected abstract void loadData();
	
	protected abstract void initViews();
	
	protected abstract void setListeners();
	
	/**
	 * 抽象方法：处理界面点击事件
	 */
	protected abstract void handleClick(View v);
	
	public BaseActivity()
	{
    	configManager = ConfigManager.getInstance();
	}
	
	/**
	 * Binds the header widgets from headView. The title decides whether the title text is shown.
	 * showBack also attaches a listener that finishes this activity, and showRightShare reveals
	 * the extra button. A false flag leaves that button's visibility as the layout defines it.
	 */
	protected final void setupHeader(final View headView, final String title, final boolean showBack, final boolean showRightShare) {
        backButton = (TextView) headView.findViewById(R.id.backImageButton);
        headOtherButton = (ImageButton) headView.findViewById(R.id.headOtherImageButton);
        headLeftText = (TextView) headView.findViewById(R.id.headLeftTv);
        headRightText = (TextView) headView.findViewById(R.id.headRightTv);
        headTitleText = (TextView) headView.findViewById(R.id.headTitleTv);
        final String backTextValue = null;
        if (!TextUtils.isEmpty(backTextValue)) {
            backButton.setText(backTextValue);
        }
        if (!TextUtils.isEmpty(title)) {
            headTitleText.setVisibility(View.VISIBLE);
            headTitleText.setText(title);
        }
        else {
            // A null or empty title hides the text with INVISIBLE, which keeps its space so the
            // rest of the header does not shift.
            headTitleText.setVisibility(View.INVISIBLE);
        }
        final String headLeftValue = null;
        if (!TextUtils.isEmpty(headLeftValue)) {
            headLeftText.setVisibility(View.VISIBLE);
            headLeftText.setText(headLeftValue);
        }
        else {
            headLeftText.setVisibility(View.GONE);
        }
        final String headRightValue = null;
        if (!TextUtils.isEmpty(headRightValue)) {
            headRightText.setVisibility(View.VISIBLE);
            headRightText.setText(headRightValue);
        }
        else {
            headRightText.setVisibility(View.GONE);
        }
        if (showBack) {
            backButton.setVisibility(View.VISIBLE);
        }
        if (showRightShare) {
            headOtherButton.setVisibility(View.VISIBLE);
        }
        if (backButton != null && showBack) {
        	backButton.setOnClickListener(new FinishClickListener(this));
        }
    }
	
	@Override
	public void onClick(View v)
	{
		handleClick(v);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// 应用上下文
		appContext = this.getApplicationContext();
		
		// 将Activity登记到Application
		BaseApplication.addActivity(BaseActivity.this);
		
		// requestWindowFeature must come before setContentView, so it runs ahead of every subclass
		// hook that might set the content.
		readIntent();
		
		// 获取界面和头部组件
		headLayout = (RelativeLayout) findViewById(R.id.headLayout);
		// findViewById returns null for ids that are not in the content set so far, so these
		// fields may be null on screens without a header.
		backView = (TextView) findViewById(R.id.backImageButton);
		headLeftView = (TextView) findViewById(R.id.headLeftTv);
		headTitleView = (TextView) findViewById(R.id.headTitleTv);
		headRightView = (TextView) findViewById(R.id.headRightTv);
		headOtherView = (ImageButton) findViewById(R.id.headOtherImageButton);
		
		initViews();
		setListeners();
		
		loadData();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// 将Activity从Application移除
		BaseApplication.removeActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press counts; repeats while the key is held have a repeatCount above 0.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// Reads the class name of the top activity in this task. If it contains Appstart this
			// activity finishes, and the key is still passed to super for normal back handling.
			String shortClassName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
			int index = shortClassName.indexOf("Appstart");
			if (index != -1)
			{
				// 退出应用
				BaseActivity.this.finish();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Umeng pairs the onResume and onPause calls to measure page sessions.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
