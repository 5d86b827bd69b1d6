// Stand-in for the Singular attribution SDK, which is not served here: it takes each call and writes
// it to the log (tag Singular).
package com.singular.sdk;

import android.util.Log;

public class Singular {
    private static final String TAG = "Singular";

    public static void setFCMDeviceToken(String token) {
        Log.i(TAG, "setFCMDeviceToken " + token);
    }

    public static void setDeviceCustomUserId(String userId) {
        Log.i(TAG, "setDeviceCustomUserId " + userId);
    }

    public static void unsetCustomUserId() {
        Log.i(TAG, "unsetCustomUserId");
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }

    public static void revenue(String currency, double amount, Object purchase) {
        Log.i(TAG, "revenue " + amount + " " + currency);
    }
}
