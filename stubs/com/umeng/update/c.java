/*
 * Stand-in for the Umeng update SDK (com.umeng.update.c, its obfuscated UmengUpdateAgent).
 * The update check is an outside service: no check is made and no update is ever offered.
 */
package com.umeng.update;

import android.content.Context;

public final class c {

	public static void a() {
	}

	public static void b() {
	}

	/** Update check: does nothing. */
	public static void a(Context context) {
	}
}
