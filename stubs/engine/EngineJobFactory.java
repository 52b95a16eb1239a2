// Stand-in for an image loader's engine job factory (library internal, not served).
package engine;

import executors.TaskExecutor;
import pools.ObjectPool;

public class EngineJobFactory {
    public EngineJobFactory(TaskExecutor diskCacheExecutor, TaskExecutor sourceExecutor, TaskExecutor unlimitedExecutor,
            TaskExecutor animationExecutor, JobListener jobListener, JobListener resourceListener, ObjectPool pool) {
    }
}
