/*
 * Reads the Wi-Fi MAC address from the WifiManager of the application context. It gives an empty
 * string when the service, the connection info or the address is missing, so callers never get
 * null.
 */
package com.calrevia.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calrevia.itf.AbstractDevice;

public class AndroidDevice extends AbstractDevice {

	public AndroidDevice(Context ctx) {
		super(ctx);
	}

	/**
	 * The Wi-Fi MAC address from the connection info, or "" when there is none.
	 */
	@Override
	public String getMACAddress() {
		WifiManager wifi = (WifiManager) mDefaultCtx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
