// Stand-in for a messaging core plugin (library internal, not served).
package X5;

public class c_2 {
    public static f_2 c(Object options) {
        return new f_2();
    }
}
