/*
 * Turns a loaded cover bitmap into two scaled copies for MagazineActivity. One is a
 * full-display-width preview shown in the loading image. The other is a thumbnail one sixth of the
 * display width, shown next to the magazine name. Both copies are stored in activity fields.
 */
package com.mivaro.pregn.magazine.activity;

import android.graphics.Bitmap;

import com.mivaro.pregn.magazine.manager.BitmapCallback;
import com.mivaro.pregn.magazine.util.DisplayUtil;

final class CoverBitmapCallback implements BitmapCallback
{
	CoverBitmapCallback(MagazineActivity activity)
	{
		this.activity = activity;
	}

	final MagazineActivity activity;

	@Override
	public void onBitmapLoaded(Bitmap bitmap)
	{
		// A null bitmap leaves every view as it was.
		if (bitmap != null)
		{
			// The height keeps the aspect ratio: a 600x900 cover on a 1080-wide display gives
			// 900*1080/600 = 1620.
			activity.previewBitmap = Bitmap.createScaledBitmap(bitmap, DisplayUtil.getDisplay()
					.getWidth(),
					bitmap.getHeight() * DisplayUtil.getDisplay().getWidth() / bitmap.getWidth(), false);
			activity.loadingImage.setImageBitmap(activity.previewBitmap);
			// A 1080-wide display gives a 180-pixel-wide thumbnail, whose height follows the same
			// ratio.
			int microImageWidth = DisplayUtil.getDisplay().getWidth() / 6;
			int microImageHeight = bitmap.getHeight() * microImageWidth / bitmap.getWidth();
			activity.backgroundBitmap = Bitmap.createScaledBitmap(bitmap,
					microImageWidth, microImageHeight, false);
			activity.microImage.setImageBitmap(activity.backgroundBitmap);
			activity.microText.setText(activity.magazine.getMag_name());
		}
	}
}
