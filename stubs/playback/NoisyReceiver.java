// Stand-in for a player's becoming-noisy receiver (library internal, not served).
package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoisyReceiver extends BroadcastReceiver {
    public Controller controller;
    public Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public static class Controller {
        public boolean active;
    }

    public static class Listener {
        public Player player;
    }

    public interface Player {
        void updatePlayback(int reason, boolean playWhenReady);
    }
}
