// Stand-in for the Facebook SDK, which is not served here: the local user's token once LoginManager has
// signed them in.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public boolean isExpired() {
        return false;
    }
}
