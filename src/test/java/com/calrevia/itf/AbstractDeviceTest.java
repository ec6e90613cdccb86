/*
 * Checks that AbstractDevice.newDevice gives an AndroidDevice and that its MAC address is the one
 * the shadow WifiManager reports.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AbstractDeviceTest {

	@Test
	public void newDeviceReadsTheWifiMacAddress() {
		Context ctx = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:11:f0:33:7c");
		// This is the application context's WifiManager, the one AndroidDevice reaches through
		// getApplicationContext, so the info set here is what it reads.
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		IDeviceInfomation device = AbstractDevice.newDevice(ctx);
		assertEquals("com.calrevia.device.AndroidDevice", device.getClass().getName());
		assertEquals("02:1a:11:f0:33:7c", device.getMACAddress());
	}
}
