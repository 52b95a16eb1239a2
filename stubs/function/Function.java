// Stand-in for a futures library's function (library internal, not served).
package function;

public interface Function {
    Object apply(Object input);
}
