// Stand-in for an image loader's model cache (library internal, not served).
package modelloader;

public class ModelCache {
    public ModelCache(int size) {
    }
}
