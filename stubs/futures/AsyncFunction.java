// Stand-in for a futures library's async function (library internal, not served).
package futures;

import concurrent.PendingResult;

public interface AsyncFunction {
    PendingResult apply(Object input);
}
