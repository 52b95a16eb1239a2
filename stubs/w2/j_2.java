// Stand-in for a work id (library internal, not served).
package w2;

public class j_2 {
    public final String a;

    public j_2(String id) {
        a = id;
    }
}
