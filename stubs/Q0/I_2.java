// Stand-in for an item's saved state (library internal, not served).
package Q0;

public class I_2 {}
