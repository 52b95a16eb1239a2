// Stand-in for a media library's timeout holder (library internal, not served).
package app.media;

public class TimeoutHolder {
}
