/*
 * Drives MainActivity under Robolectric through its channels and checks the answers as the Dart
 * side would see them. Calls go in through RecordedResult.call, which hands a MethodCall to the
 * executor's dartCall. Messages the activity sends to Dart are read back from the executor's
 * received map, keyed by channel. The gallery test also plays the system picker, returning results
 * to the activity through its shadow.
 */
package com.talralio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.bridge.NativeCallHandler;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Builds the ACTION_SEND plain-text intent another app's share sheet delivers, with the shared
     * text in EXTRA_TEXT.
     */
    private static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void startRegistersEveryChannel() {
        DartExecutor host = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
        // Eleven handlers: the ten channels below must be NativeCallHandler, and
        // app/background_uploads is only checked to be present, so adding a channel changes this
        // count.
        assertEquals(11, host.handlers.size());
        for (String channel : List.of("app/vpn", "app/media", "app/notifications", "app/share", "app/initial_text",
                "app/gallery", "app/album_upload", "app/url", "app/phone", "app/video_editor")) {
            assertTrue(channel, host.handlers.get(channel) instanceof NativeCallHandler);
        }
        assertTrue(host.handlers.containsKey("app/background_uploads"));
    }

    @Test
    public void launchTextIsHandedOutOnceAndNewSharesGoToTheChannel() {
        // The launch intent carries "  hello  " with spaces around it, so the first answer shows
        // that the text is trimmed to "hello".
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, share("  hello  ")).setup().get();
        assertEquals("hello", RecordedResult.call(activity, "app/initial_text", "getInitialText", null).value);
        // A second ask gives null: the launch text is handed out only once.
        assertNull(RecordedResult.call(activity, "app/initial_text", "getInitialText", null).value);

        activity.onNewIntent(share("next"));
        // A share of only spaces sends nothing, which is why exactly one message, "next", arrives
        // on app/shared_text.
        activity.onNewIntent(share("   "));
        List<MethodCall> sent = activity.getFlutterEngine().getDartExecutor().received.get("app/shared_text");
        assertEquals(1, sent.size());
        assertEquals("sharedText", sent.get(0).method);
        assertEquals("next", sent.get(0).arguments);
    }

    @Test
    public void backPressIsSentAndDoesNotFinish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back goes to Dart as a "back" call on app/navigation, and the activity stays open,
        // leaving Dart to decide.
        activity.onBackPressed();
        assertEquals("back", activity.getFlutterEngine().getDartExecutor().received.get("app/navigation").get(0).method);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedMediaIsCopiedToTheCache() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adds a jpg entry to the shadow MIME map, which the image/jpeg check below depends on.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        ClipData clip = null;
        // Two source files, each holding its own name as bytes, so the copy's content can be
        // matched to its name. The first file creates the ClipData and the second is added as an
        // item.
        for (String name : new String[]{"one.jpg", "two.jpg"}) {
            File file = new File(activity.getFilesDir(), name);
            Files.write(file.toPath(), name.getBytes());
            Uri uri = Uri.fromFile(file);
            if (clip == null) clip = ClipData.newRawUri(name, uri);
            else clip.addItem(new ClipData.Item(uri));
        }

        // This call gets no answer yet: it starts the picker for a result, and pick is awaited
        // only after that result is delivered.
        RecordedResult pick = RecordedResult.call(activity, "app/gallery", "pickFromGallery", Map.of("limit", 0));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // While a pick is pending, a second pickFromGallery is refused at once with picker_busy.
        assertEquals("picker_busy", RecordedResult.call(activity, "app/gallery", "pickFromGallery", null).errorCode);
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivers the picker's result, with both URIs in the clip, back to the activity as
        // Android would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        // await runs the main looper until the answer comes, since the copying may finish after
        // receiveResult returns.
        Map<?, ?> answer = (Map<?, ?>) pick.await().value;
        assertEquals(2, answer.get("selectedCount"));
        List<?> items = (List<?>) answer.get("items");
        assertEquals(2, items.size());
        Map<?, ?> first = (Map<?, ?>) items.get(0);
        assertEquals("one.jpg", first.get("name"));
        assertEquals("image/jpeg", first.get("mimeType"));
        // The returned path points to a copy whose bytes equal the source, so "one.jpg" reads
        // back.
        assertEquals("one.jpg", new String(Files.readAllBytes(new File((String) first.get("path")).toPath())));

        // A new pick is accepted here, which shows that the busy state cleared when the first pick
        // answered.
        RecordedResult cancelled = RecordedResult.call(activity, "app/gallery", "pickFromGallery", null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick answers with an empty item list and a count of 0, not an error. It is
        // read without await because the answer came while receiveResult ran.
        assertEquals(Map.of("items", List.of(), "selectedCount", 0), cancelled.value);
    }
}
