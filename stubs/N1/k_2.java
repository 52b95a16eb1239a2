// Stand-in for an input's names (library internal, not served): the same type as app.media.k_2.
package N1;

public class k_2 extends app.media.k_2 {}
