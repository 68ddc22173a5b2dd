/*
 * Closes MagazineActivity when the download progress dialog is dismissed before the download has
 * finished.
 */
package com.mivaro.pregn.magazine.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.mivaro.pregn.magazine.R;

final class DownloadDismissListener implements OnDismissListener
{
	DownloadDismissListener(MagazineActivity activity)
	{
		this.activity = activity;
	}

	final MagazineActivity activity;

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The label holds download_finish only after DownloadProgressHandler has seen 100%, so any
		// earlier dismissal leaves the screen.
		if (!activity.dialogProgressNum.getText().toString()
				.equals(activity.getString(R.string.download_finish)))
		{
			activity.finish();
		}
	}
}
