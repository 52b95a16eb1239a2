// Stand-in for a player's analytics collector holder (library internal, not served).
package E0;

public class a0_2 {
    public F0.e c;
}
