// Stands in for the open platform's servers of the mini apps and web apps, on this machine (loopback only):
// the mini app platform's settings (its switch and base bundle versions) and device blacklist, the runtime's
// config, the mini apps' packages, the open API (a web page's lark.config verify, a mini app's login and user info,
// the user's name and avatar as the suite's sign-in keeps them)
// and the mini apps' address book. It keeps in memory what it is given (the settings, the blacklisted devices, the
// packages uploaded, the apps with the js apis they may use, the sessions it hands out, the addresses saved) and
// answers from that store.
package miniapp.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

public class LocalMiniAppServer {
    private final Function<String, String> userOfHostSession;
    private final Function<String, JSONObject> hostUser;
    /** The platform's sdk config (tt_tma_sdk_config): its switch is on until told otherwise. */
    private final JSONObject sdkConfig = new JSONObject();
    private final JSONArray blacklist = new JSONArray();
    /** The runtime's config (its jssdk versions, safe domains). */
    private final JSONObject runtimeConfig = new JSONObject();
    /** The web apps by id, each with the js apis it may use. */
    private final Map<String, List<String>> apps = new LinkedHashMap<>();
    /** The mini app sessions handed out at login, and the user each is for. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final List<Map<String, String>> addresses = new ArrayList<>();
    /** The mini apps' packages by app id, as their developers upload them. */
    private final Map<String, byte[]> packages = new LinkedHashMap<>();
    private HttpServer server;

    /**
     * userOfHostSession: the user a session of the suite's sign-in is for (null when none); hostUser: that
     * sign-in's user of an id (name, avatar_url), or null.
     */
    public LocalMiniAppServer(Function<String, String> userOfHostSession, Function<String, JSONObject> hostUser) {
        this.userOfHostSession = userOfHostSession;
        this.hostUser = hostUser;
        sdkConfig.put("tmaSwitch", 1);
        runtimeConfig.put("jssdk", new JSONObject());
    }

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Sets a key of the platform's sdk config (e.g. tmaSwitch 0 switches the platform off). */
    public synchronized void setSdkConfig(String key, Object value) {
        sdkConfig.put(key, value);
    }

    /** Uploads a mini app's package (a zip), served at /packages/{appId}. */
    public synchronized void putPackage(String appId, byte[] zip) {
        packages.put(appId, zip);
    }

    /** Lets a web app use these js apis (as its developer sets it up on the open platform). */
    public synchronized void putApp(String appId, List<String> jsApis) {
        apps.put(appId, new ArrayList<>(jsApis));
    }

    /** The addresses saved, each as its form fields. */
    public synchronized List<Map<String, String>> addresses() {
        return new ArrayList<>(addresses);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        int status = 200;
        byte[] bytes;
        synchronized (this) {
            bytes = packages.get(path.substring(path.lastIndexOf('/') + 1));
            try {
                if (!path.startsWith("/packages/")) {
                    bytes = route(path, body).getBytes(StandardCharsets.UTF_8);
                } else if (bytes == null) {
                    throw new IllegalArgumentException("no such package");
                }
            } catch (IllegalArgumentException e) {
                status = path.startsWith("/packages/") ? 404 : 403;
                bytes = new JSONObject().fluentPut("code", status).fluentPut("message", e.getMessage()).toJSONString()
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", path.startsWith("/packages/") && status == 200
                ? "application/zip" : "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String route(String path, String body) {
        switch (path) {
            case "/service/settings/v2/":
                return new JSONObject().fluentPut("data", new JSONObject().fluentPut("app",
                        new JSONObject().fluentPut("tt_tma_sdk_config", sdkConfig))).toJSONString();
            case "/api/apps/device/android/blacklist":
                return blacklist.toJSONString();
            case "/app/config/get":
                return runtimeConfig.toJSONString();
            case "/open-apis/jsapi/verify": {
                JSONObject in = JSONObject.parseObject(body);
                List<String> allowed = apps.get(in.getString("appId"));
                JSONArray asked = in.getJSONArray("jsApiList");
                if (allowed == null || asked == null || !allowed.containsAll(asked)) {
                    throw new IllegalArgumentException("the app may not use these apis");
                }
                return new JSONObject().fluentPut("expireTime", System.currentTimeMillis() + 7200000L).toJSONString();
            }
            case "/open-apis/mina/v2/login": {
                JSONObject in = JSONObject.parseObject(body);
                String userId = userOfHostSession.apply(in.getString("sessionid"));
                if (userId == null) {
                    throw new IllegalArgumentException("not signed in");
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, userId);
                return new JSONObject().fluentPut("session", session)
                        .fluentPut("data", new JSONObject().fluentPut("code", session)).toJSONString();
            }
            case "/open-apis/mina/getUserInfo": {
                String userId = sessions.get(JSONObject.parseObject(body).getString("session"));
                if (userId == null) {
                    throw new IllegalArgumentException("no such session");
                }
                JSONObject kept = hostUser.apply(userId);
                JSONObject user = new JSONObject().fluentPut("userId", userId)
                        .fluentPut("nickName", kept == null ? null : kept.getString("name"))
                        .fluentPut("avatarUrl", kept == null ? null : kept.getString("avatar_url"));
                return new JSONObject().fluentPut("userInfo", user).fluentPut("rawData", user.toJSONString()).toJSONString();
            }
            case "/mini_program/address/add/v1/":
            case "/mini_program/address/mod/v1/": {
                Map<String, String> address = form(body);
                Map<String, String> same = null;
                for (Map<String, String> kept : addresses) {
                    if (path.contains("/mod/") ? kept.get("id").equals(address.get("id")) : kept.equals(withId(address, kept.get("id")))) {
                        same = kept;
                    }
                }
                if (path.contains("/add/") && same != null) {
                    return new JSONObject().fluentPut("message", "error").fluentPut("data", -1).toJSONString();
                }
                if (path.contains("/mod/")) {
                    if (same == null) {
                        throw new IllegalArgumentException("no such address");
                    }
                    addresses.remove(same);
                } else {
                    address.put("id", String.valueOf(addresses.size() + 1));
                }
                addresses.add(address);
                return new JSONObject().fluentPut("message", "success").fluentPut("data", address.get("id")).toJSONString();
            }
            default:
                throw new IllegalArgumentException("no such path " + path);
        }
    }

    private static Map<String, String> withId(Map<String, String> address, String id) {
        Map<String, String> copy = new LinkedHashMap<>(address);
        copy.put("id", id);
        return copy;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
