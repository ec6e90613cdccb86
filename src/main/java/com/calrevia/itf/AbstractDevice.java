/*
 * A base device-information class whose MAC address defaults to an empty string, plus a factory
 * that builds the concrete device class by name through reflection.
 */
package com.calrevia.itf;

import android.content.Context;

import java.lang.reflect.Constructor;

public abstract class AbstractDevice implements IDeviceInfomation {

	protected Context mDefaultCtx = null;
	public AbstractDevice(){}
	public AbstractDevice(Context ctx) {
		this.mDefaultCtx  = ctx;
	}

	@Override
	public  String getMACAddress() {
		return "";
	}

	public static IDeviceInfomation newDevice(Context ctx) {
		String className = "com.calrevia.device.AndroidDevice";
		IDeviceInfomation retItf = null;
		Class<?> klass = null;
		try {
			klass = Class.forName(className);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		Constructor<?> constructor;
		try {
			// If the class was not found, klass is null here and this throws NullPointerException,
			// which the catch absorbs, so the factory returns null.
			constructor = klass.getConstructor(new Class[] {Context.class});
			retItf  = (IDeviceInfomation) constructor.newInstance(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return retItf;
	}
}
