/*
 * After a successful sync, refills the home screen's year list and year map in place from
 * MagazineDao and expands every group. It then ends the pull refresh, tells the adapter the data
 * changed and shows the success tip.
 */
package com.mivaro.pregn.magazine.activity;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.db.MagazineDao;
import com.mivaro.pregn.magazine.util.ToastUtil;

final class UpdateSuccessTask implements Runnable
{
	UpdateSuccessTask(UpdateStateReceiver updateReceiver)
	{
		this.updateReceiver = updateReceiver;
	}

	final UpdateStateReceiver updateReceiver;

	@Override
	public void run()
	{
		MagazineDao magazineDao = new MagazineDao();
		// addAll and putAll keep the instances the adapter holds; assigning new ones would leave
		// the adapter with the cleared copies.
		updateReceiver.activity.groupIds.addAll(magazineDao.queryYears());
		updateReceiver.activity.groupMap.putAll(magazineDao.groupByYear());
		updateReceiver.activity.expandAllGroups();
		updateReceiver.activity.listView.onRefreshComplete();
		updateReceiver.activity.adapter.notifyDataSetChanged();
		ToastUtil.showTip(updateReceiver.activity, updateReceiver.activity.getString(R.string.pull_refresh_success));
	}
}
