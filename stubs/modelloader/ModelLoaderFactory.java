// Stand-in for an image loader's model loader factory (library internal, not served).
package modelloader;

public interface ModelLoaderFactory {
    ModelLoader build(MultiModelLoaderFactory factory);
}
