// Stand-in for a messaging library's store (library internal, not served).
package messaging;

public class MessagingStore {
}
