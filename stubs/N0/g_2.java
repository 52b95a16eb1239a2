// Stand-in for a gate with its lock (library internal, not served).
package N0;

public class g_2 {
    public final Object a = new Object();

    public void b() {}
}
