// Stand-in for an app's data-collection setting (library internal, not served).
package K4;

public class a_2 {
    public boolean d;
}
