/*
 * A ProgressBar whose default style is the platform's horizontal bar, so layouts get a download
 * bar without naming a style.
 */
package com.mivaro.pregn.magazine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平下载进度条
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}
}
