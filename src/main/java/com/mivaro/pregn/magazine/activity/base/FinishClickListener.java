/*
 * Click listener that finishes the given BaseActivity; setupHeader attaches it to the back button
 * when showBack is true.
 */
package com.mivaro.pregn.magazine.activity.base;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final BaseActivity activity;
	
	FinishClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
