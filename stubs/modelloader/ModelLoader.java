// Stand-in for an image loader's model loader (library internal, not served).
package modelloader;

public interface ModelLoader {
}
