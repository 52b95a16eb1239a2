// Stand-in for a named app instance: instances by name, deleted on request (library internal, not served).
package q4;

import java.util.HashMap;

public class f_2 {
    private static final HashMap<String, f_2> INSTANCES = new HashMap<>();
    public final String b;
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
