/*
 * Receives the update broadcast registered by MagazineListActivity. Through the activity's handler
 * it schedules UpdateSuccessTask for the state success or UpdateNoneTask for none. Any other state
 * is ignored, leaving the refresh running.
 */
package com.mivaro.pregn.magazine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 自动更新状态的广播
 */
final class UpdateStateReceiver extends BroadcastReceiver
{
	UpdateStateReceiver(MagazineListActivity activity)
	{
		this.activity = activity;
	}

	final MagazineListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// 更新完毕
		if (intent.getAction().endsWith("com.mivaro.pregn.magazine.update"))
		{
			String updateState = (String) intent.getExtras().get("updatestate");
			if ("success".equals(updateState))
			{
				// 清空数据源，随后重新加载并展开所有分组
				activity.groupIds.clear();
				activity.groupMap.clear();
				activity.handler.post(new UpdateSuccessTask(UpdateStateReceiver.this));
			}
			else if ("none".equals(updateState))
			{
				activity.handler.post(new UpdateNoneTask(UpdateStateReceiver.this));
			}
		}
	}
}
