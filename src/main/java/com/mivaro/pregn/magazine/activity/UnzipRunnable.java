/*
 * Unpacks the archive at downloadPath into extractPath and reports the result through the
 * activity's handler: code 19 on success, or 18 with the exception message on failure.
 */
package com.mivaro.pregn.magazine.activity;

import android.os.Message;
import android.util.Log;

import com.mivaro.pregn.magazine.util.ZipUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipException;

final class UnzipRunnable implements Runnable
{

	final MagazineActivity activity;

	UnzipRunnable(MagazineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		String message = null;
		boolean isSuccess = true;
		// Only these three IO exception types are caught; a runtime exception ends the runnable
		// without sending any message.
		try
		{
			ZipUtil.unzip(activity.downloadPath, activity.extractPath);
		}
		catch (FileNotFoundException e)
		{
			message = e.getMessage();
			Log.i("result", e.getMessage());
			isSuccess = false;
		}
		catch (ZipException e)
		{
			message = e.getMessage();
			Log.i("result", e.getMessage());
			isSuccess = false;
		}
		catch (IOException e)
		{
			message = e.getMessage();
			Log.i("result", e.getMessage());
			isSuccess = false;
		}
		if (isSuccess)
		{
			Message msg = Message.obtain();
			// 解压成功
			msg.what = 19;
			activity.handler.sendMessage(msg);
		}
		else
		{
			Message msg = Message.obtain();
			// 解压失败
			msg.what = 18;
			// String.valueOf turns a null message into the text "null", so obj is never null.
			msg.obj = String.valueOf(message);
			activity.handler.sendMessage(msg);
		}
	}
}
