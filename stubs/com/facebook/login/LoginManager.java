// Stand-in for the Facebook SDK, which is not served here: a login signs the player in at once as one
// local user and shows nothing.
package com.facebook.login;

import android.app.Activity;
import com.facebook.AccessToken;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken());
    }
}
