// Stand-in for a player's video size (library internal, not served).
package media;

public class VideoSize {
}
