package com.talralio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void launchTextIsKeptAndNewSharesGoToTheChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share("  hello  ")).setup().get();
        assertEquals("hello", activity.pendingSharedText);

        activity.onNewIntent(share("next"));
        activity.onNewIntent(share("   "));
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().received.get("app/shared_text");
        assertEquals(1, sent.size());
        assertEquals("sharedText", sent.get(0).method);
        assertEquals("next", sent.get(0).arguments);
    }

    @Test
    public void backPressIsSentAndDoesNotFinish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        DartExecutor host = activity.getFlutterEngine().getDartExecutor();
        assertEquals("back", host.received.get("app/navigation").get(0).method);
        assertFalse(activity.isFinishing());
    }
}
