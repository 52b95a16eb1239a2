// Stand-in for an app's options message (library internal, not served).
package X5;

public class f_2 {}
