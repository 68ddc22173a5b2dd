/*
 * A single-method callback that PhotoImageView calls when its image is clicked.
 */
package com.mivaro.pregn.magazine.widget.photoview;

/**
 * 图片点击监听
 */
public interface OnTapListener {

	public void onTap();
}
