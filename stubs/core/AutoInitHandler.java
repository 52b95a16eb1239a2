// Stand-in for a messaging library's auto-init event handler (library internal, not served).
package core;

public class AutoInitHandler {
    public AutoInitState owner;
}
