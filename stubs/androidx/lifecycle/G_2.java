// Stand-in for the process lifecycle owner (lifecycle-process is not served): its counters, sent flags and registry.
package androidx.lifecycle;

public class G_2 implements LifecycleOwner {
    public int S, T;
    public boolean U, V;
    public final LifecycleRegistry X = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return X;
    }
}
