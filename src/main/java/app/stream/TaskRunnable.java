/*
 * Bundles many unrelated deferred actions into one Runnable. The type field picks a branch in run,
 * and each branch casts target and argument to the types it needs, so whoever creates the object
 * must pair the type with matching objects. The branches cover camera surface setup, loader and
 * intent hand-offs, background callbacks, media session phase changes, RTSP message handling,
 * player event forwarding, surface termination checks and method-channel results. Most branches
 * only forward argument to a method on target. The RTSP branch parses a received message, pairs
 * responses with pending requests by CSeq, and answers server requests with 405.
 */
package app.stream;

import A1.k_2;

import app.tasks.A_2;
import app.tasks.B_2;
import app.tasks.G_2;

import F1.h;

import L4.J_2;
import L4.t_2;

import N0.m_2;
import N0.r_2;

import app.media.j0;
import app.media.l0_2;
import app.media.u0_2;
import app.media.x;
import app.media.y_2;
import app.media.z_2;

import Q0.D_2;
import Q0.u_2;

import io.flutter.plugin.common.MethodChannel;

import U0.H_2;
import U0.b0_2;

import a1.E_2;

import a4.r7;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import androidx.camera.core.impl.M_2;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import b4.B2_2;

import c1.C_2;

import h4.i_2;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import k4.B0_2;
import k4.O_2;
import k4.Q_2;
import k4.S_2;
import k4.p0_2;

import w0.K_2;
import w0.o0_2;
import w0.q_2;
import w0.v_2;

import w2.j_2;
import w2.l_2;
import w2.w_2;

import z.k0_2;

import z0.F_2;
import z0.o_2;

/**
 * run reads only the three final fields set at construction, so a queued instance carries
 * everything its branch needs.
 */
public final class TaskRunnable implements Runnable {

    public final int type;
    public final Object target;
    public final Object argument;

    public TaskRunnable(int type, Object target, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Fills the same three fields as the first constructor, with type passed last.
     */
    public TaskRunnable(Object target, Object argument, Object unusedArgument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Creates a producer surface for a surface request on one of the renderer's textures.
            // It counts the surface in W and wires a SurfaceReleaser so the count drops again once
            // the request lets the surface go.
            case 0: {
                f_2 processor = (f_2) this.target;
                processor.W++;
                k0_2 request = (k0_2) this.argument;
                c_2 renderer = processor.S;
                K.i_2.d(renderer.a, true);
                K.i_2.c(renderer.c);
                boolean useFirstTexture = request.d;
                // request.d picks which of the renderer's two texture ids, n or o, backs the new
                // SurfaceTexture; the same flag decides below which processor field keeps it.
                int textureId = useFirstTexture ? renderer.n : renderer.o;
                SurfaceTexture surfaceTexture = new SurfaceTexture(textureId);
                Size size = request.b;
                // The buffer is sized to the requested resolution before the Surface wraps it; for
                // example, a 1280x720 request gives 1280x720 buffers.
                surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface surface = new Surface(surfaceTexture);
                SurfaceReleaser surfaceReleaser = new SurfaceReleaser(processor, surfaceTexture, surface);
                // The Surface is handed to the request together with processor.U and the releaser;
                // SurfaceReleaser.accept later frees both objects and balances the W++ above.
                request.a(surface, processor.U, surfaceReleaser);
                if (useFirstTexture) {
                    processor.a0 = surfaceTexture;
                    return;
                } else {
                    processor.b0 = surfaceTexture;
                    // Only the texture stored in b0 gets a frame listener, which is the processor
                    // itself, delivered through processor.V; the a0 texture is only stored.
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.V);
                    return;
                }
            }
            // Gets a Surface from the output, passing U and an E.d_2 callback. The Surface is
            // registered with the renderer through g and put into Z under the output as key.
            case 1: {
                f_2 processor = (f_2) this.target;
                I.l_2 output = (I.l_2) this.argument;
                Surface surface = output.b(processor.U, new E.d_2(2, processor, output));
                processor.S.g(surface);
                processor.Z.put(output, surface);
                return;
            }
            case 2: {
                k_2 wrapper = ((K0.q_2) this.target).U;
                K0.j_2 entry = (K0.j_2) this.argument;
                // The loader is looked up in the V collection by the entry's e0 key, then c(true)
                // is called on it.
                L0.b_2 loader = (L0.b_2) ((K0.k_2) wrapper.T).T.V.get(entry.e0);
                loader.c(true);
                return;
            }
            case 3: {
                L0.b_2 loader = (L0.b_2) this.target;
                // a0 is cleared before d receives the Uri.
                loader.a0 = false;
                loader.d((Uri) this.argument);
                return;
            }
            case 4:
                ((L4.j_2) this.target).a((Intent) this.argument);
                return;
            case 5: {
                i_2 callback = (i_2) this.argument;
                t_2 task = (t_2) this.target;
                // Both an exception from task.a() and one thrown by callback.b itself end in
                // callback.a.
                try {
                    callback.b(task.a());
                    return;
                } catch (Exception e) {
                    callback.a(e);
                    return;
                }
            }
            case 6: {
                N0.c_2 owner = (N0.c_2) this.target;
                m_2 tracker = (m_2) owner.W;
                // tracker.e() runs first and outside the lock.
                tracker.e();
                N0.g_2 gate = (N0.g_2) owner.V;
                TaskRunnable next = (TaskRunnable) this.argument;
                // gate.b() and the wrapped runnable both run while holding gate.a, so no other
                // block synchronized on gate.a can run between them.
                synchronized (gate.a) {
                    gate.b();
                    next.run();
                }
                return;
            }
            case 7:
                ((r_2) this.target).v0.set(((r_2) this.target).U((w2.e) this.argument, ((r_2) this.target).p0, 0));
                return;
            case 8: {
                h host = (h) this.target;
                ((o_2) host.S).e(-1, new J_2(host, (l0_2) this.argument));
                return;
            }
            case 9:
                ((j0) this.target).i((Bitmap) this.argument);
                return;
            case 10: {
                u0_2 callback = (u0_2) this.target;
                // The argument's g() gives the item list that replaces the session state's n
                // contents below.
                p0_2 items = ((O_2) this.argument).g();
                app.media.k_2 metadata = callback.d;
                String primaryText = (String) metadata.T;
                String secondaryText = (String) metadata.U_3;
                app.media.o0_2 session = (app.media.o0_2) callback.e.T;
                ((O_2) session.q.n).d(items);
                J1.g_2 state = session.q;
                // A null text leaves the previous f or l value in place.
                if (primaryText != null) {
                    state.f = primaryText;
                }
                if (secondaryText != null) {
                    state.l = secondaryText;
                }
                session.s = null;
                // session.x drives the phases. Phase 1 moves to 2 and rebuilds the groups below, 2
                // moves to 3 after clearing t, 3 moves to 4, and 5 moves to 6. Phase 6 sets
                // state.m to 1 and then calls o0_2.a, and any other phase only calls o0_2.a.
                int phase = session.x;
                if (phase != 1) {
                    if (phase == 2) {
                        session.t = null;
                        session.x = 3;
                        throw null;
                    }
                    if (phase == 3) {
                        session.x = 4;
                        throw null;
                    }
                    if (phase != 5) {
                        if (phase == 6) {
                            state.m = 1;
                            app.media.o0_2.a(session);
                        } else {
                            app.media.o0_2.a(session);
                        }
                        return;
                    }
                    session.x = 6;
                    app.media.m_2 manager = session.u;
                    manager.getClass();
                    y_2 firstEntry = (y_2) ((z_2) manager.b.get(0)).a.get(0);
                    throw null;
                }
                session.x = 2;
                app.media.m_2 manager = session.u;
                manager.getClass();
                // Each rebuilt group builder starts from this shared B0_2(2) template.
                B0_2 template = new B0_2(2);
                // copy is taken before the loop; the loop only reads manager.b, and copy.c
                // receives the rebuilt groups afterwards.
                app.media.m_2 copy = manager.b();
                ArrayList groups = new ArrayList<>();
                int groupIndex = 0;
                // Walks every group of manager.b in order and rebuilds each entry through its own
                // builder, so group and entry order stay the same.
                while (true) {
                    Q_2 sourceGroups = manager.b;
                    if (groupIndex >= sourceGroups.size()) {
                        break;
                    }
                    p0_2 entries = ((z_2) sourceGroups.get(groupIndex)).a;
                    ArrayList updated = new ArrayList<>();
                    for (int entryIndex = 0; entryIndex < entries.V; entryIndex++) {
                        y_2 entry = (y_2) entries.get(entryIndex);
                        x builder = entry.a();
                        if (entryIndex == 0) {
                            // The first entry of each group gets its start offset re-based.
                            w0.C_2 config = entry.a;
                            j3.d_2 timingBuilder = config.e.a();
                            long offset = config.e.a;
                            // position is F_2.Q(F_2.f0(0) + offset), and r7.d is given whether it
                            // is non-negative before it becomes the timing builder's a.
                            long position = F_2.Q(F_2.f0(0L) + offset);
                            r7.d(position >= 0L);
                            timingBuilder.a = position;
                            w0.w_2 timing = new w0.w_2(timingBuilder);
                            // The rebuilt timing goes into d of the builder from config.a(), so
                            // the config's other fields carry over unchanged.
                            v_2 configBuilder = config.a();
                            configBuilder.d = timing.a();
                            builder.a = configBuilder.a();
                        }
                        updated.add(new y_2(builder));
                    }
                    w_2 groupBuilder = new w_2(template);
                    ((O_2) groupBuilder.T).d(updated);
                    groups.add(new z_2(groupBuilder));
                    groupIndex++;
                }
                copy.c(groups);
                copy.a();
                session.t.getClass();
                app.media.b0_2 playback = session.t;
                // r7.q is given whether playback.m is still 1 before it is moved to 2.
                r7.q(playback.m == 1);
                playback.m = 2;
                throw null;
            }
            case 11: {
                w_2 connection = (w_2) this.target;
                List lines = (Q_2) this.argument;
                // Handles one received RTSP message already split into lines. A status line marks
                // a response to a request this side sent; any other first line is treated as a
                // request from the server.
                Q0.m_2 session = (Q0.m_2) connection.U;
                session.getClass();
                Pattern requestPattern = Q0.B_2.a;
                CharSequence firstLine = (CharSequence) lines.get(0);
                Pattern statusPattern = Q0.B_2.b;
                // A first line matching B_2.b is a response; otherwise the branch below expects it
                // to match the request pattern B_2.a.
                boolean isResponse = statusPattern.matcher(firstLine).matches();
                E2.o_2 sender = session.Y;
                if (isResponse) {
                    // Response: match it to the pending request by its CSeq.
                    Matcher matcher = statusPattern.matcher((CharSequence) lines.get(0));
                    r7.d(matcher.matches());
                    String statusText = matcher.group(1);
                    statusText.getClass();
                    int status = Integer.parseInt(statusText);
                    // The first empty line ends the headers: entries 1 to blankIndex-1 are
                    // headers, and everything after it, joined with B_2.h, is the body. For
                    // example, [status, "CSeq: 3", "", "v=0"] gives blankIndex 2, one header, and
                    // the body "v=0".
                    int blankIndex = lines.indexOf("");
                    r7.d(blankIndex > 0);
                    List headerLines = lines.subList(1, blankIndex);
                    I5.j_2 headersBuilder = new I5.j_2(22);
                    headersBuilder.z(headerLines);
                    Q0.n_2 headers = new Q0.n_2(headersBuilder);
                    String separator = Q0.B_2.h;
                    String body = new A0.a_2(separator, 1).b(lines.subList(blankIndex + 1, lines.size()));
                    String cseqText = headers.b("CSeq");
                    cseqText.getClass();
                    int cseq = Integer.parseInt(cseqText);
                    SparseArray pending = session.X;
                    // Responses are paired with requests through X, keyed by CSeq. A reply with an
                    // unknown CSeq is dropped without any report, and a matched entry is removed
                    // so that a repeated reply is also dropped.
                    Q0.C_2 request = (Q0.C_2) pending.get(cseq);
                    if (request == null) {
                        return;
                    }
                    pending.remove(cseq);
                    H0.g_2 errorListener = session.S;
                    // The method code of the original request picks the follow-up for status 200
                    // and is turned into text through B_2.g for the error messages.
                    int method = request.b;
                    Exception error;
                    try {
                        if (status == 200) {
                            switch (method) {
                                // These method codes need no follow-up on success.
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    return;
                                case 2: {
                                    // The body is parsed by H_2.a, and the result goes to
                                    // connection.u together with the headers.
                                    Q0.G_2 description = Q0.H_2.a(body);
                                    connection.u(new w2.c_2(13, headers, description));
                                    return;
                                }
                                case 4: {
                                    // The Public header lists the supported method codes. If the
                                    // keep-alive e0 from case 6 already exists, nothing is sent.
                                    // If the list is non-empty and lacks 2, the error listener is
                                    // told; otherwise a method 2 request with Accept:
                                    // application/sdp goes to Z.
                                    Q_2 supported = Q_2.k(Q0.B_2.b(headers.b("Public")));
                                    if (session.e0 != null) {
                                        return;
                                    }
                                    if (!supported.isEmpty() && !supported.contains(2)) {
                                        errorListener.e("DESCRIBE not supported.", null);
                                        return;
                                    }
                                    Uri uri = session.Z;
                                    String sessionId = session.c0;
                                    sender.getClass();
                                    sender.y(sender.n(2, sessionId, k4.u0_2.i(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                    return;
                                }
                                case 5:
                                    connection.w();
                                    return;
                                case 6: {
                                    String rangeText = headers.b("Range");
                                    // A missing Range falls back to D_2.c. A missing RTP-Info, or
                                    // a K_2 thrown while parsing it, yields the empty list p0_2.W
                                    // instead of failing the reply.
                                    D_2 range = rangeText == null ? D_2.c : D_2.a(rangeText);
                                    p0_2 trackInfo;
                                    try {
                                        String rtpInfo = headers.b("RTP-Info");
                                        if (rtpInfo == null) {
                                            trackInfo = p0_2.W;
                                        } else {
                                            trackInfo = Q0.E_2.a(session.Z, rtpInfo);
                                        }
                                    } catch (K_2 e) {
                                        trackInfo = p0_2.W;
                                    }
                                    Q_2 trackList = Q_2.k(trackInfo);
                                    int sessionState = session.g0;
                                    // r7.q is given whether g0 is 1 or 2, and g0 then becomes 2.
                                    r7.q(sessionState == 1 || sessionState == 2);
                                    session.g0 = 2;
                                    if (session.e0 == null) {
                                        // The keep-alive is created only once and posted on S
                                        // after half of d0; for example, d0 = 60000 gives a 30000
                                        // ms delay. Its U flag prevents a second post.
                                        long interval = session.d0 / 2L;
                                        Q0.l_2 keepAlive = new Q0.l_2(session, interval);
                                        session.e0 = keepAlive;
                                        if (!keepAlive.U) {
                                            keepAlive.U = true;
                                            keepAlive.S.postDelayed(keepAlive, interval);
                                        }
                                    }
                                    // k0 is reset to C.TIME_UNSET before T.d receives the
                                    // converted range start and the track list.
                                    session.k0 = C.TIME_UNSET;
                                    session.T.d(F_2.Q(range.a), trackList);
                                    return;
                                }
                                case 10: {
                                    // Both Session and Transport are required; the K_2 thrown when
                                    // either is missing is caught below and reported through C2.e.
                                    // On success, B_2.c supplies the session id c0 and d0, and g0
                                    // moves from any value but -1 to 1.
                                    String sessionHeader = headers.b("Session");
                                    String transportHeader = headers.b("Transport");
                                    if (sessionHeader != null) {
                                        if (transportHeader != null) {
                                            D0.k0_2 sessionInfo = Q0.B_2.c(sessionHeader);
                                            r7.q(session.g0 != -1);
                                            session.g0 = 1;
                                            session.c0 = (String) sessionInfo.U;
                                            session.d0 = sessionInfo.T;
                                            session.b();
                                            return;
                                        } else {
                                            throw K_2.b("Missing mandatory session or transport header", null);
                                        }
                                    } else {
                                        throw K_2.b("Missing mandatory session or transport header", null);
                                    }
                                }
                                default:
                                    // This IllegalStateException is not caught by the handlers
                                    // below, so it leaves run.
                                    throw new IllegalStateException();
                            }
                        }
                        // For 301 and 302, g0 is reset to 0 unless it is -1, and a reply without
                        // Location only reaches the error listener.
                        if (status == 301 || status == 302) {
                            if (session.g0 != -1) {
                                session.g0 = 0;
                            }
                            String location = headers.b("Location");
                            if (location == null) {
                                errorListener.e("Redirection without new location.", null);
                                return;
                            }
                            Uri redirectUri = Uri.parse(location);
                            // Z takes the new location. b0 is replaced when the new URI carries
                            // credentials or names another host, so the old credentials stay only
                            // on their own host. The request is then sent again with method 2 to
                            // the new URI.
                            String previousHost = session.Z.getHost();
                            session.Z = redirectUri;
                            Q0.A_2 credentials = Q0.B_2.d(redirectUri);
                            if (credentials != null || !TextUtils.equals(previousHost, redirectUri.getHost())) {
                                session.b0 = credentials;
                            }
                            Uri uri = session.Z;
                            String sessionId = session.c0;
                            sender.getClass();
                            sender.y(sender.n(2, sessionId, k4.u0_2.i(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                            return;
                        }
                        // A 401 is retried only when credentials b0 exist and i0 is still false,
                        // so a second 401 takes the error path. The loop stops at the first
                        // challenge whose a is 2; otherwise f0 keeps the last one. For example,
                        // challenges with a = [1, 2, 1] leave the second one in f0.
                        if (status == 401) {
                            if (session.b0 != null && !session.i0) {
                                Q_2 challenges = headers.a.g(Q0.n_2.a("WWW-Authenticate"));
                                if (!challenges.isEmpty()) {
                                    int index = 0;
                                    while (index < challenges.size()) {
                                        session.f0 = Q0.B_2.e((String) challenges.get(index));
                                        if (session.f0.a == 2) {
                                            break;
                                        } else {
                                            index++;
                                        }
                                    }
                                    sender.x();
                                    session.i0 = true;
                                    return;
                                }
                                throw K_2.b("Missing WWW-Authenticate header in a 401 response.", null);
                            }
                            String message = Q0.B_2.g(method) + " " + status;
                            Q0.m_2.a(session, new C2.e(message));
                            return;
                        }
                        // A 461 for method 10 whose request Transport does not contain TCP is
                        // reported as u_2; every other 461 is reported as C2.e.
                        if (status == 461) {
                            String message = Q0.B_2.g(method) + " " + status;
                            String transport = request.c.b("Transport");
                            transport.getClass();
                            if (method != 10 || transport.contains("TCP")) {
                                Q0.m_2.a(session, new C2.e(message));
                                return;
                            }
                            Q0.m_2.a(session, new u_2(message));
                            return;
                        }
                        // Any other status becomes the text of B_2.g(method) followed by the code;
                        // for example, a 404 to method 6 gives B_2.g(6) + " 404".
                        String message = Q0.B_2.g(method) + " " + status;
                        Q0.m_2.a(session, new C2.e(message));
                        return;
                    } catch (K_2 e) {
                        error = e;
                    } catch (IllegalArgumentException e) {
                        error = e;
                    }
                    Q0.m_2.a(session, new C2.e(error));
                    return;
                } else {
                    // Request from the server: answer it with 405 Method Not Allowed.
                    CharSequence requestLine = (CharSequence) lines.get(0);
                    Matcher matcher = Q0.B_2.a.matcher(requestLine);
                    r7.d(matcher.matches());
                    String methodName = matcher.group(1);
                    methodName.getClass();
                    Q0.B_2.a(methodName);
                    String uriText = matcher.group(2);
                    uriText.getClass();
                    Uri.parse(uriText);
                    int blankIndex = lines.indexOf("");
                    r7.d(blankIndex > 0);
                    List headerLines = lines.subList(1, blankIndex);
                    I5.j_2 headersBuilder = new I5.j_2(22);
                    headersBuilder.z(headerLines);
                    Q0.n_2 headers = new Q0.n_2(headersBuilder);
                    String separator = Q0.B_2.h;
                    new A0.a_2(separator, 1).b(lines.subList(blankIndex + 1, lines.size()));
                    String cseqText = headers.b("CSeq");
                    cseqText.getClass();
                    int cseq = Integer.parseInt(cseqText);
                    Q0.m_2 owner = (Q0.m_2) sender.U;
                    // The reply headers are built from the server's CSeq together with owner.U and
                    // the current session id c0.
                    I5.j_2 responseHeadersBuilder = new I5.j_2(cseq, owner.U, owner.c0);
                    Q0.n_2 responseHeaderValues = new Q0.n_2(responseHeadersBuilder);
                    // response keeps the status in S, the headers in T and the body in U; S is
                    // always 405 here, so the switch below yields Method Not Allowed.
                    E2.o_2 response = new E2.o_2(0, 0);
                    response.S = 405;
                    response.T = responseHeaderValues;
                    response.U = "";
                    Q0.n_2 responseHeaders = (Q0.n_2) response.T;
                    r7.d(responseHeaders.b("CSeq") != null);
                    O_2 output = new O_2(4);
                    String reason;
                    switch (response.S) {
                        case 200:
                            reason = "OK";
                            break;
                        case 301:
                            reason = "Move Permanently";
                            break;
                        case 302:
                            reason = "Move Temporarily";
                            break;
                        case 400:
                            reason = "Bad Request";
                            break;
                        case 401:
                            reason = "Unauthorized";
                            break;
                        case 404:
                            reason = "Not Found";
                            break;
                        case 405:
                            reason = "Method Not Allowed";
                            break;
                        case 454:
                            reason = "Session Not Found";
                            break;
                        case 455:
                            reason = "Method Not Valid In This State";
                            break;
                        case 456:
                            reason = "Header Field Not Valid";
                            break;
                        case 457:
                            reason = "Invalid Range";
                            break;
                        case 461:
                            reason = "Unsupported Transport";
                            break;
                        case 500:
                            reason = "Internal Server Error";
                            break;
                        case 505:
                            reason = "RTSP Version Not Supported";
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                    // The reply is written as the status line, one "name: value" line per header
                    // value, an empty line, and then the empty body.
                    output.b("RTSP/1.0 " + response.S + " " + reason);
                    S_2 headerMap = responseHeaders.a;
                    Iterator iterator = headerMap.V.keySet().h_3();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        Q_2 values = headerMap.g(name);
                        // A header with several values produces one line for each value.
                        for (int index = 0; index < values.size(); index++) {
                            Object[] formatArgs = {name, values.get(index)};
                            output.b(String.format(Locale.US, "%s: %s", formatArgs));
                        }
                    }
                    output.b("");
                    output.b((String) response.U);
                    p0_2 message = output.g();
                    owner.a0.b(message);
                    int lastCseq = sender.S;
                    // S is raised to at least cseq + 1; for example, S = 3 with a server CSeq of 7
                    // gives 8, while S = 9 stays 9.
                    sender.S = Math.max(lastCseq, cseq + 1);
                    return;
                }
            }
            case 12: {
                Q0.y_2 writer = (Q0.y_2) this.target;
                byte[] data = (byte[]) this.argument;
                // The bytes go to writer.S on the thread running this task.
                writer.getClass();
                try {
                    // A failed write is not rethrown; the exception ends here.
                    writer.S.write(data);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 13: {
                Runnable runnable = (Runnable) this.target;
                S1.A_2 owner = (S1.A_2) this.argument;
                try {
                    // owner.a() runs in finally, so it is called even when the runnable throws,
                    // and that exception still propagates.
                    runnable.run();
                    return;
                } finally {
                    owner.a();
                }
            }
            case 14:
                ((app.media.k0_2) this.target).e((Typeface) this.argument);
                return;
            case 15:
                ((z0.g_2) this.target).accept(this.argument);
                return;
            case 16:
                ((b0_2) this.target).E((C_2) this.argument);
                return;
            case 17: {
                String name = (String) this.target;
                i_2 callback = (i_2) this.argument;
                try {
                    // b() is called on the object returned by q4.f_2.e(name). An
                    // IllegalStateException in the try still reports success through b(null); any
                    // other exception goes to a.
                    q4.f_2.e(name).b();
                    callback.b(null);
                    return;
                } catch (IllegalStateException e) {
                    callback.b(null);
                } catch (Exception e) {
                    callback.a(e);
                }
                return;
            }
            case 18:
                FlutterFirebaseMessagingBackgroundService.a0.B((Intent) this.target, (CountDownLatch) this.argument);
                return;
            case 19: {
                a1.c_2 listener = (a1.c_2) ((l_2) this.target).U;
                listener.h.a((o0_2) this.argument);
                return;
            }
            case 20:
                ((E_2) this.target).a((o0_2) this.argument);
                return;
            case 21: {
                w2.c_2.D(((B_2) ((w_2) this.target).U).a.y0_3, (app.tasks.d_2) this.argument);
                return;
            }
            case 22: {
                w_2 connection = (w_2) this.target;
                connection.getClass();
                G_2 player = ((B_2) connection.U).a;
                // The new size is stored in W0 before EVENT_VIDEO_SIZE_CHANGED is sent with it.
                o0_2 videoSize = player.W0 = (o0_2) this.argument;
                A_2 event = new A_2(videoSize);
                player.e0.e(Player.EVENT_VIDEO_SIZE_CHANGED, event);
                return;
            }
            case 23: {
                w_2 connection = (w_2) this.target;
                connection.getClass();
                ((B_2) connection.U).a.K0 = (q_2) this.argument;
                F0.e events = ((B_2) connection.U).a.k0;
                events.N(events.M(), AnalyticsListener.EVENT_VIDEO_INPUT_FORMAT_CHANGED, new F0.b_2(13));
                return;
            }
            case 24: {
                w_2 connection = (w_2) this.target;
                app.tasks.e counters = (app.tasks.e) this.argument;
                connection.getClass();
                synchronized (counters) {
                }
                B_2 owner = (B_2) connection.U;
                G_2 player = owner.a;
                F0.e events = player.k0;
                F0.a_2 eventInfo = events.J((H_2) events.V.e);
                // EVENT_VIDEO_DISABLED is sent with the counters, and then K0, the format stored
                // by case 23, is cleared.
                events.N(eventInfo, AnalyticsListener.EVENT_VIDEO_DISABLED, new A.d_2(eventInfo, counters, 20));
                player.K0 = null;
                return;
            }
            case 25: {
                M_2 deferrableSurface = (M_2) this.target;
                String stackTrace = (String) this.argument;
                deferrableSurface.getClass();
                try {
                    // On normal completion of e.get(), the static counter n is decremented and
                    // passed to e together with m.get().
                    deferrableSurface.e.get();
                    deferrableSurface.e(M_2.n.decrementAndGet(), M_2.m.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // On failure, the stack trace passed in as the argument is logged. The closed
                    // flag and use count are then read under lock a and put into the rethrown
                    // IllegalArgumentException.
                    B2_2.b("DeferrableSurface", "Unexpected surface termination for " + deferrableSurface + "\nStack Trace:\n" + stackTrace);
                    synchronized (deferrableSurface.a) {
                        Boolean closed = deferrableSurface.c;
                        int useCount = deferrableSurface.b;
                        throw new IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", deferrableSurface, closed, Integer.valueOf(useCount)), e);
                    }
                }
            }
            case 26: {
                o2.e registry = (o2.e) this.target;
                j_2 update = (j_2) this.argument;
                // j is iterated while holding k, and each listener receives b(update, false).
                synchronized (registry.k) {
                    Iterator iterator = ((ArrayList) registry.j).iterator();
                    while (iterator.hasNext()) {
                        ((o2.b_2) iterator.next()).b(update, false);
                    }
                }
                return;
            }
            case 27:
                ((l_2) ((G2.d_2) this.target).U).o((o2.j_2) this.argument, 3);
                return;
            case 28: {
                Object value = this.argument;
                MethodChannel.Result sink = (MethodChannel.Result) this.target;
                try {
                    // An IllegalStateException from success is swallowed, so this branch never
                    // ends with that exception.
                    sink.success(value);
                    return;
                } catch (IllegalStateException ignored) {
                    return;
                }
            }
            default: {
                r5.e outer = (r5.e) this.target;
                r5.d_2 item = (r5.d_2) this.argument;
                // Any type not listed above, including a negative one, lands here. The item is
                // always added to a0, but e() runs only when d0 is zero or more.
                outer.a0.add(item);
                if (outer.d0 >= 0) {
                    outer.e();
                    return;
                }
                return;
            }
        }
    }
}
