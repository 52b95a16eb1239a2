// Stand-in for an export session's input callback (library internal, not served): the same type as app.media.u0_2.
package N1;

public class u0_2 extends app.media.u0_2 {}
