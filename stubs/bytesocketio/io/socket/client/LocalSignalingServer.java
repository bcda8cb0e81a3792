// Stand-in for the RTC signalling server (a server that commands the calling machines; it is not
// rebuilt). It runs in this process: the stand-in sockets join it, and it answers what they send
// as the engine expects: joinRoom/reconnected (the room's users and streams), leaveRoom, publish
// and subscribe (a stream id, then the SDP answer relayed from the offer that was sent), and it
// tells the other users of a room of joins, leaves and new or removed streams. Users on other
// machines are played by joinRemoteUser/publishRemoteStream/leaveRemoteUser. What was sent is
// kept (sent()).
package bytesocketio.io.socket.client;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalSignalingServer {
    private static final LocalSignalingServer INSTANCE = new LocalSignalingServer();

    public static LocalSignalingServer getInstance() {
        return INSTANCE;
    }

    interface Reply {
        void send(Object... args);
    }

    private static final class Client {
        final String roomId;
        final String userId;
        final String sessionId;
        final Socket socket;

        Client(String roomId, String userId, String sessionId, Socket socket) {
            this.roomId = roomId;
            this.userId = userId;
            this.sessionId = sessionId;
            this.socket = socket;
        }
    }

    private static final class Stream {
        String streamId;
        String roomId;
        String clientId;
        boolean audio;
        boolean video;
        boolean screen;
        boolean data;
        JSONObject attributes;
    }

    private final Map<String, Map<String, Client>> rooms = new LinkedHashMap<>();
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private final Map<Socket, Client> bySocket = new LinkedHashMap<>();
    private final List<Socket> sockets = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();
    private final List<Runnable> afterAnswer = new ArrayList<>();
    private int nextStream = 1;

    private LocalSignalingServer() {
    }

    /** Forgets every room, stream and kept message; connected sockets stay connected. */
    public synchronized void reset() {
        rooms.clear();
        streams.clear();
        bySocket.clear();
        sent.clear();
        nextStream = 1;
    }

    /** "event message" for each event the sockets sent, in order. */
    public synchronized List<String> sent() {
        return new ArrayList<>(sent);
    }

    public synchronized List<String> users(String roomId) {
        Map<String, Client> room = rooms.get(roomId);
        return room == null ? Collections.<String>emptyList() : new ArrayList<>(room.keySet());
    }

    public synchronized List<String> streamsOf(String roomId, String userId) {
        List<String> ids = new ArrayList<>();
        for (Stream stream : streams.values()) {
            if (stream.roomId.equals(roomId) && stream.clientId.equals(userId)) {
                ids.add(stream.streamId);
            }
        }
        return ids;
    }

    synchronized boolean connect(Socket socket) {
        sockets.add(socket);
        return true;
    }

    synchronized void disconnect(Socket socket) {
        sockets.remove(socket);
        Client client = bySocket.remove(socket);
        if (client != null) {
            removeClient(client, "disconnect");
        }
    }

    /** A user on another machine joins the room. */
    public synchronized void joinRemoteUser(String roomId, String userId) {
        addClient(new Client(roomId, userId, null, null));
    }

    /** A user on another machine publishes a stream; returns its id. */
    public synchronized String publishRemoteStream(String roomId, String userId, boolean audio, boolean video) {
        Client client = room(roomId).get(userId);
        if (client == null) {
            throw new IllegalStateException(userId + " is not in " + roomId);
        }
        JSONObject attributes = new JSONObject();
        try {
            attributes.put("audiostream", audio);
            attributes.put("videostream", video);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return addStream(client, audio, video, false, false, attributes).streamId;
    }

    public synchronized void leaveRemoteUser(String roomId, String userId) {
        Client client = room(roomId).get(userId);
        if (client != null) {
            removeClient(client, "leave");
        }
    }

    synchronized void receive(Socket socket, String event, Object[] args, Reply reply) {
        JSONObject message = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
        sent.add(event + " " + message);
        JSONObject answer;
        try {
            answer = handle(socket, event, message);
        } catch (JSONException e) {
            answer = code(400, "bad request: " + e.getMessage());
        }
        if (reply != null) {
            reply.send(answer);
        }
        // what the media server sends once the request is answered (the SDP answers)
        for (Runnable push : afterAnswer) {
            push.run();
        }
        afterAnswer.clear();
    }

    private JSONObject handle(Socket socket, String event, JSONObject message) throws JSONException {
        switch (event) {
            case "joinRoom":
            case "reconnected":
                return join(socket, message);
            case "leaveRoom": {
                Client client = bySocket.remove(socket);
                if (client != null) {
                    removeClient(client, "leave");
                }
                return code(200, "ok");
            }
            case "publish":
                return publish(socket, message);
            case "subscribe":
                return subscribe(socket, message);
            default:
                return code(404, "unknown signaling " + event);
        }
    }

    private JSONObject join(Socket socket, JSONObject message) throws JSONException {
        String sessionId = message.optString("sessionId", null);
        JSONObject token;
        try {
            String encoded = message.getString("Authorization");
            token = new JSONObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            JSONObject refused = code(401, "bad token");
            refused.put("sessionId", sessionId);
            return refused;
        }
        String roomId = token.getString("roomId");
        String userId = token.getString("userId");
        Client old = bySocket.remove(socket);
        if (old != null) {
            room(old.roomId).remove(old.userId);
        }
        Client client = new Client(roomId, userId, sessionId, socket);
        bySocket.put(socket, client);
        boolean present = room(roomId).containsKey(userId);
        if (present) {
            room(roomId).put(userId, client);
        } else {
            addClient(client);
        }
        JSONObject answer = code(200, "ok");
        answer.put("roomId", roomId);
        answer.put("clientId", userId);
        answer.put("sessionId", sessionId);
        answer.put("elapsed", 0);
        answer.put("clients", new JSONArray(room(roomId).keySet()));
        JSONArray list = new JSONArray();
        for (Stream stream : streams.values()) {
            if (stream.roomId.equals(roomId)) {
                list.put(streamJson(stream, sessionId));
            }
        }
        answer.put("streams", list);
        return answer;
    }

    private JSONObject publish(Socket socket, JSONObject message) throws JSONException {
        Client client = bySocket.get(socket);
        if (client == null) {
            return code(403, "not in a room");
        }
        Stream stream = addStream(client, message.optBoolean("audio"), message.optBoolean("video"),
                message.optBoolean("screen"), message.optBoolean("data"), message.optJSONObject("attributes"));
        JSONObject answer = code(200, "ok");
        answer.put("streamId", stream.streamId);
        relayAnswer(client, stream.streamId, message);
        return answer;
    }

    private JSONObject subscribe(Socket socket, JSONObject message) throws JSONException {
        Client client = bySocket.get(socket);
        if (client == null) {
            return code(403, "not in a room");
        }
        Stream stream = streams.get(message.optString("streamId"));
        if (stream == null || !stream.roomId.equals(client.roomId)) {
            return code(404, "no such stream");
        }
        JSONObject answer = code(200, "ok");
        answer.put("streamId", stream.streamId);
        relayAnswer(client, stream.streamId, message);
        return answer;
    }

    /** The media server's answer to the offer that was sent: each media line's direction turned. */
    private void relayAnswer(Client client, String streamId, JSONObject message) throws JSONException {
        JSONObject sdpInfo = message.optJSONObject("sdpInfo");
        if (sdpInfo == null) {
            return;
        }
        String offer = sdpInfo.optString("sdp");
        // The answer is only the offer's text with its directions swapped. The a=# placeholder
        // stops the second replace from undoing the first: a=sendonly becomes a=recvonly and
        // a=recvonly becomes a=sendonly. So the answer keeps the offer's own ICE credentials,
        // fingerprint and codecs, while an SDP answer from a real WebRTC media server carries its
        // own.
        String sdp = offer.replace("a=sendonly", "a=#").replace("a=recvonly", "a=sendonly").replace("a=#", "a=recvonly");
        JSONObject answer = new JSONObject();
        answer.put("type", "answer");
        answer.put("sdp", sdp);
        JSONObject relay = new JSONObject();
        relay.put("streamId", streamId);
        relay.put("sessionId", client.sessionId);
        relay.put("message", answer);
        afterAnswer.add(() -> client.socket.deliver("signalingMessageRelay", relay));
    }

    private Map<String, Client> room(String roomId) {
        Map<String, Client> room = rooms.get(roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            rooms.put(roomId, room);
        }
        return room;
    }

    private void addClient(Client client) {
        room(client.roomId).put(client.userId, client);
        for (Client other : room(client.roomId).values()) {
            if (other != client) {
                push(other, "userConnection", userEvent(client, other, "join"));
            }
        }
    }

    private void removeClient(Client client, String reason) {
        Map<String, Client> room = room(client.roomId);
        if (room.get(client.userId) != client) {
            return;
        }
        room.remove(client.userId);
        for (Stream stream : new ArrayList<>(streams.values())) {
            if (stream.roomId.equals(client.roomId) && stream.clientId.equals(client.userId)) {
                streams.remove(stream.streamId);
                for (Client other : room.values()) {
                    push(other, "onRemoveStream", streamJson(stream, other.sessionId));
                }
            }
        }
        for (Client other : room.values()) {
            push(other, "userDisconnection", userEvent(client, other, reason));
        }
        if (room.isEmpty()) {
            rooms.remove(client.roomId);
        }
    }

    private Stream addStream(Client client, boolean audio, boolean video, boolean screen, boolean data, JSONObject attributes) {
        Stream stream = new Stream();
        stream.streamId = client.userId + "-" + (nextStream++);
        stream.roomId = client.roomId;
        stream.clientId = client.userId;
        stream.audio = audio;
        stream.video = video;
        stream.screen = screen;
        stream.data = data;
        stream.attributes = attributes;
        streams.put(stream.streamId, stream);
        for (Client other : room(client.roomId).values()) {
            if (other != client) {
                push(other, "onAddStream", streamJson(stream, other.sessionId));
            }
        }
        return stream;
    }

    private void push(Client to, String event, JSONObject message) {
        if (to.socket != null && sockets.contains(to.socket)) {
            to.socket.deliver(event, message);
        }
    }

    private static JSONObject userEvent(Client client, Client to, String type) {
        JSONObject event = new JSONObject();
        try {
            event.put("roomId", client.roomId);
            event.put("clientId", client.userId);
            event.put("type", type);
            event.put("timestamp", System.currentTimeMillis());
            event.put("tag", "");
            event.put("sessionId", to.sessionId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return event;
    }

    private static JSONObject streamJson(Stream stream, String sessionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("streamId", stream.streamId);
            json.put("clientId", stream.clientId);
            json.put("sessionId", sessionId);
            json.put("audio", stream.audio);
            json.put("video", stream.video);
            json.put("screen", stream.screen);
            json.put("data", stream.data);
            if (stream.attributes != null) {
                json.put("attributes", stream.attributes);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static JSONObject code(int code, String text) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
