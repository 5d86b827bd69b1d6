/*
 * Receives Firebase Cloud Messaging callbacks; each new device token is printed and passed to the
 * Singular SDK through setFCMDeviceToken.
 */
package com.garlevel.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.singular.sdk.Singular;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        System.out.println("Singular SetToken: " + s);
        Singular.setFCMDeviceToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }

}
