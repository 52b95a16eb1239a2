// Stand-in for a holder of a player (library internal, not served).
package app.tasks;

public class B_2 {
    public G_2 a;
}
