// Stand-in for the Play Games sign-in base activity, which is not served here: a plain Activity that
// signs the player in at once, as one local user, each time it starts.
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity {

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();

    @Override
    protected void onStart() {
        super.onStart();
        onSignInSucceeded();
    }
}
