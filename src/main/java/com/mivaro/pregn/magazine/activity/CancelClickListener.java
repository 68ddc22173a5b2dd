/*
 * Cancels the about dialog of MagazineListActivity when its header close button is clicked, and
 * does nothing if no dialog has been built yet.
 */
package com.mivaro.pregn.magazine.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 点击关闭按钮外部监听
 */
final class CancelClickListener implements OnClickListener
{
	CancelClickListener(MagazineListActivity activity)
	{
		this.activity = activity;
	}

	final MagazineListActivity activity;

	@Override
	public void onClick(View v)
	{
		if (activity.aboutDialog != null)
		{
			activity.aboutDialog.cancel();
		}
	}
}
