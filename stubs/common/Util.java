// Stand-in for a player's device facts (library internal, not served).
package common;

import android.os.Build;

public final class Util {
    public static final String DEVICE = Build.DEVICE;
}
