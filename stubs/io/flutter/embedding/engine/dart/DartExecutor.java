// Stand-in for Flutter's DartExecutor, the host's messenger. It holds each channel's handler,
// delivers a call from the Dart side to the named channel (dartCall) and keeps what the app sends
// to the Dart side (received).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();
    public final Map<String, List<MethodCall>> received = new LinkedHashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // The callback is never answered here, while Flutter's messenger passes the Dart side's
        // reply to it.
        received.computeIfAbsent(channel, key -> new ArrayList<>()).add(call);
    }

    /** A call from the Dart side; a channel with no handler answers notImplemented. */
    public void dartCall(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) result.notImplemented();
        else handler.onMethodCall(call, result);
    }
}
