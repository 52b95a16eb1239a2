// Stand-in for a media period id (library internal, not served).
package U0;

public class H_2 {}
