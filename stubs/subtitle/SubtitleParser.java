// Stand-in for a player's subtitle parser (library internal, not served).
package subtitle;

public interface SubtitleParser {
    void parse(byte[] data, int offset, int length, OutputOptions options, common.Consumer output);

    int getCueReplacementBehavior();
}
