// Stand-in for the RTSP message helpers: line patterns, method names and header values (library internal, not served).
package Q0;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class B_2 {
    public static final Pattern a = Pattern.compile("([A-Z_]+) (.+) RTSP/1\\.0");
    public static final Pattern b = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    public static final String h = "\r\n";
    private static final List<String> METHODS = Arrays.asList("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE",
            "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");

    public static int a(String method) {
        return METHODS.indexOf(method) + 1;
    }

    public static String g(int method) {
        return METHODS.get(method - 1);
    }

    public static List<Integer> b(String publicHeader) {
        ArrayList<Integer> methods = new ArrayList<>();
        if (publicHeader != null) {
            for (String name : publicHeader.split(",")) methods.add(a(name.trim()));
        }
        return methods;
    }

    public static D0.k0_2 c(String sessionHeader) {
        String[] parts = sessionHeader.split(";", 2);
        long timeoutMs = 60000;
        if (parts.length > 1 && parts[1].trim().startsWith("timeout=")) {
            timeoutMs = Long.parseLong(parts[1].trim().substring(8)) * 1000;
        }
        return new D0.k0_2(parts[0], timeoutMs);
    }

    /**
     * The credentials here hold no user name or password, only the fact that user info exists.
     */
    public static A_2 d(Uri uri) {
        return uri.getUserInfo() == null ? null : new A_2();
    }

    /**
     * Only the scheme survives (Digest 2, else 1); the realm and nonce are dropped.
     */
    public static Challenge e(String header) {
        return new Challenge(header.startsWith("Digest") ? 2 : 1);
    }

    public static final class Challenge {
        public final int a;

        Challenge(int a) {
            this.a = a;
        }
    }
}
