/*
 * Stand-in for the app's backend (not the real service, which cannot be reached here): a small
 * HTTP server on 127.0.0.1 that answers the /api/... endpoints the app calls on its *.example
 * hosts, from each request and the in-memory data (Store, seeded from seed.json).
 *
 * Run: java -cp <test class path> stubs.server.ApiServer [port]   (0 or none = a free port)
 * The app is pointed at it with the system property community.api.server=http://127.0.0.1:PORT
 * (read by app.net.http.ApiHostInterceptor).
 * Tests: ApiServer s = new ApiServer().start(0); s.url(); s.store(); s.stop();
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {
    /** The system property the app's network layer reads. */
    public static final String PROPERTY = "community.api.server";

    /** One endpoint: the answer (a whole envelope) computed from the request. */
    public interface Route {
        JsonObject handle(Req r) throws ApiError;
    }

    /** A refusal: the envelope gets this code (non-zero) and message. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Set<String> signedPaths = Collections.synchronizedSet(new HashSet<>());
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private Store store = new Store();
    private HttpServer http;
    private ChatSocket chat;
    private boolean requireSign = Boolean.getBoolean("community.api.requireSign");

    public ApiServer() {
        UserApi.register(this);
        PostApi.register(this);
        BaApi.register(this);
        LotteryApi.register(this);
        MiscApi.register(this);
        AdApi.register(this);
        StatsApi.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer s = new ApiServer().start(port);
        System.out.println("API stand-in listening on " + s.url());
        System.out.println("run the app with -D" + PROPERTY + "=" + s.url());
    }

    public synchronized ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        chat = new ChatSocket(this).start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            chat.stop();
        }
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The chat socket (ws://chat.example/ws is redirected to it). */
    public ChatSocket chat() {
        return chat;
    }

    /** Replaces all data (a test's own store). */
    public void setStore(Store store) {
        this.store = store;
    }

    /** When set, a request without a Sign header is refused too (a wrong one always is). */
    public void setRequireSign(boolean requireSign) {
        this.requireSign = requireSign;
    }

    /** Answers to this path are sent signed and encrypted (Sign2 header, hex AES body). */
    public void signAnswersFor(String path) {
        signedPaths.add(path);
    }

    /** Paths requested so far, in order ("POST /api/..."). */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** The route answering {@code path} (a test may put it back after replacing it), or null. */
    public Route routeOf(String path) {
        return routes.get(path);
    }

    public boolean handles(String path) {
        return routes.containsKey(path);
    }

    /** The file seed.json, server-key.der... beside these sources (when not on the class path). */
    static Path shippedFile(String name) {
        for (String dir : new String[]{"stubs/server", "../stubs/server", "."}) {
            Path p = Paths.get(dir, name);
            if (Files.exists(p)) {
                return p;
            }
        }
        return Paths.get("stubs/server", name);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw;
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
            String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
            if (encoding != null && encoding.toLowerCase().contains("gzip") && raw.length > 0) {
                // Stats uploads are gzipped; their Sign is over the plain JSON.
                try (InputStream gz = new java.util.zip.GZIPInputStream(new java.io.ByteArrayInputStream(raw))) {
                    raw = gz.readAllBytes();
                }
            }
            requestLog.add(ex.getRequestMethod() + " " + path);
            if (path.equals("/ws")) {
                // the chat socket's upgrade is answered by ChatSocket
                ex.getResponseHeaders().set("Location", chat.url());
                ex.sendResponseHeaders(307, -1);
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, Json.error(404, "Không tìm thấy: " + path).toString(), null);
                return;
            }
            Req req = new Req(this, ex, path, raw);
            JsonObject answer;
            String sign = ex.getRequestHeaders().getFirst("Sign");
            if (req.multipart == null && sign != null && !Crypto.checkSign(req.rawText, sign)) {
                answer = Json.error(1004, "Chữ ký không hợp lệ");
            } else if (req.multipart == null && sign == null && requireSign && raw.length > 0) {
                answer = Json.error(1004, "Thiếu chữ ký");
            } else {
                try {
                    synchronized (store) {
                        answer = route.handle(req);
                    }
                } catch (ApiError e) {
                    answer = Json.error(e.code, e.getMessage());
                    if (e.code == 401 && req.s("login_token") != null && !req.s("login_token").isEmpty()) {
                        // a token the server does not know (expired): the answer says to sign in again
                        answer.addProperty("login_token", "");
                    }
                }
            }
            String text = answer.toString();
            if (req.encrypted || signedPaths.contains(path)) {
                String body = Crypto.encryptBody(text);
                send(ex, 200, body, Crypto.sign2(body));
            } else {
                send(ex, 200, text, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, Json.error(500, String.valueOf(e)).toString(), null);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, String body, String sign2) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (sign2 != null) {
            ex.getResponseHeaders().set("Sign2", sign2);
        }
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        byte[] data = store.files.get(id);
        String type = store.fileTypes.getOrDefault(id, "image/png");
        if (data == null) {
            send(ex, 404, Json.error(404, "Không tìm thấy: /files/" + id).toString(), null);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** One request: its JSON body (the app's common params plus the call's own) and who sends it. */
    public static class Req {
        public final ApiServer server;
        public final Store store;
        public final String path;
        public final String rawText;
        public final JsonObject body;
        public final boolean encrypted;
        /** the uploaded file of a multipart request (name, type, bytes), or null */
        public final Multipart multipart;
        private final HttpExchange exchange;

        Req(ApiServer server, HttpExchange ex, String path, byte[] raw) {
            this.server = server;
            this.store = server.store;
            this.path = path;
            this.exchange = ex;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                multipart = Multipart.parse(ct, raw);
                rawText = "";
                body = new JsonObject();
                encrypted = false;
                return;
            }
            multipart = null;
            rawText = new String(raw, StandardCharsets.UTF_8);
            String t = rawText.trim();
            JsonObject b = new JsonObject();
            boolean enc = false;
            if (t.startsWith("{")) {
                try {
                    b = JsonParser.parseString(t).getAsJsonObject();
                } catch (Exception ignored) {
                }
            } else if (!t.isEmpty() && t.matches("[0-9a-fA-F]+") && t.length() % 32 == 0) {
                try {
                    b = JsonParser.parseString(Crypto.decryptBody(t)).getAsJsonObject();
                    enc = true;
                } catch (Exception ignored) {
                }
            }
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0 && !b.has(kv.substring(0, i))) {
                        b.addProperty(kv.substring(0, i),
                                java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
            }
            body = b;
            encrypted = enc;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A parameter of the URL's query (a multipart upload's body holds only its parts). */
        public String query(String name) {
            String q = exchange.getRequestURI().getRawQuery();
            for (String kv : q == null ? new String[0] : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && kv.substring(0, i).equals(name)) {
                    return java.net.URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        public long l(String k) {
            return Json.l(body, k);
        }

        public int i(String k) {
            return Json.i(body, k);
        }

        public String s(String k) {
            return Json.s(body, k);
        }

        public boolean has(String k) {
            return Json.has(body, k);
        }

        public JsonElement e(String k) {
            return body.get(k);
        }

        /** The page asked for (1 when absent). */
        public int page() {
            int p = i("page");
            return p <= 0 ? 1 : p;
        }

        public int size(int def) {
            int s = i("size");
            if (s <= 0) {
                s = i("count");
            }
            return s <= 0 ? def : s;
        }

        /** The signed-in user (by login_token), or null. */
        public JsonObject user() {
            String token = s("login_token");
            if (token == null || token.isEmpty()) {
                return null;
            }
            Long uid = store.tokens.get(token);
            return uid == null ? null : store.user(uid);
        }

        public JsonObject requireUser() throws ApiError {
            JsonObject u = user();
            if (u == null) {
                // no token: login needed (1401, the app opens its login sheet); an unknown (expired) token: 401
                String token = s("login_token");
                throw new ApiError(token == null || token.isEmpty() ? 1401 : 401, "Vui lòng đăng nhập");
            }
            return u;
        }

        /** The acting jacket: the body's jacket_id when it is the user's, else the user's current one; 0 if none. */
        public long jacketId() {
            JsonObject u = user();
            if (u == null) {
                return 0L;
            }
            long jid = l("jacket_id");
            if (jid > 0) {
                JsonObject j = store.jacket(jid);
                if (j != null && Json.l(j, "user_id") == Json.l(u, "user_id")) {
                    return jid;
                }
            }
            return Json.l(u, "jacket_id");
        }

        public long requireJacket() throws ApiError {
            requireUser();
            long j = jacketId();
            if (j <= 0) {
                throw new ApiError(402, "Bạn chưa có danh tính");
            }
            return j;
        }
    }

    /** The file part of a multipart/form-data upload. */
    public static class Multipart {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] data;
        /** the upload's text parts (no file name) by name, as UTF-8 */
        public final Map<String, String> fields = new java.util.LinkedHashMap<>();

        static Multipart parse(String contentType, byte[] raw) {
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) {
                return new Multipart();
            }
            String boundary = contentType.substring(bi + 9).replace("\"", "").trim();
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            String all = new String(raw, StandardCharsets.ISO_8859_1);
            String s = new String(sep, StandardCharsets.ISO_8859_1);
            Multipart found = new Multipart();
            Map<String, String> fields = new java.util.LinkedHashMap<>();
            int pos = all.indexOf(s);
            while (pos >= 0) {
                int start = pos + s.length();
                int next = all.indexOf(s, start);
                if (next < 0) {
                    break;
                }
                String part = all.substring(start, next);
                int hEnd = part.indexOf("\r\n\r\n");
                if (hEnd > 0) {
                    String headers = part.substring(0, hEnd);
                    String content = part.substring(hEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    Multipart m = new Multipart();
                    for (String line : headers.split("\r\n")) {
                        String low = line.toLowerCase();
                        if (low.startsWith("content-disposition")) {
                            m.name = attr(line, "name");
                            m.fileName = attr(line, "filename");
                        } else if (low.startsWith("content-type")) {
                            m.contentType = line.substring(line.indexOf(':') + 1).trim();
                        }
                    }
                    m.data = content.getBytes(StandardCharsets.ISO_8859_1);
                    if (m.fileName == null && m.name != null) {
                        fields.put(m.name, new String(m.data, StandardCharsets.UTF_8));
                    }
                    if (m.fileName != null || found.data == null) {
                        found = m;
                    }
                }
                pos = next;
            }
            found.fields.putAll(fields);
            return found;
        }

        private static String attr(String line, String key) {
            int i = line.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = line.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int s = line.indexOf('"', i) + 1;
            return line.substring(s, line.indexOf('"', s));
        }
    }
}
