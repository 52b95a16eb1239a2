// Stand-in for an embedding's task queue options (library internal, not served).
package messenger;

public class QueueOptions {
}
