/*
 * Tests of DispatchTask, which performs a different action depending on the integer it is built
 * with and the object it is given. The muxer watchdog case checks that a timeout is reported to
 * the listener as a TransformError. The camera case checks that a pending config-and-close is
 * settled according to the camera's state. The request queue case checks that the pending request
 * is submitted only once.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import camera.CameraController;
import camera.CameraState;
import capture.Request;
import capture.RequestQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    @Test
    public void watchdogTimeoutReachesTheListenerAsError7002() {
        MuxerHolder holder = new MuxerHolder();
        holder.watchdog = new MuxerWatchdog();
        holder.watchdog.timeoutMs = 5000;
        List<TransformError> errors = new ArrayList<>();
        holder.watchdog.listener = errors::add;
        // Kind 3 on a holder with a watchdog reports a single error with code 7002, whose cause
        // names the 5000 ms timeout.
        new DispatchTask(3, holder).run();
        assertEquals(1, errors.size());
        assertEquals(7002, errors.get(0).errorCode);
        assertTrue(errors.get(0).getCause().getMessage().contains("in the last 5000 milliseconds"));
    }

    /**
     * Runs kind 18 on a camera in the given state, checks that the pending flag was cleared, and
     * returns the last call the camera recorded.
     */
    private static String configAndCloseDone(CameraState state, int errorCode) {
        CameraController camera = new CameraController();
        camera.state = state;
        camera.errorCode = errorCode;
        camera.configAndClosePending = true;
        new DispatchTask(18, camera).run();
        assertFalse(camera.configAndClosePending);
        return camera.calls.get(camera.calls.size() - 1);
    }

    @Test
    public void configAndCloseFinishesTheCloseOrReopensByCameraState() {
        assertEquals("finishClose", configAndCloseDone(CameraState.CLOSING, 0));
        assertEquals("finishClose", configAndCloseDone(CameraState.RELEASING, 0));
        // In the reopening state, error code 0 tries to open again, while a nonzero code schedules
        // a reopen.
        assertEquals("tryOpen false", configAndCloseDone(CameraState.REOPENING, 0));
        assertEquals("scheduleReopen", configAndCloseDone(CameraState.REOPENING, 4));
        // Any other state ends with this message as the last call.
        assertEquals("OpenCameraConfigAndClose finished while in state: OPENED",
                configAndCloseDone(CameraState.OPENED, 0));

        CameraController releasing = new CameraController();
        releasing.state = CameraState.CLOSING;
        releasing.releasingSurfaces.add(new Object());
        // While surfaces are still releasing, the close throws IllegalStateException and
        // finishClose is never reached.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(18, releasing).run());
        assertFalse(releasing.calls.contains("finishClose"));
    }

    @Test
    public void requestQueueSubmitsItsPendingRequestOnce() {
        RequestQueue queue = new RequestQueue();
        Request request = new Request();
        queue.pendingRequest = request;
        queue.scheduledTask = new Object();
        // Kind 99 runs on a queue; running it twice shows that the second run finds nothing
        // pending and submits nothing.
        DispatchTask task = new DispatchTask(99, queue);
        task.run();
        task.run();
        assertEquals(Arrays.asList(request), queue.submitted);
        assertNull(queue.pendingRequest);
        assertNull(queue.scheduledTask);
    }
}
