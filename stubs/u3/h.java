// Stand-in for a transport event (library internal, not served).
package u3;

public class h {}
