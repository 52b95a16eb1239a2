// Stand-in for an image loader's engine job factory (library internal, not served).
package engine;

import executors.TaskExecutor;
import pools.ObjectPool;

public class EngineJobFactory {
    public static final Object POOL_FACTORY = new Object();

    public EngineJobFactory(TaskExecutor diskCacheExecutor, TaskExecutor sourceExecutor, TaskExecutor unlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, JobListener resourceListener, ObjectPool pool) {
    }
}
