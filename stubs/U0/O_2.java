// Stand-in for a transport schedule callback (library internal, not served).
package U0;

public class O_2 {}
