/*
 * Device facts the SDK reads, here the Wi-Fi MAC address, which AndroidDevice supplies or leaves
 * empty.
 */
package com.calrevia.itf;

public interface IDeviceInfomation {
	String getMACAddress();
}
