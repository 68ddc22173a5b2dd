/*
 * Stand-in for the Umeng analytics SDK (com.umeng.a.g, its obfuscated MobclickAgent).
 * Analytics is an outside service: these calls record nothing and send nothing.
 */
package com.umeng.a;

import android.content.Context;

public final class g {

	/** onPause hook: does nothing. */
	public static void a(Context context) {
	}

	/** onResume hook: does nothing. */
	public static void b(Context context) {
	}
}
