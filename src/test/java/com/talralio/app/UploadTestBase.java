/*
 * Shared setup for the upload tests. Before each test it installs WorkManager's test build with a
 * SynchronousExecutor, starts an UploadServer given "secret", then builds MainActivity; the server
 * is stopped after each test. WorkManager is set up first so that anything the activity enqueues
 * while starting goes to the test instance. Subclasses use runWork to release a work item's
 * constraints and wait for it, and networkUp to fire ConnectivityManager callbacks the app
 * registered.
 */
package com.talralio.app;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import uploadserver.UploadServer;

/** The started app, WorkManager's test driver and the upload server, for the upload tests. */
public abstract class UploadTestBase {
    protected UploadServer server;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
        // SynchronousExecutor runs WorkManager's internal tasks on the calling thread, so
        // enqueueing and state changes happen without background threads.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        server = UploadServer.start("secret");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets the work's network constraint be met and waits (up to 30 s) until it finished. */
    protected void runWork(UUID workId) throws Exception {
        // Marks every constraint of this work met, which lets the test driver run it. The wait
        // covers a worker that finishes off the calling thread.
        WorkManagerTestInitHelper.getTestDriver(activity).setAllConstraintsMet(workId);
        awaitWork(workId);
    }

    /**
     * Tells the network callbacks that the default network is up and validated, as a device does;
     * Robolectric does not.
     */
    protected void networkUp() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        // Capabilities with INTERNET and VALIDATED are attached to the active network, so code
        // that queries them sees a usable network.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        // Every registered callback gets onAvailable and then onCapabilitiesChanged, in that
        // order, whatever request it was registered with.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /** Waits (up to 30 s), running the main thread's tasks, until the work finished. */
    protected void awaitWork(UUID workId) throws Exception {
        WorkManager workManager = WorkManager.getInstance(activity);
        // 600 rounds of 50 ms give 30 s, and get() blocks on the info's future. On timeout the
        // loop ends without failing, so the caller's own checks must catch work that has not
        // finished.
        for (int i = 0; i < 600 && !workManager.getWorkInfoById(workId).get().getState().isFinished(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
