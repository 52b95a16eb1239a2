// Stand-in for an RTSP unsupported-transport exception (library internal, not served).
package Q0;

public class u_2 extends C2.e {
    public u_2(String message) {
        super(message);
    }
}
