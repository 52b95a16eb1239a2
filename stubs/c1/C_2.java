// Stand-in for a media event (library internal, not served).
package c1;

public class C_2 {}
