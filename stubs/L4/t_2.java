// Stand-in for a task body that gives a result or throws (library internal, not served).
package L4;

public interface t_2 {
    Object a() throws Exception;
}
