// Stand-in for an image decoder's callback (library internal, not served).
package imagedecoding;

public interface DecodeCallback {
}
