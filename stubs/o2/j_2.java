// Stand-in for a work start token (library internal, not served).
package o2;

public class j_2 {}
