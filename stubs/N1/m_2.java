// Stand-in for a composition (library internal, not served): the same type as app.media.m_2.
package N1;

public class m_2 extends app.media.m_2 {}
