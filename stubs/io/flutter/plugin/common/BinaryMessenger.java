// Stand-in for Flutter's BinaryMessenger (the embedding is not served). The host here passes
// method calls as objects, so no message codec stands between the channels and the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A call from the app to the Dart side of the channel. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
