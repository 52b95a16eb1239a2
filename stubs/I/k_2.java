// Stand-in for a camera use-case value (library internal, not served).
package I;

public class k_2 {}
