// Stand-in for an analytics collector (library internal, not served).
package F0;

public class e {
    public s.P_2 V;
    public E0.G_2 Y;

    public a_2 M() {
        return new a_2();
    }

    public a_2 J(U0.H_2 periodId) {
        return new a_2();
    }

    public void N(a_2 eventTime, int eventId, Object event) {}
}
