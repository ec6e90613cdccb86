// Stand-in for the Unity engine's UnityPlayer, which the game that loads this plug-in provides.
// It only keeps the current Activity and writes each message to the game as one log line.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
