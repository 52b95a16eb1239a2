// Stand-in for a messaging library's auto-init state (library internal, not served).
package core;

public class AutoInitState {
    public boolean enabled;
    public Object messaging;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean e() {
        return isEnabled();
    }
}
