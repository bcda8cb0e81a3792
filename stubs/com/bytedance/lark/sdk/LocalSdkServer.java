// Stands in for the native messaging SDK and the servers behind it. The app's SdkSender hands it each
// command with its encoded Wire request; it answers from a store kept in memory on this machine: a
// command that sends data (SET_X, UPDATE_X, CREATE_X, PUT_X, ...) keeps the request's fields under the
// command's subject X, and a command that asks for data (GET_X, MGET_X, PULL_X, ...) is answered with
// the XResponse message built from what was kept under X, field by field of the same name. What was
// sent is kept in order and can be read back. The server's own pushes go out as encoded
// com.bytedance.lark.pb.Packet to the one IPushObserver set on it (the app's PushDispatcher). The user it
// answers as is the one the sign-in server last signed in on this device (signIn).
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetNTPTimeResponse;
import com.bytedance.lark.pb.Packet;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.jar.JarEntry;

import okio.ByteString;

public final class LocalSdkServer {

    public static final int ERROR_UNKNOWN_COMMAND = 1001;
    public static final int ERROR_BAD_REQUEST = 1002;
    public static final int ERROR_NO_DATA = 1004;

    private static final String PB_PACKAGE = "com.bytedance.lark.pb";
    private static final List<String> READ_VERBS = Arrays.asList("GET", "MGET", "PULL", "QUERY", "FETCH", "LOAD", "SEARCH", "LIST", "CHECK");
    private static final List<String> DELETE_VERBS = Arrays.asList("DELETE", "REMOVE", "CLEAR");

    /** The answer to one command: the encoded response, or an error code and message. */
    public static final class Reply {
        public final byte[] payload;
        public final int errorCode;
        public final String errorMessage;

        private Reply(byte[] payload, int errorCode, String errorMessage) {
            this.payload = payload;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static Reply ok(byte[] payload) {
            return new Reply(payload == null ? new byte[0] : payload, 0, null);
        }

        public static Reply error(int code, String message) {
            return new Reply(null, code, message);
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }

    /** One command as it reached the server. */
    public static final class Sent {
        public final Command command;
        public final byte[] body;
        public final String contextId;

        Sent(Command command, byte[] body, String contextId) {
            this.command = command;
            this.body = body;
            this.contextId = contextId;
        }

        public <M> M decode(Class<M> type) throws IOException {
            return ProtoAdapter.get(type).decode(body);
        }
    }

    /** Answers one command in place of the store's default. */
    public interface Handler {
        Reply handle(LocalSdkServer server, Sent request) throws Exception;
    }

    private static final LocalSdkServer INSTANCE = new LocalSdkServer();

    public static LocalSdkServer getInstance() {
        return INSTANCE;
    }

    private final Map<String, Map<String, Object>> store = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private Map<String, Class<?>> pbClasses;
    private volatile IPushObserver pushObserver;

    private LocalSdkServer() {
        // The time servers answer with this machine's clock; both commands answer a GetNTPTimeResponse.
        Handler ntp = new Handler() {
            @Override
            public Reply handle(LocalSdkServer server, Sent request) throws Exception {
                Map<String, Object> values = new HashMap<>();
                values.put("ntp_time", System.currentTimeMillis());
                return Reply.ok(server.encode(GetNTPTimeResponse.class, values));
            }
        };
        handlers.put("GET_NTP_TIME", ntp);
        handlers.put("SYNC_NTP_TIME", ntp);
        ChatSdkHandlers.registerAll(this);
        MessageSdkHandlers.registerAll(this);
        FeedSdkHandlers.registerAll(this);
        OncallSdkHandlers.registerAll(this);
        SearchSdkHandlers.registerAll(this);
        CalendarSdkHandlers.registerAll(this);

        ContactSdkHandlers.registerAll(this);
        GroupSdkHandlers.registerAll(this);
        UrgentSdkHandlers.registerAll(this);
        FavoriteSdkHandlers.registerAll(this);
        PinSdkHandlers.registerAll(this);

        DriveSdkHandlers.registerAll(this);
        DocSdkHandlers.registerAll(this);

        VideoChatSdkHandlers.registerAll(this);
        TranslateSdkHandlers.registerAll(this);
        TenantSdkHandlers.registerAll(this);
        MoneySdkHandlers.registerAll(this);
    }

    /**
     * The user signed in on this device (the sign-in server's login of a user, as the program signs in):
     * each part of the server that answers as the device's user answers as this one.
     */
    public static void signIn(String userId) {
        MessageSdkHandlers.signIn(userId);
        CalendarSdkHandlers.signIn(userId);
        PinSdkHandlers.signIn(userId);
        UrgentSdkHandlers.signIn(userId);
        MoneySdkHandlers.signIn(userId);
        GroupSdkHandlers.setSelfUserId(userId);
        VideoChatSdkHandlers.setSelfUserId(userId);
    }

    public void setPushObserver(IPushObserver observer) {
        pushObserver = observer;
    }

    public synchronized void registerHandler(String commandName, Handler handler) {
        handlers.put(commandName, handler);
    }

    /** Takes one command with its encoded request and answers it. */
    public Reply invoke(Command command, byte[] body, String contextId) {
        Sent request = new Sent(command, body == null ? new byte[0] : body, contextId);
        Handler handler;
        synchronized (this) {
            sent.add(request);
            handler = handlers.get(command.name());
        }
        try {
            if (handler != null) {
                return handler.handle(this, request);
            }
            return answerFromStore(request);
        } catch (Exception e) {
            return Reply.error(ERROR_BAD_REQUEST, command.name() + ": " + e);
        }
    }

    /** Every command received so far, oldest first. */
    public synchronized List<Sent> getSent() {
        return new ArrayList<>(sent);
    }

    /** The latest command of this kind, or null. */
    public synchronized Sent lastSent(Command command) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).command == command) {
                return sent.get(i);
            }
        }
        return null;
    }

    /** Keeps the set fields of a message under a subject, as a sending command does. */
    public synchronized void put(String subject, Message message) {
        Map<String, Object> values = store.get(subject);
        if (values == null) {
            values = new LinkedHashMap<>();
            store.put(subject, values);
        }
        values.putAll(fieldsOf(message));
    }

    /** Drops what is kept under a subject, as a server that never had it. */
    public synchronized void forget(String subject) {
        store.remove(subject);
    }

    /** What is kept under a subject, field name to value. */
    public synchronized Map<String, Object> get(String subject) {
        Map<String, Object> values = store.get(subject);
        return values == null ? Collections.<String, Object>emptyMap() : new LinkedHashMap<>(values);
    }

    /** Sends a push of the server's: a Packet of the command with the encoded payload. */
    public void push(Command command, Message payload) {
        IPushObserver observer = pushObserver;
        if (observer == null) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("cmd", command);
        values.put("payload", payload == null ? ByteString.EMPTY : ByteString.of(payload.encode()));
        try {
            observer.onPush(encode(Packet.class, values));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build push packet", e);
        }
    }

    private Reply answerFromStore(Sent request) throws Exception {
        String name = request.command.name();
        int split = name.indexOf('_');
        String verb = split < 0 ? name : name.substring(0, split);
        String subject = split < 0 ? name : name.substring(split + 1);
        Class<?> requestType = pbClass(name + "_REQUEST");
        Class<?> responseType = responseType(request.command);
        if (requestType == null && responseType == null) {
            return Reply.error(ERROR_UNKNOWN_COMMAND, "unknown command " + name);
        }
        Map<String, Object> sentValues = requestType == null
                ? Collections.<String, Object>emptyMap()
                : fieldsOf((Message) ProtoAdapter.get(requestType).decode(request.body));
        Map<String, Object> answer;
        synchronized (this) {
            Map<String, Object> kept = store.get(subject);
            if (kept == null) {
                kept = new LinkedHashMap<>();
                store.put(subject, kept);
            }
            if (DELETE_VERBS.contains(verb)) {
                kept.keySet().removeAll(sentValues.keySet());
                if (sentValues.isEmpty()) {
                    kept.clear();
                }
            } else if (!READ_VERBS.contains(verb)) {
                kept.putAll(sentValues);
            }
            answer = new HashMap<>(sentValues);
            answer.putAll(kept);
        }
        if (responseType == null) {
            return Reply.ok(new byte[0]);
        }
        try {
            return Reply.ok(encode(responseType, answer));
        } catch (IllegalStateException missingRequired) {
            return Reply.error(ERROR_NO_DATA, "no data for " + name + ": " + missingRequired.getMessage());
        }
    }

    private Class<?> responseType(Command command) {
        return pbClass(command.name() + "_RESPONSE");
    }

    /** Builds a message of the type from values of the same field names and encodes it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private byte[] encode(Class<?> type, Map<String, Object> values) throws ReflectiveOperationException {
        return ((ProtoAdapter) ProtoAdapter.get(type)).encode(build(type, values));
    }

    /** A message of the type from values of the same field names. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object build(Class<?> type, Map<String, Object> values) throws ReflectiveOperationException {
        Class<?> builderType = Class.forName(type.getName() + "$Builder", true, type.getClassLoader());
        Object builder = builderType.getConstructor().newInstance();
        for (Field field : builderType.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object value = values.get(field.getName());
            if (value != null && fits(field.getType(), value)) {
                field.set(builder, value instanceof List ? new ArrayList<>((List) value)
                        : value instanceof Map ? new LinkedHashMap<>((Map) value) : value);
            }
        }
        try {
            return builderType.getMethod("build").invoke(builder);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException(String.valueOf(e.getCause().getMessage()));
        }
    }

    private static boolean fits(Class<?> type, Object value) {
        if (type.isInstance(value)) {
            return true;
        }
        if (type.isPrimitive()) {
            return (type == long.class && value instanceof Long) || (type == int.class && value instanceof Integer)
                    || (type == boolean.class && value instanceof Boolean);
        }
        return false;
    }

    /** The set fields of a message: scalars that are not null, lists and maps that are not empty. */
    private static Map<String, Object> fieldsOf(Message message) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (message == null) {
            return values;
        }
        for (Field field : message.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getAnnotation(WireField.class) == null) {
                continue;
            }
            try {
                Object value = field.get(message);
                if (value == null || (value instanceof Collection && ((Collection<?>) value).isEmpty())
                        || (value instanceof Map && ((Map<?, ?>) value).isEmpty())) {
                    continue;
                }
                values.put(field.getName(), value);
            } catch (IllegalAccessException ignored) {
                // public fields only
            }
        }
        return values;
    }

    /** The pb class whose name, upper-cased, equals the command-based name without underscores. */
    private synchronized Class<?> pbClass(String commandBasedName) {
        if (pbClasses == null) {
            pbClasses = indexPbClasses();
        }
        return pbClasses.get(commandBasedName.replace("_", "").toUpperCase(Locale.US));
    }

    private Map<String, Class<?>> indexPbClasses() {
        Map<String, Class<?>> index = new HashMap<>();
        ClassLoader loader = Packet.class.getClassLoader();
        String path = PB_PACKAGE.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    String[] files = new File(root.toURI()).list();
                    if (files != null) {
                        names.addAll(Arrays.asList(files));
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String entry = entries.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0) {
                            names.add(entry.substring(path.length() + 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list " + PB_PACKAGE, e);
        }
        for (String file : names) {
            if (!file.endsWith(".class") || file.indexOf('$') >= 0) {
                continue;
            }
            String simple = file.substring(0, file.length() - ".class".length());
            try {
                Class<?> type = Class.forName(PB_PACKAGE + "." + simple, false, loader);
                if (Message.class.isAssignableFrom(type)) {
                    index.put(simple.toUpperCase(Locale.US), type);
                }
            } catch (ClassNotFoundException ignored) {
                // listed but not loadable: skipped
            }
        }
        return index;
    }
}
