// Stand-in for waiting on a task's result (library internal, not served).
package a4;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class a7 {
    public static Object a(Future<?> task) throws ExecutionException, InterruptedException {
        return task.get();
    }
}
