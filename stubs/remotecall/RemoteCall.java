// Stand-in for a remote service call (library internal, not served).
package remotecall;

public interface RemoteCall {
    void accept(Object client, Object source);
}
