/*
 * Makes the default statistics platform as an anonymous AStatisticalData subclass that overrides
 * nothing.
 */
package com.calrevia.itf;

import android.content.Context;

public class AssistMethod {
	/**
	 * The default platform: AStatisticalData as it is, logging each call while logging is on.
	 */
	public static IStatisticalData newStatisticalPlatform(Context ctx) {
		return new AStatisticalData(ctx) {};
	}
}
