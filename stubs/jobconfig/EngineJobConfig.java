// Stand-in for an image loader's engine job settings (library internal, not served).
package jobconfig;

public class EngineJobConfig {
    public Object diskCacheExecutor;
    public Object sourceExecutor;
    public Object unlimitedExecutor;
    public Object animationExecutor;
    public Object jobListener;
    public Object resourceListener;
    public Object pool;
}
