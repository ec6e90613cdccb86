/*
 * Pins down VnSDKImpl as the game sees it. Each test builds a Robolectric activity, sets system
 * brightness 200 and inits the SDK with callback object "Game". It then checks a system setting or
 * the Unity messages. unity() collects the log lines tagged Unity, written as Object.Method(msg),
 * so an empty string means the game heard nothing. The looper is idled wherever the SDK's work or
 * a broadcast runs on the main thread.
 */
package com.calrevia.common.Vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import vn.com.quadeno.so6wallet.SO6Wallet;

@RunWith(RobolectricTestRunner.class)
public class VnSDKImplTest {
	private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
	private Activity activity;
	private VnSDKImpl sdk;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// Set before Init, so Start, in the tests that call it, captures 200.
		setSystem(Settings.System.SCREEN_BRIGHTNESS, 200);
		sdk = new VnSDKImpl(activity);
		sdk.Init(1, "key", true, false, true, 0, "", "Game", false, true, true, false);
	}

	private void setSystem(String name, int value) {
		Settings.System.putInt(activity.getContentResolver(), name, value);
	}

	/**
	 * The -1 default makes a setting never written show as -1.
	 */
	private int getSystem(String name) {
		return Settings.System.getInt(activity.getContentResolver(), name, -1);
	}

	/** What the game received, one message a line. */
	private static String unity() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	private void batteryAt(int level) {
		// A scale of 200 halves the level, so 150 gives "75" and 100 gives "50". The broadcast is
		// not sticky and arrives only when the main looper is idled.
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 200));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initKeepsTheLatestGameObjectForCallbacks() {
		// A second Init with "Lobby" replaces "Game". Since setUp sent nothing, this login is the
		// only message.
		sdk.Init(1, "key", true, false, true, 0, "", "Lobby", false, true, true, false);
		sdk.Login(0);
		assertTrue(unity().startsWith("Lobby.OnLogin({"));
		assertEquals(1, ShadowLog.getLogsForTag("Unity").size());
	}

	@Test
	public void loginSendsTheNineFieldsUnderAKeptGuestId() throws Exception {
		sdk.Login(0);
		sdk.Login(0);
		String[] lines = unity().split("\n");
		// Strips "Game.OnLogin(" and the closing parenthesis to get the JSON. Its nine keys match
		// the nine values of onLoginSuccessful.
		JSONObject first = new JSONObject(lines[0].substring("Game.OnLogin(".length(), lines[0].length() - 1));
		assertEquals(9, first.length());
		assertEquals("GU", first.getString("loginType"));
		// The second login carries the same userID, because the first stored the guest id in
		// preferences and the second reads it back.
		assertTrue(lines[1].contains("\"userID\":\"" + first.getString("userID") + "\""));
	}

	@Test
	public void logoutTellsTheGame() {
		sdk.Logout();
		// An empty message still arrives, with nothing between the parentheses.
		assertEquals("Game.OnLogout()\n", unity());
	}

	@Test
	public void startCapturesTheSystemBrightnessOnlyAfterInit() {
		sdk.Start();
		// The system level changes after Start, yet reset writes back the captured 200, not 90.
		setSystem(Settings.System.SCREEN_BRIGHTNESS, 90);
		sdk.SendGameExtData("reset_screen_lightness", "{}");
		assertEquals(200, getSystem(Settings.System.SCREEN_BRIGHTNESS));

		// Without Init, Start captures nothing and reset writes 255, the top of the brightness
		// range.
		VnSDKImpl notInit = new VnSDKImpl(activity);
		notInit.Start();
		notInit.SendGameExtData("reset_screen_lightness", "{}");
		assertEquals(255, getSystem(Settings.System.SCREEN_BRIGHTNESS));
	}

	@Test
	public void setScreenLightnessScalesTheCapturedLevelAndEndsAutoMode() {
		setSystem(Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		sdk.Start();
		sdk.SendGameExtData("set_screen_lightness", "{\"percent\":33}");
		// 33 percent of the captured 200 is 200 * 33 / 100 = 66, and the mode goes from automatic
		// to manual.
		assertEquals(66, getSystem(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, getSystem(Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void setScreenLightnessIgnoresAPercentOutsideTheRange() {
		sdk.Start();
		// Values just past each end, 101 and -1, are ignored and the 200 stays.
		sdk.SendGameExtData("set_screen_lightness", "{\"percent\":101}");
		sdk.SendGameExtData("set_screen_lightness", "{\"percent\":-1}");
		assertEquals(200, getSystem(Settings.System.SCREEN_BRIGHTNESS));
	}

	private static final String BUY = "{\"productId\":\"gem\",\"extData\":\"x\",\"vn.serverID\":\"s1\","
			+ "\"vn.price\":\"22000\",\"vn.price.unit\":\"VND\"}";

	@Test
	public void xiapBuyReportsTheWalletAnswer() {
		sdk.SendGameExtData("XIAP_BUY", BUY);
		// With the wallet unpaid, the answer is apiId 8805 with err_code -1 and onWalletCancelled.
		assertEquals("Game.OnCloseUI({\"apiId\":8805,\"err_code\":-1,\"err_msg\":\"onWalletCancelled\"})\n", unity());
	}

	@Test
	public void xiapBuyWalletSuccessGives8806() {
		SO6Wallet.setPaidForTest(true);
		// The flag is static, so finally clears it even if the call throws, and later tests see an
		// unpaid wallet again.
		try {
			sdk.SendGameExtData("XIAP_BUY", BUY);
		} finally {
			SO6Wallet.setPaidForTest(false);
		}
		assertEquals("Game.OnCloseUI({\"apiId\":8806})\n", unity());
	}

	@Test
	public void xiapBuyWithoutAKeyOpensNoWallet() {
		// Renaming vn.price.unit to unit opens no wallet, so the game hears nothing.
		sdk.SendGameExtData("XIAP_BUY", BUY.replace("\"vn.price.unit\"", "\"unit\""));
		assertEquals("", unity());
	}

	@Test
	public void customServiceShowsTheSupportScreen() {
		sdk.SendGameExtData("vn.show.custom.service", "{\"roleName\":\"Lan\",\"level\":\"42\","
				+ "\"guild\":\"Lotus\",\"content\":\"Lost gems\",\"serverID\":\"s3\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The dialog text carries the given roleName, "Lan".
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Lan"));
	}

	@Test
	public void facebookShareRepliesSuccess() throws Exception {
		File photo = new File(activity.getCacheDir(), "shot.png");
		// createNewFile must return true, so a new file exists at the path sent to the share,
		// which answers apiId 8809.
		assertTrue(photo.createNewFile());
		sdk.SendGameExtData("Vn_fb_img_share", "{\"filePath\":\"" + photo.getPath() + "\"}");
		assertEquals("Game.OnCloseUI({\"apiId\":8809,\"data\":{\"flag\":\"Success\"}})\n", unity());
	}

	@Test
	public void getSDKConfigAnswersBatteryStorageAndPermissions() {
		batteryAt(150);
		assertEquals("75", sdk.GetSDKConfig("get_battery_level", ""));
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 3000000, 3000000);
		// Robolectric's StatFs counts 4096-byte blocks. 8,000,000 blocks are 32,768,000,000 bytes,
		// shown in units of 10^9 as "32.77 GB", and 3,000,000 available blocks are 12,288,000,000
		// bytes, "12.29 GB".
		assertEquals("32.77 GB", sdk.GetSDKConfig("get_sd_total_size", ""));
		assertEquals("12.29 GB", sdk.GetSDKConfig("get_sd_available_size", ""));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		assertEquals("true", sdk.GetSDKConfig("is_has_some_permission", Manifest.permission.CAMERA));
		assertEquals("false", sdk.GetSDKConfig("is_has_some_permission", AUDIO));
		// For a permission already granted, the answer is PERMISSION_GRANTED and no dialog is
		// built.
		assertEquals("PERMISSION_GRANTED", sdk.GetSDKConfig("send_request_permission", "7|" + Manifest.permission.CAMERA));
		// A missing permission answers PERMISSION_SETTINGS at once, even with only a title after
		// it. Its dialog, titled by the third field, appears only after the looper is idled.
		assertEquals("PERMISSION_SETTINGS", sdk.GetSDKConfig("send_request_permission", "13|" + AUDIO + "|Mic"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Mic", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** Asks for the microphone and answers the dialog with the given button. */
	private void answerPermissionDialog(String isOpenSetting, int button) {
		// After the code and permission come title, message, positive and negative labels and
		// isOpenSetting. Idling before and after the click lets the dialog exist and its handler
		// finish.
		assertEquals("PERMISSION_SETTINGS", sdk.GetSDKConfig("send_request_permission",
				"12|" + AUDIO + "|Mic|Voice chat|Allow|Not now|" + isOpenSetting));
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void permissionDialogNegativeButtonReportsTheCode() {
		answerPermissionDialog("true", DialogInterface.BUTTON_NEGATIVE);
		// The negative button reports -1 under the permission's name, with the request code 12 as
		// apiId.
		assertEquals("Game.OnCloseUI({\"apiId\":12,\"" + AUDIO + "\":-1})\n", unity());
	}

	@Test
	public void permissionDialogPositiveButtonAsksAgainOrOpensSettings() {
		answerPermissionDialog("false", DialogInterface.BUTTON_POSITIVE);
		// With isOpenSetting "false", Allow starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());

		answerPermissionDialog("true", DialogInterface.BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		// With "true" and no rationale, Allow opens the app's details page in the system settings,
		// with the package as the URI's scheme-specific part.
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
		assertEquals(activity.getPackageName(), settings.getData().getSchemeSpecificPart());

		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
		answerPermissionDialog("true", DialogInterface.BUTTON_POSITIVE);
		// Once a rationale should be shown, Allow asks for the permission again with request code
		// 12 instead of opening settings.
		assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void baseDefaultsAnswerNothingAndReleaseEndsBatteryTracking() {
		sdk.Login("user", "secret", "");
		sdk.Pause();
		sdk.Resume();
		sdk.Stop();
		sdk.Restart();
		assertFalse(sdk.CheckStatus("any", ""));
		assertEquals("", sdk.GetSDKConfig("unknown", ""));
		// None of the base calls sends anything to the game.
		assertEquals("", unity());
		batteryAt(100);
		sdk.Release();
		batteryAt(20);
		// After Release the receiver is gone, so 20 of 200 never arrives and the level stays at
		// the earlier "50".
		assertEquals("50", sdk.GetSDKConfig("get_battery_level", ""));
	}
}
