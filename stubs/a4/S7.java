// Stand-in for the emoji font provider lookup; no font provider is installed here, so there is none (library internal, not served).
package a4;

public final class S7 {
    public static n0.o_2 a(Object context) {
        return null;
    }
}
