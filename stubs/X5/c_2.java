// Stand-in for a messaging core plugin (library internal, not served).
package X5;

import java.util.HashMap;

public class c_2 {
    public static final HashMap<Object, Object> U = new HashMap<>();

    public static f_2 c(Object options) {
        return new f_2();
    }
}
