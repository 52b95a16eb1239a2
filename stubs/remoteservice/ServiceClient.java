// Stand-in for a remote service client (library internal, not served).
package remoteservice;

public class ServiceClient {
    public Object service;

    public Object getService() {
        return service;
    }
}
