// Stand-in for a work stop reason (library internal, not served).
package n2;

public class l_2 {}
