/*
 * Starts the app under Robolectric the way a device process would, then prints which message
 * channels MainActivity registered on its Dart executor. startProcess must run before the activity
 * is built. It clears any WorkManager left by an earlier test and creates the startup provider
 * that initializes WorkManager. launch then reads the executor's handler map and reports each
 * channel with its handler's class.
 */
package com.talralio.app;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: launches MainActivity and prints the channels it registered. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * The host's part at the app's process start that Robolectric skips: creates the manifest's
     * startup provider, as Android does, which starts WorkManager.
     */
    public static void startProcess() {
        // Robolectric runs every test in one JVM: a new process holds no WorkManager yet.
        WorkManagerImpl.setDelegate(null);
        // The authority must be the one the manifest declares for InitializationProvider, which
        // runs the initializers listed in its metadata, WorkManager's among them.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.talralio.app.androidx-startup");
    }

    @Test
    public void launch() {
        startProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor host = activity.getFlutterEngine().getDartExecutor();
        // True only if startProcess ran before the activity was built, since nothing else here
        // initializes WorkManager.
        System.out.println("WorkManager started by the manifest's startup provider: " + WorkManager.isInitialized());
        System.out.println("MainActivity started; channels registered:");
        // handlers maps each channel name to the handler the activity set on it while starting.
        for (String channel : host.handlers.keySet()) {
            System.out.println("  " + channel + " -> " + host.handlers.get(channel).getClass().getName());
        }
        System.out.println("  app/navigation and app/shared_text send to the Dart side");
    }
}
