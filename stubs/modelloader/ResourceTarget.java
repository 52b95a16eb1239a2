// Stand-in for an image loader's resource target kind (library internal, not served).
package modelloader;

public enum ResourceTarget {
    DEFAULT
}
