// Stand-in for a queued item (library internal, not served).
package r5;

public class d_2 {}
