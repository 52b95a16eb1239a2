// Stand-in for a transport event store's database helper (library internal, not served).
package eventstore;

import android.content.Context;

public class EventDatabase {
    public static final int SCHEMA_VERSION = 1;

    public final Context context;
    public final String name;

    public EventDatabase(int version, Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
