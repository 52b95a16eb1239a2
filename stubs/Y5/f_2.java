// Stand-in for a messaging plugin (library internal, not served).
package Y5;

public class f_2 {}
