// Stand-in for an embedding's binary messenger (library internal, not served).
package messenger;

import java.nio.ByteBuffer;

import taskqueue.TaskQueue;

public interface Messenger {
    void send(String channel, ByteBuffer message, Reply reply);

    void sendMessage(String channel, ByteBuffer message);

    void setMessageHandler(String channel, MessageHandler handler);

    void setQueuedMessageHandler(String channel, MessageHandler handler, TaskQueue queue);

    TaskQueue open(QueueOptions options);
}
