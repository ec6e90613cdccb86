/*
 * Sets screen brightness in two ways: for the current window through the activity's layout params,
 * and for the whole system through the Settings.System brightness and brightness-mode entries.
 * Callers pass values on a 0–255 scale. Window values are converted to and from the window's
 * 0.0–1.0 float, while system values are stored as given.
 */
package com.bralatix.sdk.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

public class LightnessControl {
	private static final String LOG_TAG_SDK = "CalreViaSDK";
	
	/**
	 * If the mode setting is missing or reading it throws, the failure is logged and false is
	 * returned, so an unreadable mode counts as manual.
	 */
	public static boolean isAutoBrightness(Activity act) {
		boolean automaticBrightness = false;
		ContentResolver aContentResolver = act.getContentResolver();
		try {
			automaticBrightness = Settings.System.getInt(aContentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(LOG_TAG_SDK, "get screen_brightness_mode failed");
		}
		return automaticBrightness;
	}
	
    public static void SetAppLightness(Activity act,int value) {
    	try {
    		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
    		// Zero or negative input is raised to 1, so the window gets 1/255 ≈ 0.0039 rather than
    		// 0 or a negative brightness.
    		if (value <= 0) {
    			value = 1;
    		}
    		// For example, 128 becomes 128 / 255 ≈ 0.502.
    		lp.screenBrightness = value / 255.0f;
			act.getWindow().setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(LOG_TAG_SDK, "change app screen brightness failed");
		}
    }
    
    public static void SetSysLightness(Activity act,int value) {
    	// The window is updated first and the system setting second, and SaveToSys receives the
    	// unclamped value.
    	SetAppLightness(act, value);
    	SaveToSys(act,value);
    }
    
    public static int GetSysLightness(Activity act) {
    	// Returns -1 when the brightness setting is not present.
    	return Settings.System.getInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, -1);
    }
    
    public static void SaveToSys(Activity act,int value) {
    	Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
    	Settings.System.putInt(act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
     	// Notifies observers registered on the brightness URI that the stored value changed.
     	act.getContentResolver().notifyChange(uri, null);
    }
    
    public static int GetAppLightness(Activity act) {
    	// Reverses the division by 255 and truncates, so 0.502 * 255 = 128.01 gives 128.
    	return (int)(act.getWindow().getAttributes().screenBrightness * 255);
    }
    
    public static void switchAutoBrightnessOff(Activity act) {
    	Settings.System.putInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
    
    public static void switchAutoBrightnessOn(Activity act) {
    	Settings.System.putInt(act.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }
}
