// Stand-in for the Facebook SDK, which is not served here: the signed-in user's name and picture. The
// picture is on the stand-in server (the system property mancala.server), which serves a placeholder.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse(System.getProperty("mancala.server", "http://127.0.0.1:8765") + "/picture/" + id
                + "?width=" + width + "&height=" + height);
    }
}
