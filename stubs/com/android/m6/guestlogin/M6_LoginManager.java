// Stand-in for the M6 login SDK's login manager (a sign-in service): every login is a guest
// sign-in under a user id made once and kept in the app's preferences.
package com.android.m6.guestlogin;

import android.app.Activity;

import com.android.m6.guestlogin.helper.ELoginOption;
import com.android.m6.guestlogin.utils.ShareReference;

import java.util.Locale;
import java.util.UUID;

public class M6_LoginManager {
	public interface OnLoginListener {
		void onLoginCanceled();
		void onLoginFailed(int code, String message);
		void onLoginSuccessful(String userID, String userName, String sessionID, String loginType,
				String countryCode, String accessToken, String token_expirationtime,
				String GGAuthcode, String socialID);
	}

	public interface M6_LogoutListener {
		void onComplete();
	}

	private static final M6_LoginManager instance = new M6_LoginManager();
	private OnLoginListener listener;

	public static M6_LoginManager getInstance() {
		return instance;
	}

	public void registerLoginListener(OnLoginListener listener) {
		this.listener = listener;
	}

	public void login(Activity activity, ELoginOption option) {
		String userID = ShareReference.get(activity, "guest_user_id");
		if (userID.isEmpty()) {
			userID = UUID.randomUUID().toString();
			ShareReference.set(activity, "guest_user_id", userID);
		}
		long expires = System.currentTimeMillis() / 1000 + 24 * 3600;
		listener.onLoginSuccessful(userID, "Guest", UUID.randomUUID().toString(), "GU",
				Locale.getDefault().getCountry(), UUID.randomUUID().toString(),
				String.valueOf(expires), "", "");
	}

	public void Logout(Activity activity, M6_LogoutListener logoutListener) {
		logoutListener.onComplete();
	}
}
