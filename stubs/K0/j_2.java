// Stand-in for a media source entry (library internal, not served).
package K0;

public class j_2 {
    public Object e0;
}
