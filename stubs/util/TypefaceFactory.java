// Stand-in for a core library's typeface implementation (library internal, not served).
package util;

import android.content.Context;
import android.graphics.Typeface;

import fonts.FontResult;

public interface TypefaceFactory {
    Typeface createFromFonts(Context context, FontResult[] fonts, int style);
}
