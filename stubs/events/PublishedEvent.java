// Stand-in for a messaging library's published event (library internal, not served).
package events;

public class PublishedEvent {
}
