// Stand-in for an emoji library's metadata load callback (library internal, not served).
package util;

import core.EmojiMetadata;

public interface LoadCallback {
    void onLoaded(EmojiMetadata metadata);

    void onFailed(Throwable error);
}
