// Stand-in for an empty-list marker type (library internal, not served).
package k4;

public class G_2 {}
