// Stand-in for a named app instance: instances by name, deleted on request (library internal, not served).
package q4;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

public class f_2 {
    private static final HashMap<String, f_2> INSTANCES = new HashMap<>();
    public final String b;
    public Object c;
    public final AtomicReference<Object> g = new AtomicReference<>(new K4.a_2());
    private boolean deleted;

    public f_2(String name) {
        b = name;
        INSTANCES.put(name, this);
    }

    public static f_2 e(String name) {
        f_2 app = INSTANCES.get(name.trim());
        if (app == null) throw new IllegalStateException("No app named " + name);
        return app;
    }

    public void a() {
        if (deleted) throw new IllegalStateException("App " + b + " was deleted");
    }

    public void b() {
        deleted = true;
        INSTANCES.remove(b);
    }
}
