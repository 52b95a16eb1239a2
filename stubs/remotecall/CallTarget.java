// Stand-in for a remote call's target (library internal, not served).
package remotecall;

public class CallTarget {
}
