// Stand-in for a camera library's scheduled reopen holder (library internal under a lifecycle name, not served).
package androidx.lifecycle;

public class M_2 {
    public boolean T;
    public Object V;
}
