// Stand-in for a small posted job chosen by kind (library internal, not served).
package w2;

public class c_2 {
    public final int type;
    public final Object target;
    public final Object argument;

    public c_2(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    public static void D(Object target, app.tasks.d_2 argument) {}
}
