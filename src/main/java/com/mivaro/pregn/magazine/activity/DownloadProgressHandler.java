/*
 * Turns messages into MagazineActivity UI changes. Message 17 carries a download percentage as a
 * string; at 100 the handler swaps the preview for the pager and starts loadRunnable on a new
 * thread. Message 19 marks a successful extraction. It points each page detail at its extracted
 * JPEG, loads the thumbnails and installs the pager adapter. Other codes, including 18, fall
 * through to the default case and are ignored.
 */
package com.mivaro.pregn.magazine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.pregn.magazine.R;
import com.mivaro.pregn.magazine.adapter.ImagePagerAdapter;
import com.mivaro.pregn.magazine.util.BitmapUtil;
import com.mivaro.pregn.magazine.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

final class DownloadProgressHandler extends Handler
{

	final MagazineActivity activity;

	DownloadProgressHandler(MagazineActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 下载进度更新
			case 17:
				// Drops updates once the dialog is gone or the activity is destroyed, so no view
				// of a closed screen is touched.
				if (activity.progressDialog == null || !activity.progressDialog.isShowing()
						|| activity.destroyed)
				{
					break;
				}
				activity.dialogProgress.setProgress(Integer.parseInt((String) msg.obj));
				// Reaching 100 is the only completion signal; a non-numeric obj makes parseInt
				// throw.
				if (Integer.parseInt((String) msg.obj) == 100)
				{
					// The label is set before dismiss because DownloadDismissListener reads it and
					// finishes the activity unless it says the download finished.
					activity.dialogProgressNum.setText(R.string.download_finish);
					ToastUtil.showMessage(activity,
							activity.getString(R.string.pull_to_refresh_footer_refreshing_label));
					activity.progressDialog.dismiss();
					activity.previewLayout.setVisibility(View.GONE);
					activity.viewPager.setVisibility(View.VISIBLE);
					activity.loadingImage.setImageBitmap(null);
					activity.microImage.setImageBitmap(null);
					activity.recycleBitmaps();

					// 设置已下载标志
					activity.magazine.getDownLoadInfo().setLoaded(true);
					// 开始读zip
					Thread thread = new Thread(activity.loadRunnable);
					thread.start();
					break;
				}
				else
				{
					// Below 100 the magazine is marked as loading and not paused, and the label
					// shows, for example, 42%.
					activity.magazine.getDownLoadInfo().setLoading(true);
					activity.magazine.getDownLoadInfo().setPause_load(false);
					activity.dialogProgressNum.setText(msg.obj + "%");
				}
				break;
			// 解压成功
			case 19:
				if (null != activity.details)
				{
					// 解压完毕开始读图
					ToastUtil.cancelToast();
					/** 将解压出来的图片生成位图写入ContentMagazineDetail */
					for (int i = 0; i < activity.details.size(); i++)
					{
						// Pages map to files by sequence number: page_seq 3 gives
						// extractPath/3.jpg.
						String picPath = activity.extractPath + File.separator
								+ activity.details.get(i).getPage_seq() + ".jpg";
						activity.details.get(i).setPicPath(picPath);
						// Only the first page starts selected.
						if (i == 0)
						{
							activity.details.get(0).setSelected(true);
						}
						activity.details.get(i).setBgBmp(null);
						try
						{
							activity.details.get(i).setThumbBmp(BitmapUtil.loadThumbnail(picPath));
						}
						catch (FileNotFoundException e)
						{
							// A page whose image file is missing gets no thumbnail instead of
							// stopping the loop.
							activity.details.get(i).setThumbBmp(null);
						}
					}
					activity.viewPager.setAdapter(new ImagePagerAdapter(activity, activity.viewPager,
							activity.details));
				}
				break;
			default:
				break;
		}
	}
}
