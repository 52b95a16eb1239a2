// Stand-in for an export session (library internal, not served): the same type as app.media.o0_2.
package N1;

public class o0_2 extends app.media.o0_2 {}
