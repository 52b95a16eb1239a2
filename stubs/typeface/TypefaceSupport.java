// Stand-in for a core library's typeface helper (library internal, not served): its implementation makes a typeface from the font file.
package typeface;

import android.graphics.Typeface;

import util.TypefaceFactory;

public final class TypefaceSupport {
    public static TypefaceFactory impl = (context, fonts, style) -> Typeface.createFromFile(fonts[0].uri.getPath());
}
