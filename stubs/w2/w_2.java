// Stand-in for a holder of an owner and a list builder, also a connection that keeps the events it is given (library internal, not served).
package w2;

import java.util.ArrayList;

public class w_2 {
    public Object T = new k4.O_2(4);
    public Object U;
    public final ArrayList<Object> events = new ArrayList<>();

    public w_2(Object owner) {
        U = owner;
    }

    public void u(Object event) {
        events.add(event);
    }

    public void w() {}
}
