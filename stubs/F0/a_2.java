// Stand-in for an analytics event time (library internal, not served).
package F0;

public class a_2 {}
