// Stand-in for a media library's format builder (library internal, not served).
package format;

public final class FormatBuilder {
    public String mimeType;
    public int sampleRate, channelCount, encoding;
}
