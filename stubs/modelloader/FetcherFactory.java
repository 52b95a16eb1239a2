// Stand-in for an image loader's Uri fetcher factory (library internal, not served).
package modelloader;

import android.net.Uri;

public interface FetcherFactory {
    com.bumptech.glide.load.data.e buildFetcher(Uri uri);
}
