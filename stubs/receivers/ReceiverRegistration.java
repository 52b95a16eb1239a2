// Stand-in for a player's receiver registration (library internal, not served).
package receivers;

public class ReceiverRegistration {
    public Object context;
    public Object receiver;
}
