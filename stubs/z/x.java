// Stand-in for a camera capture request (library internal, not served).
package z;

public class x {}
