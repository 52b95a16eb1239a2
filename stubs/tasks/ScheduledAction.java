// Stand-in for a library's scheduled action (library internal, not served).
package tasks;

public interface ScheduledAction {
    void execute();
}
