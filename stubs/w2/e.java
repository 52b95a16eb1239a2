// Stand-in for a media format value (library internal, not served).
package w2;

public class e {}
