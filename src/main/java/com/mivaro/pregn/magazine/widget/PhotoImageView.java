/*
 * An ImageView, scaled to fit inside its bounds, that reports taps to one OnTapListener. Setting
 * the listener also registers the view as its own click listener, so taps are reported only after
 * setOnTapListener is called.
 */
package com.mivaro.pregn.magazine.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mivaro.pregn.magazine.widget.photoview.OnTapListener;

/**
 * 杂志页面图片，点击时通知OnTapListener
 */
public class PhotoImageView extends ImageView implements View.OnClickListener {

	private OnTapListener tapListener;

	public PhotoImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}

	public void setOnTapListener(OnTapListener listener) {
		tapListener = listener;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (tapListener != null) {
			tapListener.onTap();
		}
	}
}
