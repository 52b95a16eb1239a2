// Stand-in for a transport backend (library internal, not served).
package v3;

public interface g_2 {}
