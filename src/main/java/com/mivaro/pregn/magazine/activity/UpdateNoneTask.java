package com.mivaro.pregn.magazine.activity;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class UpdateNoneTask implements Runnable
{
	UpdateNoneTask(UpdateStateReceiver updateReceiver)
	{
		this.updateReceiver = updateReceiver;
	}

	final UpdateStateReceiver updateReceiver;

	@Override
	public void run()
	{
		// Calls onRefreshComplete() like the other refresh outcomes, then shows the pull_refresh_none tip.
		updateReceiver.activity.listView.onRefreshComplete();
		ToastUtil.showTip(updateReceiver.activity, updateReceiver.activity.getString(R.string.pull_refresh_none));
	}
}
