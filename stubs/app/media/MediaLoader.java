// Stand-in for a media library's asset loader interface (library internal, not served).
package app.media;

import collect.FixedMap;
import progress.ProgressState;

public interface MediaLoader {
    FixedMap getNames();

    int getProgress(ProgressState progress);

    void release();

    void start();
}
