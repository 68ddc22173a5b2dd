/*
 * Small working replacement for the pull-to-refresh library's refresh listener
 * (com.handmark.pulltorefresh.library, obfuscated name h).
 */
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface h<T extends View> {

	/** Called when the user has pulled the view down from its top and let go. */
	void a(PullToRefreshBase<T> refreshView);
}
