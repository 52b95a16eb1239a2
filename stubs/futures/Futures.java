// Stand-in for a futures library's helpers (library internal, not served).
package futures;

import concurrent.PendingResult;

public final class Futures {
    public static PendingResult immediate(Object value) {
        return new PendingResult(value);
    }
}
