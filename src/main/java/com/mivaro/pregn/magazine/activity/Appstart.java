/*
 * Shows the start-up screen and tracks whether the app has started before. readIntent inflates the
 * start layout, fades it from 30% to full opacity over delayMillis, and passes the animation's end
 * to a SplashAnimationListener built on this activity. initViews registers the activity with the
 * application instance. The static isFirstStart reads a "firstStart" preference that defaults to
 * true. On the first true read it prepares the zip and image directories and stores false, so
 * later calls return false.
 */
package com.mivaro.pregn.magazine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.activity.base.BaseActivity;
import com.mivaro.pregn.magazine.app.BaseApplication;
import com.mivaro.pregn.magazine.util.FileNameUtil;

public class Appstart extends BaseActivity {
    
    private final int delayMillis = 2 * 1000;
	 
	public static boolean isFirstStart(Context context) {
		boolean isFirst = false;
		SharedPreferences mPreferences = context.getSharedPreferences("SHARE_APP", Activity.MODE_PRIVATE);
		isFirst = mPreferences.getBoolean("firstStart", true);
		if (isFirst) {
			FileNameUtil.initDir(FileNameUtil.getZipDir(), true);
			FileNameUtil.initDir(FileNameUtil.getImageDir(), false);
			// commit writes synchronously, so the false flag is stored before the method returns.
			mPreferences.edit().putBoolean("firstStart", false).commit();
		}
		return isFirst;
	}
	
    @Override
	protected void setListeners() {
		
	}

	@Override
	protected void handleClick(View v) {
		
	}

	@Override
	protected void initViews() {
        BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void readIntent() {
        
		View view = LayoutInflater.from(this).inflate(R.layout.activity_appstart, null);
		setContentView(view);
		
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(delayMillis);
		view.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}

	
}
