// Stand-in for a font library's file mapper (library internal, not served): maps a font file read-only, null when it can't.
package util;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFileMapper {
    public static MappedByteBuffer map(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            FileChannel channel = ((FileInputStream) in).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
