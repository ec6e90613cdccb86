// Stand-in for the M6 login SDK's customer support screen (a sign-in service): a plain dialog
// of what it was given.
package com.android.m6.guestlogin.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class CustomerSupport {
	public static void show(Activity activity, String roleName, String level, String guild,
			String content, String serverID, DialogInterface.OnDismissListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle("Customer Support")
				.setMessage("Role: " + roleName + "\nLevel: " + level + "\nGuild: " + guild
						+ "\nServer: " + serverID + "\n" + content)
				.setOnDismissListener(listener)
				.show();
	}
}
