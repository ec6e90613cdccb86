// Stand-in for the M6 login SDK's click listener of the login form (a sign-in service).
package com.android.m6.guestlogin.listener;

public interface ILoginListener {
	void onClick(int id);
}
