// Stand-in for a dependency-injection provider (library internal, not served).
package inject;

public interface Provider {
    Object get();
}
