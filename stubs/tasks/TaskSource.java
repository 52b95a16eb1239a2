// Stand-in for a task completion source (library internal, not served).
package tasks;

public class TaskSource {
    public void setResult(Object result) {
    }
}
