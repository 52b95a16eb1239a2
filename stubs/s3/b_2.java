// Stand-in for a transport backend that decorates events; nothing is added here (library internal, not served).
package s3;

public class b_2 implements v3.g_2 {
    public u3.h a(u3.h event) {
        return event;
    }
}
