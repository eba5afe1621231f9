/*
 * Serves as the backend through one pair of MockWebServers per JVM, https on port 443 using the
 * PKCS12 certificate named by TLS and plain http on port 80, both sharing this dispatcher and one
 * ChatState. Plain-http requests under /chatserver/ get 403, and robot/chat paths are upgraded to
 * a WebSocket keyed by the last path segment. Other GETs return stored files or 404. Any other
 * request has its form or multipart body parsed and is answered by ChatState under its lock as
 * JSON: 404 when it returns null, and 500 with the exception text when it throws. sslContext also
 * makes the certificate the JVM's trust store.
 */
package backend;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's backend server (the chat server behind https://&lt;host&gt;/chatserver/...):
 * okhttp's MockWebServer on port 443 of the address stubs/hosts gives its names (127.0.0.1), where the
 * app's calls go, and on port 80 for the http file addresses its data holds (there the API and socket
 * answer 403), with this dispatcher. POSTs to /chatserver//api/... are answered by {@link ChatState} from its in-memory
 * state, GETs serve the files it stores, and /chatserver/robot/chat/&lt;id&gt; is upgraded to the
 * robot/push WebSocket. Host names reach it through stubs/hosts (-Djdk.net.hosts.file).
 */
public class ChatServer extends Dispatcher {
    /** Certificate of the https server (every name in stubs/hosts); also made the JVM's trust store. */
    public static final String TLS = "stubs/backend/tls.p12";
    private static final char[] TLS_PASSWORD = "changeit".toCharArray();
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("; filename=\"([^\"]*)\"");
    /** Kept so that its level stays: MockWebServer logs every request at INFO. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer server;
    private static ChatState state;

    /** Starts the server once per JVM and returns it. */
    public static synchronized MockWebServer start() {
        if (server != null) return server;
        try {
            LOG.setLevel(Level.WARNING);
            state = new ChatState();
            ChatServer dispatcher = new ChatServer();
            InetAddress address = InetAddress.getByName("chat.example");
            MockWebServer https = new MockWebServer();
            https.setDispatcher(dispatcher);
            https.useHttps(sslContext().getSocketFactory(), false);
            https.start(address, 443);
            MockWebServer http = new MockWebServer();
            http.setDispatcher(dispatcher);
            http.start(address, 80);
            server = https;
        } catch (Exception e) {
            throw new IllegalStateException("chat server stand-in did not start", e);
        }
        return server;
    }

    /** The server's state, for tests to read and change. */
    public static ChatState state() {
        start();
        return state;
    }

    /** Runs the server by hand until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("chat server stand-in listening on " + server.getHostName() + ":80 and :443");
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(TLS)) {
            keys.load(in, TLS_PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, TLS_PASSWORD);
        System.setProperty("javax.net.ssl.trustStore", TLS);
        System.setProperty("javax.net.ssl.trustStorePassword", new String(TLS_PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath().replaceAll("\\?.*", "");
        if (request.getHandshake() == null && path.startsWith("/chatserver/")) {
            return new MockResponse().setResponseCode(403); // the API and the robot socket answer on https/wss only
        }
        if (path.startsWith("/chatserver/robot/chat/")) {
            return new MockResponse().withWebSocketUpgrade(new RobotListener(path.substring(path.lastIndexOf('/') + 1)));
        }
        if (request.getMethod().equals("GET")) {
            byte[] file = state.files.get(path);
            return file == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg").setBody(new Buffer().write(file));
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> upload = new HashMap<>();
        byte[] body = request.getBody().clone().readByteArray();
        String type = String.valueOf(request.getHeader("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), params, upload);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        try {
            String reply;
            synchronized (state) {
                Object answer = state.call(path.replaceFirst("^/chatserver", "").replaceAll("/+", "/"), params, upload);
                reply = answer == null ? null : ChatState.text(answer);
            }
            return reply == null ? new MockResponse().setResponseCode(404)
                    : new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    private static void form(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body: fields into params, files into upload (and their file names into params). */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> upload) {
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part.substring(0, Math.max(head, 0)));
            if (head < 0 || !name.find()) continue;
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher fileName = FILE_NAME.matcher(part.substring(0, head));
            if (fileName.find()) {
                upload.put(name.group(1), value);
                params.put(name.group(1), fileName.group(1));
            } else {
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** One robot/push socket, opened with a device or user id. */
    private static class RobotListener extends WebSocketListener {
        private final String id;

        RobotListener(String id) {
            this.id = id;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            state.sockets.put(webSocket, id);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                state.onSocketText(webSocket, id, text);
            } catch (RuntimeException e) {
                System.err.println("robot socket: " + e);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            state.sockets.remove(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            state.sockets.remove(webSocket);
        }
    }
}
