// Stand-in for a string builder helper (library internal, not served).
package strings;

public final class Builders {
    public static String finish(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
