// Stand-in for an item whose state can be saved under a key (library internal, not served).
package Q0;

public interface e {
    I_2 J();

    int k();
}
