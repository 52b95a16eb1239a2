// Stand-in for a messaging plugin's background service; the Dart side is not here, so a message counts its latch down (library internal, not served).
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public class FlutterFirebaseMessagingBackgroundService {
    public static final FlutterFirebaseMessagingBackgroundService a0 = new FlutterFirebaseMessagingBackgroundService();

    public void B(Intent intent, CountDownLatch latch) {
        latch.countDown();
    }
}
