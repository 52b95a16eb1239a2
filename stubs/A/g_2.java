// Stand-in for a small posted job chosen by kind (library internal, not served).
package A;

public class g_2 implements Runnable {
    public g_2(int kind, Object target) {}

    @Override
    public void run() {}
}
