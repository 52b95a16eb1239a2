// Stand-in for an image loader's engine job listener (library internal, not served).
package engine;

public interface JobListener {
}
