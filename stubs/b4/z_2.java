// Stand-in for the work id of a work's spec (library internal, not served).
package b4;

public final class z_2 {
    public static w2.j_2 a(String workId) {
        return new w2.j_2(workId);
    }
}
