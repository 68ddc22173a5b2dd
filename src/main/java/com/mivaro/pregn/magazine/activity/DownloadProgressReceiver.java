package com.mivaro.pregn.magazine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

final class DownloadProgressReceiver extends BroadcastReceiver
{

	final MagazineActivity activity;

	DownloadProgressReceiver(MagazineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Ignores broadcasts for other downloads by matching path against this magazine's download
		// URL, and every one on a screen that was opened without a magazine.
		if (intent.getAction().equals("com.mivaro.pregn.magazine") && activity.magazine != null
				&& intent.getStringExtra("path").equals(activity.magazine.getDown_url()))
		{
			// Sent on as a string because the handler parses msg.obj with Integer.parseInt; 100
			// means finished.
			int fileSize = intent.getIntExtra("size", 0);
			Message message = Message.obtain();
			message.obj = String.valueOf(fileSize);
			// 下载进度消息
			message.what = 17;
			activity.handler.sendMessage(message);
		}
	}
}
