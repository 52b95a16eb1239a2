// Stand-in for an image decoder's header listener (library internal, not served).
package imagedecoding;

import android.graphics.ImageDecoder;

public class HeaderListener implements ImageDecoder.OnHeaderDecodedListener {
    public HeaderListener(Object owner) {
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    }
}
