/*
 * Builds and shows a two-button alert from string resource ids and runs the given listener when
 * its button is pressed. The dialog is not returned, so callers cannot dismiss it themselves.
 */
package com.mivaro.pregn.magazine.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public final class DialogUtil {

	/**
	 * 显示确认对话框
	 */
	public static void showConfirmDialog(Context context, int messageId, int positiveId, int negativeId,
			DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(context).setMessage(messageId)
				.setPositiveButton(positiveId, positiveListener)
				.setNegativeButton(negativeId, negativeListener).show();
	}
}
