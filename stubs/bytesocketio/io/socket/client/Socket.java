// Stand-in for the socket.io client's Socket (the signalling socket library, shortened member
// names): a(event, listener) listens, b() connects, c() disconnects, d() tells whether it is
// connected, a(event, args...) emits with an optional Ack as the last argument. Instead of a web
// socket it joins the in-process signalling server (LocalSignalingServer); events and acks are
// delivered on the socket's own event thread, as the library does.
package bytesocketio.io.socket.client;

import bytesocketio.io.socket.emitter.Emitter;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Socket {
    private final URI uri;
    private final IO.Options options;
    private final Map<String, List<Emitter.Listener>> listeners = new ConcurrentHashMap<>();
    private final ExecutorService eventThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "socket-event");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean connected;
    private volatile boolean closed;

    Socket(URI uri, IO.Options options) {
        this.uri = uri;
        this.options = options;
    }

    public Socket a(String event, Emitter.Listener listener) {
        listeners.computeIfAbsent(event, key -> new CopyOnWriteArrayList<>()).add(listener);
        return this;
    }

    public Socket b() {
        closed = false;
        eventThread.execute(() -> {
            fire("connecting");
            if (LocalSignalingServer.getInstance().connect(this)) {
                connected = true;
                fire("connect");
            } else {
                fire("connect_error", "server unreachable: " + uri);
            }
        });
        return this;
    }

    public Socket c() {
        closed = true;
        eventThread.execute(() -> {
            if (connected) {
                connected = false;
                LocalSignalingServer.getInstance().disconnect(this);
                fire("disconnect", "io client disconnect");
            }
        });
        return this;
    }

    public boolean d() {
        return connected;
    }

    public Socket a(String event, Object... args) {
        final List<Object> payload = new ArrayList<>();
        Ack ack = null;
        for (int i = 0; i < args.length; i++) {
            if (i == args.length - 1 && args[i] instanceof Ack) {
                ack = (Ack) args[i];
            } else {
                payload.add(args[i]);
            }
        }
        final Ack answer = ack;
        eventThread.execute(() -> {
            if (!connected) {
                return;
            }
            LocalSignalingServer.getInstance().receive(this, event, payload.toArray(),
                    answer == null ? null : replies -> eventThread.execute(() -> answer.a(replies)));
        });
        return this;
    }

    /** The server's push of one event to this socket. */
    void deliver(String event, Object... args) {
        eventThread.execute(() -> {
            if (connected && !closed) {
                fire(event, args);
            }
        });
    }

    String host() {
        return uri.getHost();
    }

    private void fire(String event, Object... args) {
        List<Emitter.Listener> list = listeners.get(event);
        if (list != null) {
            for (Emitter.Listener listener : list) {
                listener.a(args);
            }
        }
    }
}
