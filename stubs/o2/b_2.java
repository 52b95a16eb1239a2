// Stand-in for a work execution listener (library internal, not served).
package o2;

public interface b_2 {
    void b(w2.j_2 id, boolean reschedule);
}
