// Stand-in for the M6 login SDK's login options (a sign-in service).
package com.android.m6.guestlogin.helper;

public enum ELoginOption {
	AUTO_LOGIN
}
