// Stand-in for a player's audio format (library internal, not served).
package media;

public class AudioFormatInfo {
    public Object attributes;
}
