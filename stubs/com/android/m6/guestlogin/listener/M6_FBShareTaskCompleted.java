// Stand-in for the M6 login SDK's Facebook share callback (a sign-in service).
package com.android.m6.guestlogin.listener;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public interface M6_FBShareTaskCompleted {
	void onSuccess(Sharer.Result result);
	void onError(FacebookException ex);
	void onCancel();
}
