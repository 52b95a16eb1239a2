/*
 * Checks a runnable whose first constructor argument picks its job. Kind 11 hands RTSP message
 * lines to a session through a connection wrapper. Other kinds cover surface counting, supplier
 * callbacks, serial commands, app deletion and surface termination. setUp links sender and session
 * to each other before each test. pending registers an outstanding request under a CSeq, and
 * receive then delivers the lines that answer it. Assertions read what the session, sender and
 * listener record.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import androidx.camera.core.impl.M_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * These fields are rebuilt for every test because JUnit makes a new instance per test method,
     * so no test sees another's session state.
     */
    private final Q0.m_2 session = new Q0.m_2();
    private final E2.o_2 sender = new E2.o_2(0, 0);
    private final H0.g_2 listener = new H0.g_2();

    @Before
    public void setUp() {
        // The two-way link lets a reply handled by the session produce a follow-up request, which
        // the tests then find in sender.sent.
        sender.U = session;
        session.Y = sender;
        session.S = listener;
        session.T = new Q0.r_2();
        session.U = "agent";
        // This is the URI that the redirect test later expects to be replaced.
        session.Z = Uri.parse("rtsp://host/a");
    }

    /**
     * Runs kind 11 synchronously on the test thread, so effects are visible as soon as it returns.
     * The lines form one message: start line, headers, a blank line, then any body lines.
     */
    private void receive(String... lines) {
        new TaskRunnable(11, new w2.w_2(session), new k4.Q_2(Arrays.asList(lines))).run();
    }

    /**
     * Replies are matched to the entry stored here by their CSeq header. In these tests the method
     * code pairs 4 with OPTIONS, 2 with DESCRIBE, 10 with SETUP and 6 with PLAY, as the failure
     * texts and test names show. The header lines stand for the request's own headers.
     */
    private void pending(int cseq, int method, String... headerLines) {
        I5.j_2 builder = new I5.j_2(0);
        builder.z(Arrays.asList(headerLines));
        session.X.put(cseq, new Q0.C_2(method, new Q0.n_2(builder)));
    }

    /**
     * Kind 0 raises the processor's count W from 0 to 1 while a surface is out. It attaches a
     * SurfaceReleaser holding processor.b0 to the request, and calling that listener brings the
     * count back to 0.
     */
    @Test
    public void handedOutSurfaceRaisesTheCountAndItsReleaseLowersIt() {
        f_2 processor = new f_2();
        processor.S = new c_2();
        // Kind 0 reads this prepared state before serving the request, so it is arranged for the
        // work to finish before run() returns.
        processor.S.a.set(true);
        processor.S.c = Thread.currentThread();
        processor.V = new Handler(Looper.getMainLooper());
        z.k0_2 request = new z.k0_2();
        request.b = new Size(4, 4);

        new TaskRunnable(0, processor, request).run();
        assertEquals(1, processor.W);
        assertSame(processor.b0, ((SurfaceReleaser) request.listener).texture);

        // Releasing through the request's listener must undo exactly the one increment made when
        // the surface was handed out.
        request.listener.accept(new z.j_2());
        assertEquals(0, processor.W);
    }

    /**
     * The first reply lists DESCRIBE in Public, so one follow-up request with code 2 is sent and
     * the CSeq 1 entry is removed.
     */
    @Test
    public void optionsReplyAsksForTheDescriptionOnlyWhenPublicAllowsIt() {
        pending(1, 4);
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Public: OPTIONS, DESCRIBE, SETUP", "");
        assertEquals(1, sender.sent.size());
        assertEquals(2, sender.sent.get(0).b);
        assertNull(session.X.get(1));

        // CSeq 1 was already consumed and CSeq 9 was never registered, so neither of these replies
        // sends anything and the count stays at 1.
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Public: OPTIONS, DESCRIBE", "");
        receive("RTSP/1.0 200 OK", "CSeq: 9", "", "v=0");
        assertEquals(1, sender.sent.size());

        pending(2, 4);
        // With DESCRIBE missing from Public, the listener gets the error text instead of a new
        // request.
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Public: OPTIONS, SETUP", "");
        assertEquals("DESCRIBE not supported.", listener.message);
        assertEquals(1, sender.sent.size());
    }

    /**
     * Body lines after the blank line are joined with CRLF and no trailing separator, so "v=0" and
     * "s=x" become "v=0\r\ns=x" in the first event's argument.
     */
    @Test
    public void describeReplyPassesTheJoinedBody() {
        pending(3, 2);
        w2.w_2 connection = new w2.w_2(session);
        new TaskRunnable(11, connection, new k4.Q_2(Arrays.asList("RTSP/1.0 200 OK", "CSeq: 3", "", "v=0", "s=x"))).run();
        assertEquals("v=0\r\ns=x", ((Q0.G_2) ((w2.c_2) connection.events.get(0)).argument).text);
    }

    /**
     * "Session: abc;timeout=30" yields the id abc and a timeout of 30 seconds times 1000 = 30000
     * ms, and moves g0 to 1.
     */
    @Test
    public void setupNeedsSessionAndTransportAndPlayStartsAtTheRange() {
        pending(3, 10, "Transport: RTP/AVP;unicast");
        receive("RTSP/1.0 200 OK", "CSeq: 3", "Session: abc;timeout=30", "Transport: RTP/AVP;unicast", "");
        assertEquals(1, session.g0);
        assertEquals("abc", session.c0);
        assertEquals(30000, session.d0);

        // The reply carries no Transport header, so the failure is recorded with a w0.K_2 cause
        // instead of setting up.
        pending(4, 10);
        receive("RTSP/1.0 200 OK", "CSeq: 4", "Session: abc", "");
        assertTrue(session.failure.getCause() instanceof w0.K_2);

        pending(5, 6);
        // The open-ended range npt=1.5- gives a start of 1.5 s, which is 1500 ms. g0 then moves to
        // 2.
        receive("RTSP/1.0 200 OK", "CSeq: 5", "Range: npt=1.5-", "");
        assertEquals(1500, ((Q0.r_2) session.T).startMs);
        assertEquals(2, session.g0);
        assertTrue(session.e0.U);
    }

    /**
     * A 301 with Location replaces session.Z, and the user info in the new URI leaves b0 set. A
     * DESCRIBE (code 2) goes out to the new target.
     */
    @Test
    public void redirectFollowsLocationOrReportsItsAbsence() {
        pending(1, 2);
        receive("RTSP/1.0 301 Moved", "CSeq: 1", "Location: rtsp://user:pw@other/b", "");
        assertEquals(Uri.parse("rtsp://user:pw@other/b"), session.Z);
        assertTrue(session.b0 != null);
        assertEquals(2, sender.sent.get(0).b);

        pending(2, 2);
        // Without a Location header the redirect cannot be followed and only the listener message
        // results.
        receive("RTSP/1.0 301 Moved", "CSeq: 2", "");
        assertEquals("Redirection without new location.", listener.message);

        // As the assertions show, b0 is still set after the 302 to host other but is null after
        // the 302 to host third.
        pending(3, 2);
        receive("RTSP/1.0 302 Found", "CSeq: 3", "Location: rtsp://other/c", "");
        assertTrue(session.b0 != null);
        pending(4, 2);
        receive("RTSP/1.0 302 Found", "CSeq: 4", "Location: rtsp://third/d", "");
        assertNull(session.b0);
    }

    /**
     * With no credentials in b0, a 401 ends the request with a failure named after the method and
     * status.
     */
    @Test
    public void unauthorizedRetriesOnceWithCredentialsAndFailsWithout() {
        pending(1, 2);
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "");
        assertEquals("DESCRIBE 401", session.failure.getMessage());

        // Clearing the first failure lets assertNull below check only the outcome of the retry.
        session.failure = null;
        session.b0 = new Q0.A_2();
        pending(2, 2);
        // Both challenge headers are offered. With b0 present the session marks i0 and retries
        // rather than failing.
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 2", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\"", "");
        assertTrue(session.i0);
        assertEquals(2, session.f0.a);
        assertNull(session.failure);
    }

    /**
     * A 461 after a SETUP that asked for plain unicast RTP is reported as Q0.u_2 with the text
     * "SETUP 461". When the request asked for TCP interleaving, the failure is of another type.
     */
    @Test
    public void unsupportedTransportIsReportedByKind() {
        pending(1, 10, "Transport: RTP/AVP;unicast");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 1", "");
        assertTrue(session.failure instanceof Q0.u_2);
        assertEquals("SETUP 461", session.failure.getMessage());

        pending(2, 10, "Transport: RTP/AVP/TCP;interleaved=0-1");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 2", "");
        assertFalse(session.failure instanceof Q0.u_2);
    }

    /**
     * A request from the server is answered with 405. The reply echoes its CSeq, adds User-Agent
     * from session.U and Session from session.c0, and ends with two empty lines.
     */
    @Test
    public void serverRequestIsRefusedWith405AndRaisesTheNextCSeq() {
        session.c0 = "abc";
        sender.S = 3;
        receive("OPTIONS rtsp://host/a RTSP/1.0", "CSeq: 7", "");
        assertEquals(Arrays.asList("RTSP/1.0 405 Method Not Allowed", "CSeq: 7", "User-Agent: agent", "Session: abc", "", ""),
                session.a0.sent.get(0));
        // The server's CSeq 7 pushes the next local CSeq to 7 + 1 = 8, above the previous 3.
        assertEquals(8, sender.S);

        // A lower server CSeq of 2 leaves the counter at 8, so it never moves backwards.
        receive("GET_PARAMETER rtsp://host/a RTSP/1.0", "CSeq: 2", "");
        assertEquals(8, sender.S);
    }

    /**
     * Kind 5 calls the supplier once. A value goes to result, and a thrown exception goes to error
     * as the same instance, never wrapped. The other field stays null.
     */
    @Test
    public void taskOutcomeGoesToExactlyOneCallback() {
        h4.i_2 done = new h4.i_2();
        new TaskRunnable(5, (L4.t_2) () -> "ok", done).run();
        assertEquals("ok", done.result);
        assertNull(done.error);

        IOException failure = new IOException("no");
        h4.i_2 failed = new h4.i_2();
        new TaskRunnable(5, (L4.t_2) () -> { throw failure; }, failed).run();
        assertSame(failure, failed.error);
        assertNull(failed.result);
    }

    /**
     * Kind 13 rethrows the command's exception, yet owner is still called once, so the queue can
     * advance past a failing command.
     */
    @Test
    public void serialCommandMovesOnEvenWhenItThrows() {
        S1.A_2 owner = new S1.A_2();
        Runnable failing = () -> { throw new IllegalStateException("boom"); };
        assertThrows(IllegalStateException.class, () -> new TaskRunnable(13, failing, owner).run());
        assertEquals(1, owner.calls);
    }

    /**
     * Creating q4.f_2("app") registers the app that kind 17 then deletes; afterwards
     * q4.f_2.e("app") throws. A name with no app still completes without error. A null name
     * surfaces as NullPointerException in the callback rather than being thrown.
     */
    @Test
    public void deletingAMissingAppStillSucceedsButOtherFailuresAreReported() {
        new q4.f_2("app");
        h4.i_2 deleted = new h4.i_2();
        new TaskRunnable(17, "app", deleted).run();
        assertTrue(deleted.complete);
        assertThrows(IllegalStateException.class, () -> q4.f_2.e("app"));

        h4.i_2 missing = new h4.i_2();
        new TaskRunnable(17, "none", missing).run();
        assertTrue(missing.complete);
        assertNull(missing.error);

        h4.i_2 broken = new h4.i_2();
        new TaskRunnable(17, null, broken).run();
        assertTrue(broken.error instanceof NullPointerException);
    }

    /**
     * Kind 25 lowers the shared M_2.n from 3 to 2 only when the termination future completed
     * normally.
     */
    @Test
    public void terminatedSurfaceLowersTheCountOnlyOnSuccess() {
        M_2.n.set(3);
        M_2 surface = new M_2();
        surface.e = CompletableFuture.completedFuture(null);
        new TaskRunnable(25, surface, "trace").run();
        assertEquals(2, M_2.n.get());

        // When the future failed, kind 25 throws IllegalArgumentException. Its message includes
        // the surface state with use_count 1 taken from b, and the counter stays at 2.
        surface.e = CompletableFuture.failedFuture(new IOException("gone"));
        surface.b = 1;
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> new TaskRunnable(25, surface, "trace").run());
        assertTrue(error.getMessage().contains("[closed: false, use_count: 1]"));
        assertEquals(2, M_2.n.get());
    }
}
