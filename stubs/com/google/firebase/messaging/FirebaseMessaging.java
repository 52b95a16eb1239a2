// Stand-in for Firebase Messaging (not served): the members the app's files call.
package com.google.firebase.messaging;

import messaging.MessagingStore;

public class FirebaseMessaging {
    public static MessagingStore n;

    public void l() {
    }
}
