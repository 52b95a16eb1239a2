/*
 * Connects the Flutter side to Android media picking, frame sampling and shared text.
 * configureFlutterEngine registers the method channels. A pick goes through createPickerIntent,
 * and onActivityResult collects the returned URIs and passes them with the held
 * pendingResultCallback to a copy task on copyExecutor. copyMediaToCache turns one URI into a file
 * in the cache directory and a map that describes it. Text from ACTION_SEND intents is held in
 * pendingSharedText, or pushed on sharedTextChannel once that channel exists. selectionLimit is
 * state shared by both intent builders and the copy task.
 */
package com.talralio.app;

import android.os.ext.SdkExtensions;

import androidx.activity.result.PickVisualMediaRequest;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.common.MethodChannel.Result;

import io.flutter.plugin.common.MethodChannel;

import kotlin.io.ByteStreamsKt;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import app.bridge.NativeCallHandler;
import app.tasks.TaskDispatcher;

import bridge.MediaCopyTask;

import kotlin.ranges.RangesKt;

import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.DefaultTab;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

/*
 * Opens the native photo gallery picker, copies the selected media URIs into the app cache
 * and forwards shared text and back presses over the app's channels.
 */
public final class MainActivity extends FlutterActivity {
    /**
     * Request code matched in onActivityResult; results with any other code are ignored there.
     */
    public static final int REQUEST_PICK_MEDIA = 7142;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Each executor is single-threaded, so tasks queued on one run one after another in submission
     * order.
     */
    public final ExecutorService copyExecutor = Executors.newSingleThreadExecutor();
    /**
     * Callback of the pick in progress; onActivityResult answers it once and sets it to null, so a
     * result that arrives while it is null is dropped.
     */
    public Result pendingResultCallback;
    /**
     * Null until configureFlutterEngine runs; onBackPressed checks for null and falls back to the
     * system default.
     */
    public MethodChannel navigationChannel;
    /**
     * Null until configureFlutterEngine runs; onNewIntent checks for null and stores the text
     * instead.
     */
    public MethodChannel sharedTextChannel;
    /**
     * Latest shared text not yet delivered; a newer intent that arrives before the channel exists
     * overwrites it.
     */
    public String pendingSharedText;
    /**
     * Read by both intent builders and passed to the copy task: 1 gives a single-item picker with
     * no EXTRA_ALLOW_MULTIPLE, 0 asks for the picker's maximum, and any other value is the
     * multi-select limit.
     */
    public int selectionLimit = 1;

    /**
     * The start: registers the app's channels on the engine's messenger and keeps the launch
     * intent's shared text until getInitialText asks for it.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        BinaryMessenger messenger = flutterEngine.getDartExecutor();
        navigationChannel = new MethodChannel(messenger, "app/navigation");
        sharedTextChannel = new MethodChannel(messenger, "app/shared_text");
        // Read here because the launch intent is already set when the engine is configured; later
        // intents go through onNewIntent.
        pendingSharedText = extractSharedText(getIntent());
        String[] handlerChannels = {"app/vpn", "app/media", "app/notifications", "app/share", "app/initial_text",
                "app/gallery", "app/album_upload", "app/url", "app/phone", "app/video_editor"};
        // Each handler gets its channel's index in this array as its id, so reordering or
        // inserting names changes the id that every later channel passes to NativeCallHandler.
        for (int id = 0; id < handlerChannels.length; id++) {
            new MethodChannel(messenger, handlerChannels[id]).setMethodCallHandler(new NativeCallHandler(this, id));
        }
        // Calls on this channel are handed to the background upload worker's executor instead of
        // running on the platform thread.
        new MethodChannel(messenger, "app/background_uploads").setMethodCallHandler((call, result) ->
                BackgroundUploadWorker.executor.execute(new TaskDispatcher(call, getApplicationContext(), result, 21)));
    }

    /** Answers the duration of a local media file in seconds, or null, on the main thread. */
    public final void durationMs(String source, Result result) {
        new TaskDispatcher(this, source, result, 22).run();
    }

    /**
     * Answers count JPEG frames taken at the middles of count equal parts of the duration, on the
     * main thread; a source that cannot be read answers an empty list.
     */
    public final void extractFrames(String source, double durationSeconds, int count, Result result) {
        List<byte[]> frames = new ArrayList<>();
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(source);
            for (int i = 0; i < count; i++) {
                // Sample time in microseconds at the middle of part i: with 10 seconds and count 4
                // this gives 1250000, 3750000, 6250000 and 8750000; a count of 0 or less yields no
                // frames.
                long timeUs = (long) (durationSeconds * 1_000_000L * (i + 0.5) / count);
                // OPTION_CLOSEST_SYNC takes the nearest sync frame; a null frame is skipped, so
                // the list can hold fewer than count entries.
                Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) continue;
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                frame.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
                frames.add(jpeg.toByteArray());
            }
        } catch (IOException | RuntimeException e) {
            // A failure partway through discards the frames already taken rather than answering a
            // partial list.
            frames.clear();
        }
        // The answer is posted to the UI thread, so this method can run on a worker thread.
        runOnUiThread(() -> result.success(frames));
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest launch.
        setIntent(intent);
        String sharedText = extractSharedText(intent);
        if (sharedText == null) return;
        // Once the channel exists the text is pushed at once; before that it replaces
        // pendingSharedText.
        if (sharedTextChannel != null) {
            sharedTextChannel.invokeMethod("sharedText", sharedText, null);
        } else {
            pendingSharedText = sharedText;
        }
    }

    public static String extractSharedText(Intent intent) {
        // Only ACTION_SEND with a non-null EXTRA_TEXT counts; the text is trimmed and
        // whitespace-only text gives null, so "  hi " becomes "hi" and "   " becomes null.
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) return null;
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text == null) return null;
        String value = StringsKt.trim(text.toString()).toString();
        return value.length() > 0 ? value : null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_MEDIA || pendingResultCallback == null) return;

        Result callback = pendingResultCallback;
        // Cleared before answering, so a repeated result cannot reply to the same callback twice.
        pendingResultCallback = null;
        Log.d("SHINDIGGallery", "result=" + resultCode + "; data=" + (data != null && data.getData() != null) + "; clipCount=" + (data != null && data.getClipData() != null ? data.getClipData().getItemCount() : 0));
        // Cancel or any other non-OK code answers an empty items list with selectedCount 0 instead
        // of an error.
        if (resultCode != RESULT_OK) {
            callback.success(MapsKt.mapOf(
                    new Pair("items", EmptyList.INSTANCE),
                    new Pair("selectedCount", 0)
            ));
            return;
        }

        List<Uri> uris = new ArrayList<>();
        // Multi-select returns ClipData, which is preferred; the single getData URI is used only
        // when there is no ClipData, and with neither the copy task receives an empty list.
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i : RangesKt.until(0, clipData.getItemCount())) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }

        // Copying runs off the main thread on copyExecutor; the task gets the limit, the URIs,
        // their count, this activity and the callback to answer.
        copyExecutor.execute(new MediaCopyTask(selectionLimit, uris, uris.size(), this, callback));
    }

    @Override
    public final void onBackPressed() {
        // With the channel set, back is handed to the Flutter side and the default handling does
        // not run here.
        if (navigationChannel != null) {
            navigationChannel.invokeMethod("back", null, null);
        } else {
            super.onBackPressed();
        }
    }

    /** Lets queued work finish and ends this instance's executor threads. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        executor.shutdown();
        copyExecutor.shutdown();
    }

    public final Map copyMediaToCache(Uri uri) throws IOException {
        String fileNameExtension = null;
        String displayName = null;
        // The resolver query may return null, and then the name falls back to the URI's last path
        // segment.
        try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameIndex >= 0 && cursor.moveToFirst()) displayName = cursor.getString(nameIndex);
            }
            if (displayName == null) displayName = uri.getLastPathSegment();
        }

        if (displayName != null) {
            // Only a 2 to 8 character alphanumeric suffix counts: "IMG_1.JPEG" gives "jpeg",
            // "clip.tar.gz" gives "gz", and a name with no dot gives "", which fails the pattern
            // and leaves the extension null.
            String ext = StringsKt.substringAfterLast(displayName, '.', "");
            if (Pattern.matches("[A-Za-z0-9]{2,8}", ext)) {
                fileNameExtension = ext.toLowerCase(Locale.ROOT);
            }
        }
        String extensionMime = fileNameExtension == null
                ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameExtension);
        if (extensionMime != null) extensionMime = extensionMime.toLowerCase(Locale.ROOT);

        String mediaType = getContentResolver().getType(uri);
        if (mediaType != null) mediaType = mediaType.toLowerCase(Locale.ROOT);
        Log.d("SHINDIGGallery", "mediaType=" + mediaType + "; extension=" + fileNameExtension);
        // The resolver's type wins over the one guessed from the name, and only image or video
        // types pass: a resolver type of application/octet-stream with the name clip.mp4 falls
        // through to video/mp4. If neither matches, null is returned before any file is written.
        String mimeType = ArraysKt.filterNotNull(new String[]{mediaType, extensionMime}).stream()
                .filter(value -> value.startsWith("image/") || value.startsWith("video/"))
                .findFirst()
                .orElse(null);
        if (mimeType == null) return null;

        // This extension is used only when the name gave none; an unknown MIME type falls back to
        // mp4 for video and jpg for images.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null) extension = extension.toLowerCase(Locale.ROOT);
        else extension = mimeType.startsWith("video/") ? "mp4" : "jpg";
        if (fileNameExtension == null) fileNameExtension = extension;

        // Keeps only the part after the last slash and turns each character outside letters,
        // digits, dot, underscore, space and hyphen into an underscore, so "a/b:c.jpg" becomes
        // "b_c.jpg".
        String originalName = displayName == null
                ? "media." + fileNameExtension
                : displayName.substring(displayName.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._ -]", "_");
        if (StringsKt.isBlank(originalName)) originalName = "media." + fileNameExtension;

        // The random UUID stops two picks with the same name from overwriting each other in the
        // cache.
        File outputFile = new File(getCacheDir(), "event-gallery-" + UUID.randomUUID() + "-" + originalName);
        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
            // A null stream returns before the output file is opened, so no empty file is created;
            // copy errors propagate as IOException.
            if (inputStream == null) return null;
            try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
            }
        }

        // "name" is the unsanitised display name when one is known, while the path uses the
        // cleaned one.
        return MapsKt.mapOf(
                new Pair("path", outputFile.getAbsolutePath()),
                new Pair("name", displayName != null ? displayName : outputFile.getName()),
                new Pair("mimeType", mimeType)
        );
    }

    public final Intent createPickerIntent(boolean imagesOnly) {
        // The system photo picker is used on API 33 and up, on API 30 and up with extension level
        // 2 or more, or when a system activity handles the PICK_IMAGES action.
        if (Build.VERSION.SDK_INT >= 33
                || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
                || getPackageManager().resolveActivity(new Intent("androidx.activity.result.contract.action.PICK_IMAGES"),
                        PackageManager.MATCH_DEFAULT_ONLY | PackageManager.MATCH_SYSTEM_ONLY) != null) {
            // getPickImagesMaxLimit is called only where the platform picker exists; a PICK_IMAGES
            // activity found only by resolution gets Integer.MAX_VALUE.
            int maxItems = Build.VERSION.SDK_INT >= 33
                    || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
                    ? MediaStore.getPickImagesMaxLimit()
                    : Integer.MAX_VALUE;
            DefaultTab pickerSettings = DefaultTab.PhotosTab.INSTANCE;
            // The request starts with the default media type before the chosen values are applied.
            PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
            request.setMediaType(ImageAndVideo.INSTANCE);
            // The later call replaces the earlier one, so the media type follows imagesOnly.
            request.setMediaType(imagesOnly ? ImageOnly.INSTANCE : ImageAndVideo.INSTANCE);
            request.setMaxItems(maxItems);
            request.setDefaultTab(pickerSettings);

            // A limit of 0 maps to the same maximum as maxItems, so a limit of 5 asks for up to 5
            // items and 0 asks for as many as the picker allows.
            if (selectionLimit == 1) {
                return new PickVisualMedia().createIntent(this, request.build());
            }
            return new PickMultipleVisualMedia(selectionLimit == 0
                    ? Build.VERSION.SDK_INT >= 33 || (Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2)
                    ? MediaStore.getPickImagesMaxLimit()
                    : Integer.MAX_VALUE
                    : selectionLimit).createIntent(this, request.build());
        }

        // No system photo picker: try Google Photos, then any installed gallery app.
        Intent getContentIntent = createGetContentIntent(imagesOnly);
        // Pins the GET_CONTENT intent to one gallery package and uses it only if that package
        // resolves it.
        getContentIntent.setPackage("com.google.android.apps.photos");
        if (getContentIntent.resolveActivity(getPackageManager()) != null) {
            return getContentIntent;
        }

        Intent pickIntent = new Intent(Intent.ACTION_PICK).setType("image/*");
        List<ResolveInfo> pickActivities = getPackageManager().queryIntentActivities(pickIntent, 0);
        List<Intent> galleryIntents = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pickActivities, 10));
        for (ResolveInfo resolveInfo : pickActivities) {
            Intent intent = createGetContentIntent(imagesOnly);
            intent.setType("image/*");
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            galleryIntents.add(intent);
        }
        // With no candidate, ActivityNotFoundException goes to the caller; a single candidate is
        // returned directly without a chooser.
        if (galleryIntents.isEmpty()) throw new ActivityNotFoundException("No photo gallery installed");
        if (galleryIntents.size() == 1) return galleryIntents.get(0);

        // The first candidate is the chooser's main target and the rest are offered through
        // EXTRA_INITIAL_INTENTS, so each gallery appears once.
        Intent chooser = Intent.createChooser(galleryIntents.get(0), "Выберите галерею");
        chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                galleryIntents.subList(1, galleryIntents.size()).toArray(new Intent[0])
        );
        return chooser;
    }

    public final Intent createGetContentIntent(boolean imagesOnly) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(imagesOnly ? "image/*" : "*/*");
        intent.putExtra(
                Intent.EXTRA_MIME_TYPES,
                imagesOnly ? new String[]{"image/*"} : new String[]{"image/*", "video/*"}
        );
        // Any limit other than 1, including 0, allows multiple selection; the exact count is not
        // passed in this intent.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionLimit != 1);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        // CATEGORY_OPENABLE asks for URIs that can be read as streams, which copyMediaToCache does
        // through openInputStream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
