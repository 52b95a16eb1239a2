package com.talralio.app;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uploadserver.UploadServer;

/** The started app, WorkManager's test driver and the upload server, for the upload tests. */
public abstract class UploadTestBase {
    protected UploadServer server;
    protected MainActivity activity;

    @Before
    public void start() throws Exception {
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
        WorkManagerTestInitHelper.getTestDriver(activity).setAllConstraintsMet(workId);
        WorkManager workManager = WorkManager.getInstance(activity);
        for (int i = 0; i < 600 && !workManager.getWorkInfoById(workId).get().getState().isFinished(); i++) Thread.sleep(50);
    }
}
