// Stand-in for an emoji library's font provider helper (library internal, not served).
package config;

public class FontHelper {
}
