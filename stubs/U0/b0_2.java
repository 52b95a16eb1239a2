// Stand-in for a receiver of a media event (library internal, not served).
package U0;

public class b0_2 {
    public void E(c1.C_2 event) {}
}
