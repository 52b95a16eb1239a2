// Stand-in for a work runner holding its work's id (library internal, not served).
package o2;

public class D_2 {
    public final String a;

    public D_2(String workId) {
        a = workId;
    }
}
