/*
 * Ties the splash screen to its animation. When the animation starts, a version sync request is
 * sent with VersionSyncCallback. When it ends, MagazineListActivity is opened and the splash
 * screen is finished. On a first start without network a notice is shown, but the request is still
 * attempted.
 */
package com.mivaro.pregn.magazine.activity;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.d.VersionSyncCallback;
import com.mivaro.pregn.magazine.c.CmsDataVersionParser;
import com.mivaro.pregn.magazine.util.HttpUtil;
import com.mivaro.pregn.magazine.util.NetworkUtil;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class SplashAnimationListener implements AnimationListener
{
	SplashAnimationListener(Appstart activity)
	{
		this.activity = activity;
	}

	final Appstart activity;
	// 动画结束，跳转到首页
	@Override
	public void onAnimationEnd(Animation animation)
	{
		Intent intent = new Intent();
		intent.setClass(activity, MagazineListActivity.class);
		activity.startActivity(intent);
		// Finishing the splash keeps it out of the back stack, so back from the list does not
		// return to it.
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	// 动画开始，向服务器获取版本，并判断是否需要同步数据
	@Override
	public void onAnimationStart(Animation animation)
	{
		// 如果还没发起过请求，并且没有网络，那么提示
		if (Appstart.isFirstStart(activity.appContext))
		{
			if (!NetworkUtil.isNetworkAvailable(activity.appContext))
			{
				ToastUtil.showNotice(activity.appContext, activity.getString(R.string.network_no_data));
			}
		}
		try
		{
			HttpUtil
					.executeRequest(activity, activity.configManager,
							"http://sync.example/bpmservice/rest/mag/magVersionSync", "get",
							new CmsDataVersionParser(), null, new VersionSyncCallback(activity));
		}
		catch (Exception e)
		{
			// A failure to start the request is only logged; the animation and the move to the
			// list go on.
			e.printStackTrace();
		}
	}
}
