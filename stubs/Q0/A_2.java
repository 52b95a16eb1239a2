// Stand-in for RTSP credentials taken from a URI (library internal, not served).
package Q0;

public final class A_2 {}
