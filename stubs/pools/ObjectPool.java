// Stand-in for an object pool (library internal, not served).
package pools;

public interface ObjectPool {
}
