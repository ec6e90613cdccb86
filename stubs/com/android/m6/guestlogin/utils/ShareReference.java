// Stand-in for the M6 login SDK's preference store (a sign-in service): strings in the app's
// SharedPreferences, "" when a key is absent.
package com.android.m6.guestlogin.utils;

import android.content.Context;

public class ShareReference {
	private static final String PREFS = "m6_guestlogin";

	public static String get(Context ctx, String key) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void set(Context ctx, String key, String value) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
