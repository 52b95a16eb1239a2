// Stand-in for a composition of sequences, also its own builder (library internal, not served); N1.m_2 is the same type.
package app.media;

import java.util.List;

import k4.Q_2;

public class m_2 {
    public Q_2 b = new Q_2();

    public m_2 b() {
        N1.m_2 copy = new N1.m_2();
        copy.b = b;
        return copy;
    }

    public void c(List<?> sequences) {
        b = Q_2.k(sequences);
    }

    public void a() {}
}
