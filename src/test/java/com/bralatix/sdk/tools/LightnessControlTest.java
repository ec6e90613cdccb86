/*
 * Checks LightnessControl on a Robolectric activity. The system brightness setting and the
 * window's own brightness are kept apart, and a window level of 0 is kept above zero.
 */
package com.bralatix.sdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightnessControlTest {

	@Test
	public void setsAndReadsWindowAndSystemBrightnessAndAutoMode() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// SetSysLightness moves both the system setting and the window to 153. SaveToSys below
		// changes only the system setting, so the window stays at 153 when the system goes to 40.
		LightnessControl.SetSysLightness(activity, 153);
		assertEquals(153, LightnessControl.GetSysLightness(activity));
		assertEquals(153, LightnessControl.GetAppLightness(activity));
		LightnessControl.SaveToSys(activity, 40);
		assertEquals(40, LightnessControl.GetSysLightness(activity));
		assertEquals(153, LightnessControl.GetAppLightness(activity));

		// Auto mode is switched on and then off, so isAutoBrightness is checked reading the
		// setting both ways.
		LightnessControl.switchAutoBrightnessOn(activity);
		assertTrue(LightnessControl.isAutoBrightness(activity));
		LightnessControl.switchAutoBrightnessOff(activity);
		assertFalse(LightnessControl.isAutoBrightness(activity));
	}

	@Test
	public void windowBrightnessNeverGoesToZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LightnessControl.SetAppLightness(activity, 0);
		// A request of 0 ends as 1/255, about 0.0039, not 0. The 0.0001 tolerance is far below one
		// 1/255 step, so 0 or 2/255 would fail.
		assertEquals(1 / 255.0f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
	}
}
