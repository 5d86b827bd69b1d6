/*
 * Hosts the game on Android: onCreate reads the premium flag, loads the player's id, sets up
 * sounds, shows a DrawView, runs the daily reward check and registers for the Facebook login
 * result, which onActivityResult passes on. onPause and onResume stop and restart the game thread
 * and title track, and tell the multiplayer handler while a match is on. Static members let other
 * code reach the newest activity and post toasts and progress dialogs onto the UI thread through
 * one main-looper handler.
 */
package com.garlevel.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garlevel.adssdk.AppOnAdActivity;
import com.garlevel.mancala.BuildConfig;
import com.garlevel.mancala.MancalaCanvas;
import com.garlevel.multiplyer.MultiplayerHandler;
import com.garlevel.rewards.RewardCallBack;
import com.garlevel.rewards.RewardEngine;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.server.ServerConstant;

/**
 * The game's activity: it shows the DrawView, whose GameThread runs the MancalaCanvas, and gives
 * the rest of the game its handler, dialogs, toasts and the network check.
 */
public abstract class GameActivity extends AppOnAdActivity implements RewardCallBack {
    /**
     * Set in the constructor and again in onCreate, so the static helpers act on the newest
     * activity; it is null until a subclass is constructed.
     */
    private static GameActivity instance;
    /** The UI thread's handler; ready before any onCreate, since AppOnAdActivity posts on it there. */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static boolean premiumVesion;
    /** This player's id in a match: the turn in the room's JSON names it. */
    public static String userName;
    public static String version = BuildConfig.VERSION_NAME;

    private DrawView drawView;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;
    /** Takes the Facebook login's result, which comes back to this activity (see onActivityResult). */
    private final CallbackManager facebookCallbacks = CallbackManager.Factory.create();

    protected GameActivity() {
        instance = this;
    }

    public static GameActivity getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    /** Coins granted from outside a match (purchases, rewards). */
    public abstract void currencyReceived(int currency);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The stored value is compared as text, so a Boolean true or the String "true" both count;
        // a missing key becomes "null" and means not premium.
        premiumVesion = "true".equals(String.valueOf(GlobalStorage.getInstance().getValue("premium")));
        createUserAndConnect();
        SoundManager.getInstance().initSounds(this);
        // Built before setContentView; once its surface exists, its own callback starts the game
        // loop.
        drawView = new DrawView(this);
        setContentView(drawView);
        // This activity is the RewardCallBack, so the result comes back through showReward or
        // nothingRetured, which subclasses implement.
        new RewardEngine().checkReward(this, this, true);
        LoginManager.getInstance().registerCallback(facebookCallbacks, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The signed-in player's picture shows on the profile and is kept with it.
                Profile profile = Profile.getCurrentProfile();
                MancalaCanvas.getInstance().getProfileMenu().setprofileData(profile.getName(),
                        profile.getProfilePictureUri(140, 140).toString());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook SDK delivers the login result through the CallbackManager, so it has to be
        // given every activity result for the callback registered in onCreate to run.
        facebookCallbacks.onActivityResult(requestCode, resultCode, data);
    }

    /** Loads this player's server profile from the device; its id names the player in a match. */
    public void createUserAndConnect() {
        ServerConstant.USER_PROFILE.loadRms();
        String id = ServerConstant.USER_PROFILE.getDeviceid();
        // Without a stored device id a guest name is made from the low 24 bits of nanoTime in base
        // 36, so at most five characters follow "guest": 0xffffff gives "guest9zldr".
        userName = id != null && id.length() > 0 ? id : "guest" + Long.toString(System.nanoTime() & 0xffffffL, 36);
    }

    public DrawView getCanvas() {
        return drawView;
    }

    public FirebaseAnalytics getmFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (drawView != null) {
            // The canvas hears it is hidden before the loop stops; onResume does the reverse,
            // showing it and then starting the loop.
            drawView.getCanvas().hideNotify();
            drawView.threadStop();
        }
        SoundManager.getInstance().stopTitleTrack();
        // Sound settings are written on every pause, so they hold if the process ends while in the
        // background.
        SoundManager.getInstance().saveSoundRms();
        // Multiplayer only hears of pause and resume while a match is running.
        if (MultiplayerHandler.getInstance().isInMultiplaerMode()) {
            MultiplayerHandler.getInstance().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (drawView != null) {
            drawView.getCanvas().showNotify();
            drawView.threadStart();
        }
        SoundManager.getInstance().playTitleTrack();
        if (MultiplayerHandler.getInstance().isInMultiplaerMode()) {
            MultiplayerHandler.getInstance().onResume();
        }
    }

    public static boolean checkInternetConnection() {
        // Reaches the system service through the static instance, so callers need no Context; no
        // ConnectivityManager or no active network counts as offline.
        ConnectivityManager connectivity = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** A short message over the game, from any thread. */
    public static void DisplayMsg(final String message) {
        // Posting to the main-looper handler lets game and network threads show toasts, which must
        // be made on the UI thread.
        handler.post(() -> Toast.makeText(instance, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    public void showProgressDialog(final String title, final String message, int id) {
        // Dismissing the earlier dialog and showing the new one both run on the UI thread, so only
        // one dialog is held in progressDialog at a time.
        handler.post(() -> {
            dismissProgressBar();
            // Indeterminate and not cancellable, so it stays until dismissProgressBar runs.
            progressDialog = ProgressDialog.show(this, title, message, true, false);
        });
    }

    public boolean isProgressBarShowin() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgressBar() {
        // Does nothing when no dialog is held; clearing the field makes isProgressBarShowin return
        // false from then on.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void dismissProgressDialog(int id) {
        // Posted on the same handler as the show, so a dismiss queued after a show runs after it.
        handler.post(() -> instance.dismissProgressBar());
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A 100-millisecond buzz; with no vibrator service nothing happens.
            vibrator.vibrate(100);
        }
    }

    /** Ends the game, as a MIDlet's notifyDestroyed did. */
    public void notifyDestroyed() {
        // Finishing the activity leads to onPause, which stops the game thread and saves sound
        // settings.
        finish();
    }
}
