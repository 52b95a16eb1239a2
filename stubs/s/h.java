// Stand-in for a camera request listener (library internal, not served).
package s;

public class h {}
