// Stand-in for Firebase Messaging (not served): the members the app's files call.
package com.google.firebase.messaging;

import core.AutoInitState;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public final AutoInitState f = new AutoInitState();

    public static FirebaseMessaging d() {
        return INSTANCE;
    }

    public void j(Boolean enabled) {
        f.enabled = enabled;
    }

    public void l() {
    }
}
