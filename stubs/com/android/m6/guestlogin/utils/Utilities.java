// Stand-in for the M6 login SDK's utilities (a sign-in service): dp to pixels by display density.
package com.android.m6.guestlogin.utils;

import android.content.Context;

public class Utilities {
	public static float convertDpToPixels(float dp, Context ctx) {
		return dp * ctx.getResources().getDisplayMetrics().density;
	}
}
