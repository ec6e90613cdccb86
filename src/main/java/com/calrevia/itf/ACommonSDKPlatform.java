/*
 * Base of the game-facing SDK platform. The constructor starts battery tracking on the given
 * context, Init records whether calls are logged and which Unity object gets callbacks, and
 * Release stops the tracking. The game calls the capitalised methods, and the On* methods answer
 * through UnityPlayer.UnitySendMessage. Init therefore has to run before any callback, or the
 * target name is still empty.
 */
package com.calrevia.itf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Default platform: each call only logs its arguments while mDebugEnabled is set, and the
 * On* callbacks reach the game object named in Init. Subclasses override the calls that talk to
 * a real SDK.
 */
public abstract class ACommonSDKPlatform {
	protected static final String LOG_TAG_SDK = "CalreViaSDK";
	/**
	 * On by default, until Init stores the game's logEnable.
	 */
	protected boolean mDebugEnabled = true;
	/**
	 * The Unity game object that OnLogin, OnLogout and OnCloseUI send to.
	 */
	protected String mNotificationObjectName = "";
	/**
	 * Battery percentage as a string, "" until the first ACTION_BATTERY_CHANGED arrives.
	 */
	protected String batteryLevel = "";
	// for default context
	protected Context mDefaultCtx = null;

	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Integer division turns level and scale into a whole percent: level 150 of scale 200
			// gives "75", and 1 of 3 gives "33". An intent without EXTRA_LEVEL gives "-1".
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			batteryLevel = String.valueOf(level * 100 / scale);
		}
	};

	public ACommonSDKPlatform(Context ctx) {
		// ctx must not be null, and Release unregisters from this same context. Because
		// registration happens here, batteryLevel can be filled before Init is ever called.
		this.mDefaultCtx = ctx;
		// Registered once per platform; the sticky broadcast gives the current level at once.
		mDefaultCtx.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Logs only the method name and the arg string the caller built, so each caller decides what
	 * stays out; Login never passes the password.
	 */
	private void logCall(String name, String arg) {
		if(mDebugEnabled) {
			Log.d(LOG_TAG_SDK, "interface Call: " + name + " | arg = " + arg);
		}
	}

	public void Init(int appId, String appKey, boolean logEnable, boolean isLongConnect,
			boolean rechargeEnable, int rechargeAmount, String closeRechargeAlertMsg,
			String notificationObjectName, boolean isOriPortrait, boolean isOriLandscapeLeft,
			boolean isOriLandscapeRight, boolean isOriPortraitUpsideDown) {
		// Both values are stored before logCall, so logEnable false already silences this call's
		// own line. A later Init replaces the callback object, as the "Lobby" case in
		// VnSDKImplTest shows.
		mDebugEnabled = logEnable;
		mNotificationObjectName = notificationObjectName;
		// The remaining arguments are only logged, joined by "/"; the UnityGameExample call logs
		// "1001/app-key/false/true/0//GameManager/false/true/true/false".
		logCall("Init", appId + "/" + appKey + "/" + isLongConnect + "/" + rechargeEnable
				+ "/" + rechargeAmount + "/" + closeRechargeAlertMsg + "/" + notificationObjectName
				+ "/" + isOriPortrait + "/" + isOriLandscapeLeft + "/" + isOriLandscapeRight
				+ "/" + isOriPortraitUpsideDown);
	}

	public void Login(String username, String password, String params) {
		logCall("Login", username + "/" + params);
	}

	public void Logout() {
		logCall("Logout", "");
	}

	public void SendGameExtData(String type, String content) {
		logCall("SendGameExtData", type + "/" + content);
	}

	public boolean CheckStatus(String type, String content) {
		logCall("CheckStatus", type + "/" + content);
		return false;
	}

	public String GetSDKConfig(String type, String content) {
		logCall("GetSDKConfig", type + "/" + content);
		return "";
	}

	public void Pause() {
		logCall("Pause", "");
	}

	public void Resume() {
		logCall("Resume", "");
	}

	public void Start() {
		logCall("Start", "");
	}

	public void Stop() {
		logCall("Stop", "");
	}

	public void Restart() {
		logCall("Restart", "");
	}

	/**
	 * Ends the battery tracking; batteryLevel keeps its last value.
	 */
	public void Release() {
		logCall("Release", "");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so a second Release fails here after its log line.
		mDefaultCtx.unregisterReceiver(mBatteryReceiver);
	}

	/**
	 * The three callbacks differ only in the method name the game object receives; msg goes
	 * through unchanged.
	 */
	protected void OnLogin(String msg) {
		UnityPlayer.UnitySendMessage(mNotificationObjectName, "OnLogin", msg);
	}

	protected void OnLogout(String msg) {
		UnityPlayer.UnitySendMessage(mNotificationObjectName, "OnLogout", msg);
	}

	protected void OnCloseUI(String msg) {
		UnityPlayer.UnitySendMessage(mNotificationObjectName, "OnCloseUI", msg);
	}
}
