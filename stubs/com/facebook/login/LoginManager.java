// Stand-in for the Facebook SDK, which is not served here: a login signs the player in at once as one
// local user and shows nothing; its result reaches the activity as a login screen's would.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import java.lang.reflect.Method;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    /** The request code that a login's result comes back with. */
    private static final int LOGIN_REQUEST = 64206;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(LOGIN_REQUEST, resultCode -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new LoginResult());
            } else {
                callback.onCancel();
            }
        });
    }

    /**
     * Signs the local user in. There is no login screen to finish, so the stand-in hands its result to
     * the activity's onActivityResult itself, on the main thread, as Android hands on a screen's result.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken());
        Profile.setCurrentProfile(new Profile("1", "Local Player"));
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, LOGIN_REQUEST, Activity.RESULT_OK, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
