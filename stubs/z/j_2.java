// Stand-in for a surface request's result (library internal, not served).
package z;

public class j_2 {}
