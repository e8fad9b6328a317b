/*
 * Stand-in for the app's chat server (not the real service): the IM WebSocket the app opens at
 * ws://chat.example/ws (app.im.socket.SocketClient). The API stand-in answers GET /ws with a
 * redirect here, so the setting that sends the API hosts to the stand-in sends the socket too.
 * Served with OkHttp's MockWebServer; frames are JSON objects {cmd, seq, ...} as the app's
 * BaseRequest/BaseResponse write and read them (snake_case). Sessions and messages are kept in
 * the store ("chat_sessions", "chat_messages"); a message is answered to its sender
 * (send_message_resp) and pushed to every socket of the receiver (message_notify); the unread
 * notice counts go out as notice_cnt_notify.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static stubs.server.Json.arr;
import static stubs.server.Json.i;
import static stubs.server.Json.l;
import static stubs.server.Json.o;
import static stubs.server.Json.s;

public final class ChatSocket {
    private final ApiServer api;
    private final MockWebServer server = new MockWebServer();
    private final List<Peer> peers = new CopyOnWriteArrayList<>();
    /** Frames received, in order ("login", "send_message", ...). */
    private final List<String> received = new CopyOnWriteArrayList<>();

    ChatSocket(ApiServer api) {
        this.api = api;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath() != null && request.getPath().startsWith("/ws")) {
                    return new MockResponse().withWebSocketUpgrade(new Peer());
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    ChatSocket start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    void stop() {
        try {
            server.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** Where GET /ws of the API stand-in is sent (http, as OkHttp asks for the upgrade). */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/ws";
    }

    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Sockets signed in for this user now. */
    public int connected(long userId) {
        int n = 0;
        for (Peer p : peers) {
            if (p.userId == userId) {
                n++;
            }
        }
        return n;
    }

    /**
     * A message from {@code from} to {@code to}, as another user's app sends it: the session is
     * found or made, the message stored and pushed to the receiver's sockets.
     */
    public JsonObject send(long from, long to, String text) {
        Store st = api.store();
        synchronized (st) {
            JsonObject session = session(st, from, to);
            JsonObject msg = store(st, l(session, "session_id"), from, to, textContent(text));
            push(st, to, session, msg);
            return msg;
        }
    }

    static JsonArray textContent(String text) {
        JsonArray content = new JsonArray();
        content.add(o("t", "text", "f", "p", "d", Json.a(List.of(o("c", text)))));
        return content;
    }

    private final class Peer extends WebSocketListener {
        volatile long userId;
        final Set<Long> jackets = new HashSet<>();
        WebSocket socket;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            peers.add(this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonObject frame;
            try {
                frame = JsonParser.parseString(text).getAsJsonObject();
            } catch (Exception e) {
                return;
            }
            String cmd = s(frame, "cmd");
            received.add(cmd);
            JsonObject answer;
            Store st = api.store();
            synchronized (st) {
                try {
                    answer = handle(st, cmd, frame);
                } catch (ApiServer.ApiError e) {
                    answer = o("code", e.code, "msg", e.getMessage());
                }
            }
            answer.addProperty("cmd", cmd + "_resp");
            answer.addProperty("seq", l(frame, "seq"));
            answer.addProperty("user_id", userId);
            if (!answer.has("code")) {
                answer.addProperty("code", 0);
            }
            webSocket.send(answer.toString());
            if ("subscribe".equals(cmd) || "sync_notice_status".equals(cmd)) {
                synchronized (st) {
                    for (long jacket : jackets) {
                        webSocket.send(noticeCounts(st, jacket).toString());
                    }
                }
            }
        }

        JsonObject handle(Store st, String cmd, JsonObject frame) throws ApiServer.ApiError {
            if ("login".equals(cmd)) {
                userId = l(frame, "user_id");
                if (st.user(userId) == null) {
                    userId = 0;
                    throw new ApiServer.ApiError(1401, "Vui lòng đăng nhập");
                }
                jackets.clear();
                for (JsonObject j : st.where("jackets", j -> l(j, "user_id") == userId)) {
                    jackets.add(l(j, "jacket_id"));
                }
                return new JsonObject();
            }
            if (userId == 0) {
                throw new ApiServer.ApiError(1401, "Vui lòng đăng nhập");
            }
            long jacket = l(frame, "jacket_id");
            switch (cmd) {
                case "create_message_session": {
                    mine(jacket);
                    long target = l(frame, "target_jacket_id");
                    if (st.jacket(target) == null || target == jacket) {
                        throw new ApiServer.ApiError(1000, "Người dùng không tồn tại");
                    }
                    return o("jacket_id", jacket, "session", view(st, session(st, jacket, target), jacket));
                }
                case "send_message": {
                    mine(jacket);
                    JsonObject session = st.find("chat_sessions", "session_id", l(frame, "session_id"));
                    if (session == null || !members(session).contains(jacket)) {
                        throw new ApiServer.ApiError(1061, "Cuộc trò chuyện không tồn tại");
                    }
                    JsonObject message = Json.obj(frame, "message");
                    JsonArray content = message == null ? new JsonArray() : arr(message, "content");
                    if (content.size() == 0) {
                        throw new ApiServer.ApiError(1060, "Tin nhắn trống");
                    }
                    long to = other(session, jacket);
                    JsonObject msg = store(st, l(session, "session_id"), jacket, to, content);
                    push(st, to, session, msg);
                    return o("jacket_id", jacket, "remote_jacket_id", to, "session_id", l(session, "session_id"),
                            "message", msg);
                }
                case "delete_message_session": {
                    mine(jacket);
                    long sessionId = l(frame, "session_id");
                    st.add("chat_deleted", o("session_id", sessionId, "jacket_id", jacket));
                    return new JsonObject();
                }
                case "sync_notice_status": {
                    mine(jacket);
                    for (JsonElement e : arr(frame, "notice_status")) {
                        JsonObject status = e.getAsJsonObject();
                        int type = i(status, "notice_type");
                        st.remove("notice_read", r -> l(r, "jacket_id") == jacket && i(r, "notice_type") == type);
                        st.add("notice_read", o("jacket_id", jacket, "notice_type", type,
                                "notice_id", l(status, "received_notice_id")));
                    }
                    return new JsonObject();
                }
                default:
                    // login's subscribe, keep_alive, heartbeat, sync_session_status: acknowledged
                    return new JsonObject();
            }
        }

        void mine(long jacket) throws ApiServer.ApiError {
            if (!jackets.contains(jacket)) {
                throw new ApiServer.ApiError(402, "Bạn chưa có danh tính");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            peers.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            peers.remove(this);
        }
    }

    /** The session of two jackets, made when they have none. */
    static JsonObject session(Store st, long a, long b) {
        for (JsonObject s : st.list("chat_sessions")) {
            Set<Long> m = members(s);
            if (m.contains(a) && m.contains(b)) {
                return s;
            }
        }
        JsonArray members = new JsonArray();
        members.add(a);
        members.add(b);
        return st.add("chat_sessions", o("session_id", st.newId(), "session_type", 0, "creator", a,
                "members", members, "timestamp", Views.now()));
    }

    static Set<Long> members(JsonObject session) {
        Set<Long> m = new HashSet<>();
        for (JsonElement e : arr(session, "members")) {
            m.add(e.getAsLong());
        }
        return m;
    }

    static long other(JsonObject session, long jacket) {
        for (long m : members(session)) {
            if (m != jacket) {
                return m;
            }
        }
        return 0;
    }

    /** The session as the app reads it (Session), for {@code viewer}. */
    static JsonObject view(Store st, JsonObject session, long viewer) {
        JsonArray infos = new JsonArray();
        for (long m : members(session)) {
            infos.add(Views.user(st, m, viewer));
        }
        JsonObject other = st.jacket(other(session, viewer));
        return o("session_id", l(session, "session_id"), "session_type", i(session, "session_type"),
                "creator", l(session, "creator"), "jacket_infos", infos,
                "title", other == null ? "" : s(other, "name"), "timestamp", l(session, "timestamp"));
    }

    static JsonObject store(Store st, long sessionId, long from, long to, JsonArray content) {
        JsonObject msg = o("msg_id", st.newId(), "sender", from, "timestamp", Views.now(), "content", content);
        JsonObject kept = msg.deepCopy();
        kept.addProperty("session_id", sessionId);
        kept.addProperty("receiver", to);
        st.add("chat_messages", kept);
        return msg;
    }

    /** message_notify to every socket signed in with the receiver's jacket. */
    void push(Store st, long to, JsonObject session, JsonObject msg) {
        JsonArray messages = new JsonArray();
        messages.add(msg);
        JsonObject frame = o("cmd", "message_notify", "seq", 0, "code", 0, "jacket_id", to,
                "message_service", o("session", view(st, session, to), "messages", messages));
        for (Peer p : peers) {
            if (p.jackets.contains(to)) {
                frame.addProperty("user_id", p.userId);
                p.socket.send(frame.toString());
            }
        }
    }

    /** The notices of a jacket not yet marked received (sync_notice_status), counted by type. */
    static JsonObject noticeCounts(Store st, long jacket) {
        java.util.Map<Integer, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject n : st.where("notices", n -> l(n, "owner_jacket_id") == jacket)) {
            int type = i(n, "notice_type");
            long read = 0;
            for (JsonObject r : st.where("notice_read", r -> l(r, "jacket_id") == jacket && i(r, "notice_type") == type)) {
                read = l(r, "notice_id");
            }
            if (l(n, "notice_id") > read) {
                counts.merge(type, 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        counts.forEach((type, count) -> list.add(o("notice_type", type, "notice_cnt", count)));
        return o("cmd", "notice_cnt_notify", "seq", 0, "code", 0, "jacket_id", jacket, "notice_cnt_list", list);
    }
}
