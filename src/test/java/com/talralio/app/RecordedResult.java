/*
 * Plays the Dart side of a method channel. call dispatches a MethodCall through the activity's
 * executor and returns this result, whose callbacks record whichever answer comes: a value, an
 * error code and message, or notImplemented. The fields are volatile because an answer may arrive
 * on another thread while await polls from the test thread.
 */
package com.talralio.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** A channel result that keeps its answer, as the Dart side would receive it. */
public final class RecordedResult implements MethodChannel.Result {
    /**
     * Counts callbacks of any kind. await only checks that it is no longer zero.
     */
    public volatile int answers;
    public volatile Object value;
    public volatile String errorCode;
    public volatile String errorMessage;
    public volatile boolean notImplemented;

    /** Calls a method on a channel of the started activity as the Dart side does. */
    public static RecordedResult call(MainActivity activity, String channel, String method, Object arguments) {
        RecordedResult result = new RecordedResult();
        activity.getFlutterEngine().getDartExecutor().dartCall(channel, new MethodCall(method, arguments), result);
        return result;
    }

    /** Waits, running the main thread's tasks, until an answer came; fails after 30 s. */
    public RecordedResult await() throws InterruptedException {
        // 3000 rounds of 10 ms give the 30 s limit. Idling the main looper runs tasks posted to
        // the main thread, such as one that delivers the answer.
        for (int i = 0; answers == 0 && i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (answers == 0) throw new AssertionError("no answer");
        return this;
    }

    @Override
    public void success(Object result) {
        value = result;
        answers++;
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answers++;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answers++;
    }
}
