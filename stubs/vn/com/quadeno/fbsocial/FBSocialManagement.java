// Stand-in for the Facebook sharing service: a photo file that exists is "posted" under a new
// post id, a missing one fails.
package vn.com.quadeno.fbsocial;

import android.app.Activity;

import com.android.m6.guestlogin.listener.M6_FBShareTaskCompleted;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import java.io.File;
import java.util.UUID;

public class FBSocialManagement {
	public static void sharePhotoToFacebook(Activity activity, String filePath, String caption,
			M6_FBShareTaskCompleted callback) {
		if (!new File(filePath).isFile()) {
			callback.onError(new FacebookException("No photo at " + filePath));
			return;
		}
		callback.onSuccess(new Sharer.Result(UUID.randomUUID().toString()));
	}
}
