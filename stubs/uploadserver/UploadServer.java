// Stand-in for the app's upload server (its backend can't be had here): a small working
// replacement on 127.0.0.1 over HTTPS, with a certificate made at start that this run trusts.
// It stores chunks at their offsets (PATCH with Upload-Offset; 409 with its own offset for a
// wrong one), completes an upload (POST .../complete) only when all its bytes arrived, and keeps
// multipart forms (POST of multipart/form-data) part by part.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class UploadServer {
    /** One part of a multipart form: its field name, file name (null for a plain field) and bytes. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final byte[] bytes;

        Part(String name, String filename, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private final HttpsServer server;
    private final String token;
    private final Map<String, Long> totals = new ConcurrentHashMap<>();
    private final Map<String, ByteArrayOutputStream> received = new ConcurrentHashMap<>();
    private final Map<String, Boolean> completed = new ConcurrentHashMap<>();
    private final Map<String, List<Part>> forms = new ConcurrentHashMap<>();
    public final List<String> requests = new ArrayList<>();

    private UploadServer(String token) throws Exception {
        this.token = token;
        File keys = Files.createTempDirectory("upload-server").resolve("keys.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "changeit", "-alias", "server",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1").inheritIO().start();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream input = new FileInputStream(keys)) {
            store.load(input, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // The run's HTTPS clients trust this server's certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Port 0 lets the system pick a free port, and baseUrl reads that port back from the bound
        // address.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server that accepts requests carrying "Authorization: Bearer token". */
    public static UploadServer start(String token) throws Exception {
        allowPatch();
        return new UploadServer(token);
    }

    /**
     * Android's HttpURLConnection sends PATCH; the JVM's refuses the method name. Its list of
     * accepted names gets PATCH in place of TRACE.
     */
    private static void allowPatch() throws ReflectiveOperationException {
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        methods.setAccessible(true);
        String[] names = (String[]) methods.get(null);
        int trace = Arrays.asList(names).indexOf("TRACE");
        // After the swap, the JVM's HttpURLConnection accepts PATCH for every connection in this
        // process but throws ProtocolException from setRequestMethod("TRACE").
        if (trace >= 0) names[trace] = "PATCH";
    }

    public String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Declares an upload of totalBytes, as the app's backend does when an upload is created. */
    public void create(String uploadId, long totalBytes) {
        totals.put(uploadId, totalBytes);
        received.put(uploadId, new ByteArrayOutputStream());
    }

    /** Bytes that reached the server for an upload before the app's request. */
    public void append(String uploadId, byte[] bytes) {
        received.get(uploadId).writeBytes(bytes);
    }

    public byte[] received(String uploadId) {
        return received.get(uploadId).toByteArray();
    }

    public boolean completed(String uploadId) {
        return completed.getOrDefault(uploadId, false);
    }

    public List<Part> form(String path) {
        return forms.get(path);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        synchronized (requests) {
            requests.add(method + " " + path);
        }
        String[] segments = path.split("/");
        String last = segments[segments.length - 1];
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            answer(exchange, 401, null, "{\"error\":\"unauthorized\"}");
        } else if (method.equals("PATCH") && received.containsKey(last)) {
            patch(exchange, last, body);
        } else if (method.equals("POST") && last.equals("complete") && received.containsKey(segments[segments.length - 2])) {
            String uploadId = segments[segments.length - 2];
            long size = received.get(uploadId).size();
            if (size < totals.get(uploadId)) {
                answer(exchange, 409, size, "{\"error\":\"incomplete\"}");
            } else {
                completed.put(uploadId, true);
                answer(exchange, 200, size, "{\"id\":\"" + uploadId + "\"}");
            }
        } else if (method.equals("POST") && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data")) {
            forms.put(path, parts(exchange.getRequestHeaders().getFirst("Content-Type"), body));
            answer(exchange, 201, null, "{\"ok\":true}");
        } else {
            answer(exchange, 404, null, "{\"error\":\"not found\"}");
        }
    }

    private void patch(HttpExchange exchange, String uploadId, byte[] body) throws IOException {
        ByteArrayOutputStream stored = received.get(uploadId);
        synchronized (stored) {
            long offset = Long.parseLong(exchange.getRequestHeaders().getFirst("Upload-Offset"));
            // Say 10 bytes are declared and 4 are stored: a PATCH at offset 4 carrying 7 bytes
            // would reach 11, so it gets 409 with Upload-Offset 4 and nothing is written.
            if (offset != stored.size() || stored.size() + body.length > totals.get(uploadId)) {
                answer(exchange, 409, (long) stored.size(), "{\"error\":\"offset\"}");
                return;
            }
            stored.writeBytes(body);
            answer(exchange, 204, (long) stored.size(), null);
        }
    }

    private static List<Part> parts(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char and back, so file parts keep their exact bytes
        // through the string split.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
        List<Part> parts = new ArrayList<>();
        for (String piece : text.split(Pattern.quote(boundary))) {
            int headerEnd = piece.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher header = name.matcher(piece.substring(0, headerEnd));
            if (!header.find()) continue;
            // Each part's bytes end with the CRLF before the next boundary.
            String content = piece.substring(headerEnd + 4, piece.length() - 2);
            parts.add(new Part(header.group(1), header.group(3), content.getBytes(StandardCharsets.ISO_8859_1)));
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, int code, Long offset, String json) throws IOException {
        if (offset != null) exchange.getResponseHeaders().set("Upload-Offset", offset.toString());
        byte[] bytes = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // A length of -1 tells HttpExchange that no body follows, as with the 204 for an accepted
        // chunk.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
