// Stand-in for an analytics event holding its values (library internal, not served).
package A;

public class d_2 {
    public d_2(F0.a_2 eventTime, Object value, int kind) {}
}
