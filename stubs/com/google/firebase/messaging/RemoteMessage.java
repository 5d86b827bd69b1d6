// Stand-in for Firebase Cloud Messaging's message, which is not served here.
package com.google.firebase.messaging;

public class RemoteMessage {
}
