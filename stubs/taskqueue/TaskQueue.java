// Stand-in for an embedding's background task queue (library internal, not served).
package taskqueue;

public class TaskQueue {
}
