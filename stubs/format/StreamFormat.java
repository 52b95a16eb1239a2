// Stand-in for a media library's stream format (library internal, not served): built from a FormatBuilder.
package format;

public final class StreamFormat {
    public final String mimeType;

    public StreamFormat(FormatBuilder builder) {
        this.mimeType = builder.mimeType;
    }
}
