// Stand-in for a serial executor that counts how often it moves to its next command (library internal, not served).
package S1;

public class A_2 {
    public int calls;

    public void a() {
        calls++;
    }
}
