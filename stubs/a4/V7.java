// Stand-in for an emoji metadata load callback (library internal, not served).
package a4;

public class V7 {
    public void a(Throwable error) {}
}
