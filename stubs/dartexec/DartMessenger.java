// Stand-in for an embedding's Dart messenger: it keeps handlers by channel and records sends (library internal, not served).
package dartexec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messenger.MessageHandler;
import messenger.QueueOptions;
import messenger.Reply;
import taskqueue.TaskQueue;

public class DartMessenger {
    public final Map<String, MessageHandler> handlers = new HashMap<>();
    public final Map<String, TaskQueue> queues = new HashMap<>();
    public final List<String> sent = new ArrayList<>();

    public void send(String channel, ByteBuffer message, Reply reply) {
        sent.add(channel);
    }

    public void setQueuedMessageHandler(String channel, MessageHandler handler, TaskQueue queue) {
        handlers.put(channel, handler);
        queues.put(channel, queue);
    }

    public TaskQueue open(QueueOptions options) {
        return new TaskQueue();
    }
}
