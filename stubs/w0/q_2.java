// Stand-in for a media format (library internal, not served).
package w0;

public class q_2 {}
