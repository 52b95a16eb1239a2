// Stand-in for a transport critical section storing an event (library internal, not served).
package B3;

public class g_2 {
    public g_2(z3.a_2 scheduler, u3.i_2 context, u3.h event) {}
}
