// Stand-in for the Flutter app plugin registry; no plugins are registered here, so an app's constants are empty (library internal, not served).
package io.flutter.plugins.firebase.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public final class FlutterFirebasePluginRegistry {
    public static Future<Map<String, Object>> getPluginConstantsForFirebaseApp(q4.f_2 app) {
        // Flutter's method returns a Task, not an already completed Future.
        return CompletableFuture.completedFuture(new HashMap<>());
    }
}
