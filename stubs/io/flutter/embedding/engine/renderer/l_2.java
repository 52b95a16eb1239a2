// Stand-in for Flutter's renderer: a and g add and remove a UI display listener.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    public final List<Object> listeners = new ArrayList<>();

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void g(Object listener) {
        listeners.remove(listener);
    }
}
