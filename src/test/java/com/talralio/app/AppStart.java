package com.talralio.app;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: launches MainActivity and prints the channels it registered. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor host = activity.getFlutterEngine().getDartExecutor();
        System.out.println("MainActivity started; channels registered:");
        for (String channel : host.handlers.keySet()) {
            System.out.println("  " + channel + " -> " + host.handlers.get(channel).getClass().getName());
        }
        System.out.println("  app/navigation and app/shared_text send to the Dart side");
    }
}
