// Stand-in for a media library's export error listener (library internal, not served).
package app.media;

public interface ErrorListener {
    void onError(TransformError error);
}
