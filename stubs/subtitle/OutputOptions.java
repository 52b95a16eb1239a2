// Stand-in for a subtitle parser's output options (library internal, not served).
package subtitle;

public class OutputOptions {
}
