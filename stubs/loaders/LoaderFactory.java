// Stand-in for a media library's asset loader factory (library internal, not served).
package loaders;

import android.os.Looper;

import app.media.MediaLoader;
import app.media.SequenceItem;
import app.media.SequenceLoader;

public interface LoaderFactory {
    MediaLoader createLoader(SequenceItem item, Looper looper, SequenceLoader listener, Object settings);
}
