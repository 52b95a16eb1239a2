// Stand-in for a camera library's capture request (library internal, not served).
package capture;

public class Request {
}
