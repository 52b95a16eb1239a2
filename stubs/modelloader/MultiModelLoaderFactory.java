// Stand-in for an image loader's model loader registry (library internal, not served).
package modelloader;

public class MultiModelLoaderFactory {
}
