// Stand-in for a joiner of lines with a separator (library internal, not served).
package A0;

import java.util.List;

public class a_2 {
    private final String separator;

    public a_2(String separator, int unused) {
        this.separator = separator;
    }

    public String b(List<String> parts) {
        return String.join(separator, parts);
    }
}
