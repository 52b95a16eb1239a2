// Stand-in for an image loader's cached model loader (library internal, not served).
package modelloader;

public class CachedModelLoader implements ModelLoader {
    public final ModelCache cache;

    public CachedModelLoader(int kind, ModelCache cache) {
        this.cache = cache;
    }
}
