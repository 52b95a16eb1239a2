// Stand-in for a video size (library internal, not served).
package w0;

public class o0_2 {}
