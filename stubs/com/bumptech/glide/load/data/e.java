// Stand-in for an image loader's data fetcher (library internal, not served).
package com.bumptech.glide.load.data;

public interface e {
}
