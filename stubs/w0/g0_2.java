// Stand-in for a video frame update (library internal, not served).
package w0;

public class g0_2 {}
