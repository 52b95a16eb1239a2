// Stand-in for the lookup of the device's emoji font provider (library internal, not served): a content
// provider of a system app that answers the emoji-font action; with none, there is no config.
package a4;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

public final class S7 {
    public static n0.o_2 a(Object context) {
        Intent action = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : ((Context) context).getPackageManager().queryIntentContentProviders(action, 0)) {
            if (info.providerInfo != null && (info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                n0.o_2 config = new n0.o_2();
                config.a = new n0.n_2();
                return config;
            }
        }
        return null;
    }
}
