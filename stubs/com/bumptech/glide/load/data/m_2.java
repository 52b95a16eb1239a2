// Stand-in for an image loader's content Uri fetcher (library internal, not served).
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

public class m_2 implements e {
    public m_2(int kind, Uri uri, ContentResolver resolver) {
    }
}
