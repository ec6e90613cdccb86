/*
 * Drives VnSDKImpl through a whole session on a Robolectric activity. It first fakes the phone's
 * brightness, battery, storage, permission and Wi-Fi. It then calls Init, Start and Login, each
 * SendGameExtData and GetSDKConfig type, both answers of the permission dialog, the lifecycle
 * calls and Release. Last come the statistics platform, the device MAC and the MTOLoginUI form.
 * Nothing is asserted; ShadowLog.stream sends the log, including the lines tagged Unity with what
 * the game is sent, to standard output next to the GAME> lines.
 */
package com.calrevia.common.Vn;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import com.android.m6.guestlogin.utils.ShareReference;
import com.bralatix.sdk.tools.LightnessControl;
import com.calrevia.itf.AStatisticalData;
import com.calrevia.itf.AbstractDevice;
import com.calrevia.itf.IStatisticalData;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The start: plays the Unity game's part, as the game would drive the plug-in, and prints what
 * comes back. Run it with: mvn -B test -Dtest=UnityGameExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	@Test
	public void playTheGame() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Set before anything else, so code that reaches UnityPlayer.currentActivity finds this
		// activity.
		UnityPlayer.currentActivity = activity;

		// What a phone has: brightness 180 in auto mode, a battery at 73%, 32 GB of storage with
		// 12 GB free, the camera permission granted, a Wi-Fi connection.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 180);
		// Starting in auto mode lets the printed auto mode show what the lightness commands leave
		// behind.
		Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		// Sent sticky before the SDK is built, so the battery receiver registered at construction
		// gets it: 73 * 100 / 100 gives "73".
		activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 73).putExtra(BatteryManager.EXTRA_SCALE, 100));
		// Robolectric's StatFs counts 4096-byte blocks. 8,000,000 blocks are 32,768,000,000 bytes,
		// printed as "32.77 GB", and 3,000,000 available blocks are 12,288,000,000 bytes, "12.29
		// GB".
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 3000000, 3000000);
		// Only CAMERA is granted, so RECORD_AUDIO later reports false and goes through the
		// permission dialog.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:1a:11:f0:33:7c");
		// The shadow WifiManager hands this WifiInfo to getConnectionInfo, which AndroidDevice
		// reads for the MAC address line near the end.
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// An existing file whose path is sent to Vn_fb_img_share.
		File photo = new File(activity.getCacheDir(), "screenshot.png");
		try (FileWriter out = new FileWriter(photo)) {
			out.write("png");
		}

		VnSDKImpl sdk = new VnSDKImpl(activity);
		// logEnable true keeps every call logged, and callbacks go to the object named
		// "GameManager".
		sdk.Init(1001, "app-key", true, false, true, 0, "", "GameManager", false, true, true, false);
		// Start comes after Init because only then does it capture the system brightness, 180
		// here, that the lightness commands scale and restore.
		sdk.Start();
		// Sends GameManager.OnLogin with the nine-field guest login JSON checked in VnSDKImplTest.
		sdk.Login(0);

		// 40 percent of the captured 180 is 180 * 40 / 100 = 72, and auto mode is switched off.
		sdk.SendGameExtData("set_screen_lightness", "{\"percent\":40}");
		show("brightness after set_screen_lightness 40", LightnessControl.GetSysLightness(activity));
		// Writes the captured 180 back.
		sdk.SendGameExtData("reset_screen_lightness", "{}");
		show("brightness after reset_screen_lightness", LightnessControl.GetSysLightness(activity));
		show("auto mode", LightnessControl.isAutoBrightness(activity));
		// Without a paid wallet this ends in OnCloseUI with apiId 8805 and onWalletCancelled. A
		// missing vn.price.unit key would open no wallet at all.
		sdk.SendGameExtData("XIAP_BUY", "{\"productId\":\"gem_100\",\"extData\":\"order-7\","
				+ "\"vn.serverID\":\"s3\",\"vn.price\":\"22000\",\"vn.price.unit\":\"VND\"}");
		sdk.SendGameExtData("vn.show.custom.service", "{\"roleName\":\"Lan\",\"level\":\"42\","
				+ "\"guild\":\"Lotus\",\"content\":\"My gems are missing\",\"serverID\":\"s3\"}");
		show("support dialog showing", ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Dismissing runs whatever OnDismissListener the SDK passed to CustomerSupport.show.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Answered with OnCloseUI apiId 8809 and flag "Success".
		sdk.SendGameExtData("Vn_fb_img_share", "{\"filePath\":\"" + photo.getPath() + "\"}");

		show("get_battery_level", sdk.GetSDKConfig("get_battery_level", ""));
		show("get_sd_total_size", sdk.GetSDKConfig("get_sd_total_size", ""));
		show("get_sd_available_size", sdk.GetSDKConfig("get_sd_available_size", ""));
		show("is_has_some_permission CAMERA", sdk.GetSDKConfig("is_has_some_permission", Manifest.permission.CAMERA));
		show("is_has_some_permission RECORD_AUDIO", sdk.GetSDKConfig("is_has_some_permission", Manifest.permission.RECORD_AUDIO));
		// CAMERA is already granted, so the answer is PERMISSION_GRANTED with no dialog; 11 is the
		// request code.
		show("send_request_permission CAMERA", sdk.GetSDKConfig("send_request_permission", "11|" + Manifest.permission.CAMERA));
		// The fields are request code, permission, dialog title, message, the two button labels
		// and whether Allow may open the app settings. 12 comes back as apiId in OnCloseUI and as
		// the request code.
		String request = "12|" + Manifest.permission.RECORD_AUDIO + "|Microphone|Voice chat needs it|Allow|Not now|true";
		// The first round's Not now sends OnCloseUI with RECORD_AUDIO at -1. The second round's
		// Allow, with no rationale and the last field true, opens the settings page.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			show("send_request_permission RECORD_AUDIO", sdk.GetSDKConfig("send_request_permission", request));
			// Idling the main looper runs the pending work, so the dialog exists before it is read
			// and the click's effects have run before the next round.
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			show("permission dialog", shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Pops the settings intent started by Allow, whose action VnSDKImplTest checks to be
		// APPLICATION_DETAILS_SETTINGS.
		show("started after Allow", shadowOf(activity).getNextStartedActivity());

		show("CheckStatus", sdk.CheckStatus("any", ""));
		sdk.Pause();
		sdk.Resume();
		sdk.Logout();
		// Unregisters the battery receiver; a second Release would throw.
		sdk.Release();

		// This platform logs under its own tag, so its lines print separately from the SDK's.
		IStatisticalData stats = AStatisticalData.newStatisticalPlatform(activity);
		stats.initStatisticalGame("1001", "7");
		stats.onLogin("player-1");
		stats.setAccountLevel(42);
		stats.setAccountGenderByString("FEMALE");
		show("MAC address", AbstractDevice.newDevice(activity).getMACAddress());
		LightnessControl.SetAppLightness(activity, 128);
		show("window brightness", LightnessControl.GetAppLightness(activity));

		ShareReference.set(activity, "list_channel_login", "{\"list\":["
				+ "{\"line\":\"2\",\"index\":\"1\",\"name\":\"GU\"},"
				+ "{\"line\":\"1\",\"index\":\"1\",\"name\":\"FB\"},"
				+ "{\"line\":\"1\",\"index\":\"2\",\"name\":\"GG\"}],"
				+ "\"support\":{\"is_show\":\"1\"}}");
		// A one-element array lets the lambda store the clicked id, because a captured local must
		// be effectively final.
		final int[] clicked = {0};
		LinearLayout form = new vn.com.quadeno.mto.sdk.MTOLoginUI(activity, id -> clicked[0] = id).initLoginForm(activity);
		activity.setContentView(form);
		for (int i = 0; i < form.getChildCount(); i++) {
			show("login form row " + i + " views", ((LinearLayout) form.getChildAt(i)).getChildCount());
		}
		((LinearLayout) form.getChildAt(0)).getChildAt(0).performClick();
		show("clicked id", clicked[0]);
	}

	private static void show(String what, Object value) {
		System.out.println("GAME> " + what + ": " + value);
	}
}
