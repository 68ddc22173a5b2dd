/*
 * On start, the application records itself as the shared instance, reads the app version and
 * screen size into AppConstants, and sets up preferences and the notification manager. It then
 * starts database setup on a background thread. It also keeps a static stack of activities used by
 * the static add, remove, push and finish methods. Those methods need onCreate to have run first,
 * because the stack is created only there.
 */
package com.mivaro.pregn.magazine.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivaro.pregn.magazine.util.AppConstants;
import com.mivaro.pregn.magazine.util.DisplayUtil;
import com.mivaro.pregn.magazine.util.PreferenceHelper;

import java.util.Stack;

public class BaseApplication extends Application {

	private static BaseApplication instance;

	public PreferenceHelper settings;
	public NotificationManager notificationManager;
	public boolean relationshipEnabled;
	/* 用户是否登陆 */
	public boolean loginEnabled;

	private static Stack<Activity> activityStack;

	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	/* 添加Activity到容器中 */
	public static void addActivity(Activity activity) {
		activityStack.add(activity);

	}

	/* 将Activity从容器中移除 */
	public static void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/* 遍历所有Activity并finish */
	public static void finishAllActivities() {
		// The loop ends because finishActivity removes the last element on each pass, even when
		// that activity is already finishing.
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.lastElement();
			finishActivity(activity);
		}

	}

	/* 将activity压如栈 */
	public static void pushActivity(Activity activity) {
		// Finishes earlier entries of the same class met in the scan, then pushes the new activity
		// on top.
		for (int i = 0; i < activityStack.size(); i++) {
			Activity existing = activityStack.get(i);
			if (existing != null && activity != null && existing.getClass() == activity.getClass()) {
				finishActivity(existing);
			}
		}
		activityStack.push(activity);

	}

	public static void finishActivity(Activity activity) {
		activityStack.remove(activity);
		// Removal happens first, so the stack is updated even for null or already-finishing
		// activities.
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			AppConstants.versionName = String.valueOf(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		activityStack = new Stack<Activity>();
		settings = new PreferenceHelper(this);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		settings.putBoolean("relationship", false);
		settings.putBoolean("login", true);

		relationshipEnabled = settings.getBoolean("relationship");
		loginEnabled = new PreferenceHelper(this).getBoolean("login");

		// 屏幕的高、宽
		AppConstants.screenWidth = DisplayUtil.getDisplay().getWidth();
		AppConstants.screenHeight = DisplayUtil.getDisplay().getHeight();

		new InitializationThread(this).start();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Cancels every notification this app has posted.
		notificationManager.cancelAll();
	}
}
