/*
 * Robolectric tests that drive the app's platform channels through a real MainActivity and
 * RecordedResult, and read the intents it starts from the activity's shadow. They cover VPN
 * status, media duration and frames, notification settings and clearing, text and file sharing,
 * URLs, dialing, unknown methods, gallery failure and video trim. Calls answered on another thread
 * are awaited. The trim tests also advance the main looper, so that media3's posted work and any
 * pending timeout get a chance to run.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.talralio.app.MainActivity;
import com.talralio.app.RecordedResult;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NativeCallHandlerTest {
    private MainActivity activity;

    @Before
    public void start() {
        // Each test gets a fresh resumed activity, so started intents do not carry over between
        // tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecordedResult call(String channel, String method, Object arguments) {
        return RecordedResult.call(activity, channel, method, arguments);
    }

    private Intent started() {
        // Each call pops the next started intent, so a test reads the intents in the order they
        // were started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void vpnStatusFollowsTheActiveNetwork() {
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The active network is given VPN transport, which the channel reports as "active".
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), vpn);
        assertEquals("active", call("app/vpn", "vpnStatus", null).value);
        shadowOf(manager).setDefaultNetworkActive(false);
        // With no default network active and no network info, the status changes to "inactive".
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("inactive", call("app/vpn", "vpnStatus", null).value);
    }

    @Test
    public void durationAndFramesOfALocalVideo() throws Exception {
        // The shadow retriever answers only for paths registered here, and 4000 ms comes back as
        // 4.0 seconds.
        ShadowMediaMetadataRetriever.addMetadata("/clip.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // The frames are registered at 1 s and 3 s, given in microseconds.
        ShadowMediaMetadataRetriever.addFrame("/clip.mp4", 1_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame("/clip.mp4", 3_000_000L, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        assertEquals(4.0, call("app/media", "duration", Map.of("source", "/clip.mp4")).await().value);
        // An unregistered path answers null rather than an error.
        assertNull(call("app/media", "duration", Map.of("source", "/missing.mp4")).await().value);
        // A blank source answers null and is read without await.
        assertNull(call("app/media", "duration", Map.of("source", " ")).value);

        // Two frames are taken across the 4-second clip, and each is answered as a byte array.
        List<?> frames = (List<?>) call("app/media", "extract", Map.of("source", "/clip.mp4", "duration", 4.0, "count", 2)).await().value;
        assertEquals(2, frames.size());
        assertTrue(((byte[]) frames.get(0)).length > 0);
        // When no frame can be read, the answer is an empty list.
        assertEquals(List.of(), call("app/media", "extract", Map.of("source", "/missing.mp4", "duration", 4.0, "count", 2)).await().value);
    }

    @Test
    public void settingsAndMessages() {
        // openSettings answers null and starts the app's notification settings screen.
        assertNull(call("app/notifications", "openSettings", null).value);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started().getAction());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_LOW));
        Bundle extras = new Bundle();
        extras.putString("message_id", "7");
        // This notification matches message 5 by its tag.
        manager.notify("party_make_message_5", 1, new Notification.Builder(activity, "c").build());
        // This notification matches message 7 through its message_id extra.
        manager.notify("other", 2, new Notification.Builder(activity, "c").setExtras(extras).build());
        // Neither its tag nor an extra matches, so notification 3 is the only one expected to
        // remain.
        manager.notify("other", 3, new Notification.Builder(activity, "c").build());

        assertNull(call("app/notifications", "clearMessages", Map.of("messageIds", List.of("5", "7"))).value);
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals(3, manager.getActiveNotifications()[0].getId());
    }

    @Test
    public void shareTextAndFiles() throws Exception {
        // Blank text is refused as invalid_share.
        assertEquals("invalid_share", call("app/share", "shareText", Map.of("text", "  ")).errorCode);
        assertNull(call("app/share", "shareText", Map.of("text", "hi")).value);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and that intent carries the text.
        assertEquals("hi", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The file is placed in cache/shared_media, the folder whose path the share URI below
        // keeps.
        File shared = new File(activity.getCacheDir(), "shared_media/photo.jpg");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), new byte[]{1, 2});
        assertNull(call("app/share", "shareFile", Map.of("path", shared.getPath(), "mime", "image/jpeg")).value);
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream is a content URI under the share authority, with the folder path kept.
        assertEquals("content://com.talralio.app.albumshare/shared_media/photo.jpg",
                share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Reading through the content resolver returns the first byte that was written, which is
        // 1.
        assertEquals(1, activity.getContentResolver().openInputStream(share.getClipData().getItemAt(0).getUri()).read());

        File outside = new File(activity.getCacheDir(), "shared_media2.jpg");
        Files.write(outside.toPath(), new byte[]{1});
        // A path that climbs out of shared_media with ".." is refused as share_unavailable, even
        // though the target file exists.
        String escape = new File(activity.getCacheDir(), "shared_media/../shared_media2.jpg").getPath();
        assertEquals("share_unavailable", call("app/share", "shareFile", Map.of("path", escape)).errorCode);
    }

    @Test
    public void urlsCallsAndUnknownMethods() {
        // openUrl answers true and starts a view of the URL; without a url argument it answers
        // false.
        assertEquals(true, call("app/url", "openUrl", Map.of("url", "https://example.org/a")).value);
        assertEquals(Uri.parse("https://example.org/a"), started().getData());
        assertEquals(false, call("app/url", "openUrl", Map.of()).value);

        // A plain string argument is taken as the number, and it opens the dialer rather than
        // placing a call.
        assertNull(call("app/phone", "call", "+100200").value);
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+100200", dial.getDataString());
        // A map argument is refused as invalid_phone.
        assertEquals("invalid_phone", call("app/phone", "call", Map.of()).errorCode);

        // Unknown methods answer notImplemented on both channels.
        assertTrue(call("app/vpn", "nothing", null).notImplemented);
        assertTrue(call("app/video_editor", "nothing", null).notImplemented);
    }

    @Test
    public void galleryUnavailableFreesThePicker() {
        // Starting an intent that no activity handles now fails, so the picker cannot open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("gallery_unavailable", call("app/gallery", "pickFromGallery", null).errorCode);
        // The pending callback is cleared, so a later pick is not blocked by this failed one.
        assertNull(activity.pendingResultCallback);
    }

    @Test
    public void trimAnswersOnceThroughMedia3() throws Exception {
        File source = new File(activity.getCacheDir(), "clip.mp4");
        Files.write(source.toPath(), new byte[64]);
        // An empty range, where start equals end, is refused with the export error.
        assertEquals("video_export", call("app/video_editor", "trim", Map.of("source", source.getPath(), "start", 2, "end", 2)).errorCode);

        RecordedResult trim = call("app/video_editor", "trim", Map.of("source", source.getPath(), "start", 0, "end", 1.5));
        trim.await();
        // Not a real video: media3 reports an error, the output is gone, and the timeout is removed.
        assertEquals("video_export", trim.errorCode);
        // Moving the clock four minutes gives any timeout still posted the chance to fire. The
        // answer count staying at 1 shows that the timeout was removed.
        shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMinutes(4));
        assertEquals(1, trim.answers);
        File[] outputs = activity.getCacheDir().listFiles((dir, name) -> name.startsWith("edited-"));
        // The failed output was deleted, so no edited- file remains in the cache.
        assertEquals(0, outputs.length);
    }

    @Test
    public void trimExportsThePartOfARealClip() throws Exception {
        File source = new File(activity.getCacheDir(), "clip.mp4");
        try (java.io.InputStream clip = getClass().getResourceAsStream("/clip.mp4")) {
            // A real clip is copied from the test resources.
            Files.copy(clip, source.toPath());
        }
        RecordedResult trim = call("app/video_editor", "trim", Map.of("source", source.getPath(), "start", 0, "end", 1.5));
        // media3's threads run on Robolectric's clock, which moves only with the main looper.
        for (int i = 0; trim.answers == 0 && i < 3000; i++) {
            shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            // The sleep gives media3's own threads time to run between clock steps, and 3000
            // rounds bound the wait.
            Thread.sleep(5);
        }
        // The answer is the output path, which lies in the cache folder.
        File output = new File((String) trim.value);
        assertEquals(activity.getCacheDir(), output.getParentFile());
        assertTrue(output.getName().startsWith("edited-") && output.length() > 0);
    }
}
