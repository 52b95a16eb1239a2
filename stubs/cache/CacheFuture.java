// Stand-in for a library's listenable future (library internal, not served).
package cache;

import java.util.concurrent.Future;

public interface CacheFuture extends Future<Object> {
}
