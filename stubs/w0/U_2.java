// Stand-in for a media timeline (library internal, not served).
package w0;

public class U_2 {}
