// Stand-in for an image loader's pooled-object factory (library internal, not served).
package suppliers;

public interface Supplier {
    Object create();
}
