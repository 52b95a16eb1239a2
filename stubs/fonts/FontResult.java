// Stand-in for a font library's fetched font info (library internal, not served): its file and result code.
package fonts;

import android.net.Uri;

public class FontResult {
    public Uri uri;
    public int resultCode;
}
