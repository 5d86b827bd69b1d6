// Stand-in for the old Facebook share client, which cannot be had here: authorize signs the player in at
// once as one local user, and a request is written to the log and reported done.
package com.garlevel.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {
    private final String appId;
    private String accessToken;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        this.appId = appId;
    }

    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = "local-user-" + appId;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public String request(String graphPath, Bundle parameters, String httpMethod)
            throws FileNotFoundException, MalformedURLException, IOException {
        Log.i("Facebook", httpMethod + " " + graphPath + " " + parameters.getString("message"));
        return "{\"id\":\"" + graphPath + "\"}";
    }
}
