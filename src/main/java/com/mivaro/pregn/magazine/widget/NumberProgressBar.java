/*
 * A horizontal bar on a 0–100 scale that draws its percent as text at the end of the filled part.
 * The text is 10 dp tall, and the minimum height is 1.5 times that so the digits fit.
 */
package com.mivaro.pregn.magazine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 带数字的水平进度条
 */
public class NumberProgressBar extends ProgressBar {

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
		setMinimumHeight((int) (textPaint.getTextSize() * 1.5f));
	}

	/**
	 * 更新进度
	 */
	public void updateProgress(int progress) {
		setProgress(progress);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() + "%";
		// The text's right edge sits where the fill ends. At width 300 and progress 50, the fill
		// ends at 150, so the text starts at 150 minus its width. The next line clamps the start
		// at 0 so low values stay on screen.
		float x = getWidth() * getProgress() / (float) getMax() - textPaint.measureText(text);
		// Adding a third of the text size to half the height roughly centres the digits
		// vertically.
		canvas.drawText(text, Math.max(0, x), getHeight() / 2 + textPaint.getTextSize() / 3, textPaint);
	}
}
