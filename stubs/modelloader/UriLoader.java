// Stand-in for an image loader's Uri model loader (library internal, not served).
package modelloader;

public class UriLoader implements ModelLoader {
    public final FetcherFactory factory;

    public UriLoader(FetcherFactory factory) {
        this.factory = factory;
    }
}
