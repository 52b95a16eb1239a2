// Stand-in for an image loader's executor (library internal, not served).
package executors;

public class TaskExecutor {
}
