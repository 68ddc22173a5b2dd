/*
 * Closes MagazineActivity when the view it is attached to is clicked.
 */
package com.mivaro.pregn.magazine.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener
{
	FinishClickListener(MagazineActivity activity)
	{
		this.activity = activity;
	}

	final MagazineActivity activity;

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
