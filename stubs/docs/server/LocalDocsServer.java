// Stands in for the docs server of the suite, on this machine (loopback only), for the paths the docs code calls.
// It keeps in memory the users signed in to it (by the session the app hands the docs; each in the tenant the
// sign-in store keeps for it), the folders and documents (by token, each under its parent folder, the personal
// root "root" and the trash "trash"), their members, public permission and access requests, each user's stars and
// pins, the files uploaded and the comments of each document; the paths of bitable go to the part handed them
// (serve); every answer is made from that store, as the user of the request's session. An unknown path answers
// HTTP 404.
package docs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class LocalDocsServer {
    /** Users by id: {user_id, name}. */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Sessions (the token the app signs in with) to user ids. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    /** Folders and documents by token. */
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    /** Members of a document (by obj token) or folder (by token): user id to member. */
    private final Map<String, Map<String, JSONObject>> members = new LinkedHashMap<>();
    private final Map<String, Integer> publicPermission = new LinkedHashMap<>();
    /** Stars and pins of each user: the flag ("is_stared", "is_pined") and the user id to the tokens marked. */
    private final Map<String, Set<String>> marks = new LinkedHashMap<>();
    /** Access requests by document token: the request's form and the user who sent it, in order. */
    private final Map<String, List<JSONObject>> accessRequests = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Comments by document obj token: comment id to {quote, is_whole, comment_list}. */
    private final Map<String, JSONObject> comments = new LinkedHashMap<>();
    /** The paths asked, with their query and form, in order. */
    public final List<String> asked = new CopyOnWriteArrayList<>();
    /** Finds a session the server does not know yet: the user id of the session, or null. */
    private Function<String, String> sessionLookup = s -> null;
    /** What the sign-in store keeps of a user (its tenant_id, tenant_name), or null. */
    private Function<String, Map<String, Object>> userLookup = id -> null;
    /**
     * Edit and open times here come from this counter, not the wall clock. It starts at a fixed
     * value, and each stamp or document open raises it by one, so the times keep their order but
     * say nothing of when anything really happened.
     */
    private long clock = 1500000000;
    private int created;
    private HttpServer server;

    public LocalDocsServer() {
        nodes.put("root", json("token", "root", "obj_token", "", "name", "My Space", "type", 4, "owner_id", "",
                "create_uid", "", "parent", "", "edit_time", "0"));
        nodes.put("trash", json("token", "trash", "obj_token", "", "name", "Trash", "type", 0, "owner_id", "",
                "create_uid", "", "parent", "", "edit_time", "0"));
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

    public synchronized void setSessionLookup(Function<String, String> lookup) {
        sessionLookup = lookup;
    }

    public synchronized void setUserLookup(Function<String, Map<String, Object>> lookup) {
        userLookup = lookup;
    }

    /** A user the server knows, signed in with session. */
    public synchronized void addUser(String session, String userId, String name) {
        users.put(userId, json("user_id", userId, "name", name));
        sessions.put(session, userId);
    }

    /** A user one may share with (known to the server, not signed in here). */
    public synchronized void addUser(String userId, String name) {
        users.put(userId, json("user_id", userId, "name", name));
    }

    /** A folder (type 0) or document (2 doc, 3 sheet, 8 bitable, ...) of owner under parent; its token. */
    public synchronized String put(String name, int type, String parent, String owner) {
        String token = (type == 0 ? "fld" : "doc") + (++created);
        JSONObject node = json("token", token, "obj_token", type == 0 ? "" : token, "name", name, "type", type,
                "owner_id", owner, "create_uid", owner, "parent", parent, "space_id", type == 0 ? token : "");
        stamp(node);
        nodes.put(token, node);
        member(token, owner, users.containsKey(owner) ? users.get(owner).optString("name") : owner, 0, 15);
        return token;
    }

    /** A member of a document or folder, as the share screens send it. */
    public synchronized void member(String token, String userId, String name, int ownerType, int permissions) {
        members.computeIfAbsent(token, t -> new LinkedHashMap<>()).put(userId, json("owner_id", userId,
                "owner_name", name, "owner_type", ownerType, "permissions", permissions));
    }

    /** The members the server keeps of a document or folder, by user id. */
    public synchronized Map<String, JSONObject> membersOf(String token) {
        return new LinkedHashMap<>(members.getOrDefault(token, new LinkedHashMap<>()));
    }

    /** The public (link) permission the server keeps of a document. */
    public synchronized int publicPermissionOf(String token) {
        return publicPermission.getOrDefault(token, 1);
    }

    /** The access requests the server keeps of a document: each one's form and user_id. */
    public synchronized List<JSONObject> accessRequestsOf(String token) {
        return new ArrayList<>(accessRequests.getOrDefault(token, new ArrayList<>()));
    }

    /** A comment on a document. */
    public synchronized void comment(String token, String commentId, String quote, String userId, String text) {
        JSONObject one = json("comment_id", commentId, "message_id", "m" + commentId, "user_id", userId,
                "name", nameOf(userId), "content", text, "status", 1);
        comments.computeIfAbsent(token, t -> new JSONObject());
        put(comments.get(token), commentId, json("quote", quote, "is_whole", 0, "comment_list", new JSONArray().put(one)));
    }

    /** Hands the paths under prefix to another part of the server (bitable's). */
    public synchronized void serve(String prefix, com.sun.net.httpserver.HttpHandler part) {
        server.createContext(prefix, part);
        // also under the docs' route of the gateway (the path prefix the app's domains name, "space")
        server.createContext("/space" + prefix, part);
    }

    /** The names of what the server keeps in the folder. */
    public synchronized List<String> namesIn(String parent) {
        List<String> names = new ArrayList<>();
        for (JSONObject node : nodes.values()) {
            if (parent.equals(node.optString("parent"))) {
                names.add(node.optString("name"));
            }
        }
        return names;
    }

    /** The bytes of an uploaded file, or null. */
    public synchronized byte[] file(String token) {
        return files.get(token);
    }

    /** A file kept as if uploaded; its token. */
    public synchronized String putFile(byte[] content) {
        String token = "box" + (++created);
        files.put(token, content);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String path = exchange.getRequestURI().getRawPath();
        // the docs domain's path prefix ("space") reaches the same API
        path = path.startsWith("/space/api/") ? path.substring(6) : path;
        Map<String, String> params = new LinkedHashMap<>();
        params(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            params(new String(body, StandardCharsets.UTF_8), params);
        }
        asked.add(exchange.getRequestURI() + " " + params);
        int status = 200;
        byte[] out;
        synchronized (this) {
            if (path.startsWith("/file/f/") && files.containsKey(path.substring(8))) {
                out = files.get(path.substring(8));
            } else {
                String user = user(exchange.getRequestHeaders().getFirst("Cookie"));
                JSONObject data;
                try {
                    data = answer(path, params, user, type, body);
                } catch (Exception e) {
                    data = null;
                    status = 500;
                }
                if (data == null && status == 200) {
                    status = 404;
                }
                out = (data != null ? json("code", data.has("code") ? data.remove("code") : 0, "msg", "", "data", data)
                        : json("code", status, "msg", "no " + path)).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The signed-in user of the request: its session cookie's, else none. */
    private String user(String cookie) {
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private JSONObject answer(String path, Map<String, String> params, String me, String type, byte[] body) throws Exception {
        String token = params.get("token");
        if (path.equals("/api/user/login/")) {
            String user = sessions.get(token);
            if (user == null && token != null && sessionLookup.apply(token) != null) {
                user = sessionLookup.apply(token);
                users.putIfAbsent(user, json("user_id", user, "name", user));
                sessions.put(token, user);
            }
            if (user == null) {
                return json("code", 4, "user_id", JSONObject.NULL);
            }
            return userOf(user).put("session", token);
        }
        if (path.equals("/api/user/info/")) {
            return me == null ? json("code", 4) : userOf(me);
        }
        if (path.equals("/api/explorer/get/")) {
            return folder(token, me);
        }
        if (path.equals("/api/explorer/root/get/")) {
            return folder("1".equals(params.get("type")) ? "trash" : "root", me);
        }
        if (path.equals("/api/explorer/get_recent/")) {
            List<JSONObject> recent = new ArrayList<>();
            for (JSONObject node : nodes.values()) {
                if (node.getInt("type") != 0 && live(node) && canSee(node, me)) {
                    recent.add(node);
                }
            }
            recent.sort((a, b) -> Long.compare(b.optLong("open_time"), a.optLong("open_time")));
            JSONArray tokens = new JSONArray();
            for (JSONObject node : recent) {
                tokens.put(node.getString("obj_token"));
            }
            return listOf("recent_objs", tokens, recent, "objs", me);
        }
        if (path.equals("/api/explorer/share/object")) {
            List<JSONObject> shared = new ArrayList<>();
            JSONArray tokens = new JSONArray();
            for (JSONObject node : nodes.values()) {
                if (node.getInt("type") != 0 && live(node) && !me(node, me) && canSee(node, me)) {
                    shared.add(node.put("share_time", node.optString("edit_time")));
                    tokens.put(node.getString("obj_token"));
                }
            }
            return listOf("files", tokens, shared, "objs", me);
        }
        if (path.equals("/api/explorer/share/folder/")) {
            List<JSONObject> shared = new ArrayList<>();
            JSONArray tokens = new JSONArray();
            for (JSONObject node : nodes.values()) {
                if (node.getInt("type") == 0 && live(node) && canSee(node, me) && members.get(node.getString("token")).size() > 1) {
                    shared.add(node);
                    tokens.put(node.getString("token"));
                }
            }
            return listOf("files", tokens, shared, "nodes", me).put("path", new JSONArray());
        }
        if (path.equals("/api/explorer/star/get/") || path.equals("/api/explorer/pin/get/")) {
            String flag = path.contains("star") ? "is_stared" : "is_pined";
            List<JSONObject> marked = new ArrayList<>();
            JSONArray tokens = new JSONArray();
            for (JSONObject node : nodes.values()) {
                if (marked(flag, me, node) && live(node)) {
                    marked.add(node);
                    tokens.put(node.getString("token"));
                }
            }
            return listOf(path.contains("star") ? "star_nodes" : "pin_nodes", tokens, marked, "nodes", me);
        }
        if (path.matches("/api/explorer/(star|pin)/(add|remove)/")) {
            JSONObject node = nodeOf(token);
            if (node == null) {
                return json("code", 4);
            }
            Set<String> marked = marks.computeIfAbsent((path.contains("star") ? "is_stared " : "is_pined ") + me, k -> new LinkedHashSet<>());
            if (path.contains("add")) {
                marked.add(node.getString("token"));
            } else {
                marked.remove(node.getString("token"));
            }
            return new JSONObject();
        }
        if (path.equals("/api/explorer/create/")) {
            String parent = params.get("parent_token") == null || params.get("parent_token").isEmpty() ? "root" : params.get("parent_token");
            if (!nodes.containsKey(parent)) {
                return json("code", 4);
            }
            String made = put(params.get("name"), Integer.parseInt(params.get("type")), parent, me);
            // a folder has no document behind it: its answer names its token only
            JSONObject answer = json("token", made, "name", params.get("name"));
            return "0".equals(params.get("type")) ? answer : answer.put("obj_token", nodes.get(made).getString("obj_token"));
        }
        if (path.equals("/api/explorer/rename/")) {
            JSONObject node = nodeOf(token);
            if (node == null) {
                return json("code", 4);
            }
            stamp(node.put("name", params.get("name")));
            return new JSONObject();
        }
        if (path.equals("/api/explorer/move/")) {
            return moveTo(params.get("src_token"), params.get("dest_token"));
        }
        if (path.equals("/api/explorer/delete/") || path.equals("/api/explorer/remove/")) {
            JSONObject node = token != null && !token.isEmpty() ? nodes.get(token) : nodeOf(params.get("obj_token"));
            if (node == null) {
                return json("code", 4);
            }
            if (path.contains("remove")) {
                nodes.remove(node.getString("token"));
            } else {
                node.put("old_parent", node.optString("parent")).put("parent", "trash");
            }
            return new JSONObject();
        }
        if (path.equals("/api/explorer/trash/restore/") || path.equals("/api/explorer/trash/delete/")) {
            JSONObject node = nodes.get(token);
            boolean known = node != null && "trash".equals(node.optString("parent")) && me(node, me);
            JSONObject data = json("success_tokens", new JSONArray(), "failed_tokens", new JSONArray());
            data.getJSONArray(known ? "success_tokens" : "failed_tokens").put(token);
            if (known && path.contains("restore")) {
                String parent = nodes.containsKey(node.optString("old_parent")) ? node.optString("old_parent") : "root";
                node.put("parent", parent);
                data.put("parent_info", json(token, json("parent_token", parent)));
            } else if (known) {
                nodes.remove(token);
            }
            return data;
        }
        if (path.equals("/api/search/obj/")) {
            String query = params.getOrDefault("query", "").toLowerCase();
            JSONArray tokens = new JSONArray();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject node : nodes.values()) {
                if (node.getInt("type") != 0 && live(node) && canSee(node, me) && !query.isEmpty()
                        && node.getString("name").toLowerCase().contains(query)) {
                    found.add(node.put("title", node.getString("name")));
                    tokens.put(node.getString("obj_token"));
                }
            }
            return listOf("tokens", tokens, found, "objs", me);
        }
        if (path.equals("/api/suite/permission/user/")) {
            if (nodeOf(token) == null && !members.containsKey(token)) {
                return null;
            }
            JSONObject member = members.getOrDefault(token, new LinkedHashMap<>()).get(me);
            int permissions = member != null ? member.getInt("permissions") : publicPermission.getOrDefault(token, 0);
            JSONObject node = nodeOf(token);
            // no permission: the server names the owner, whom the user may ask
            return permissions == 0 && node != null ? json("code", 4, "owner", json("name", nameOf(node.getString("owner_id"))))
                    : json("permissions", permissions);
        }
        if (path.equals("/api/suite/permission/apply_permission/")) {
            JSONObject node = nodeOf(token);
            if (node == null || me == null) {
                return json("ret", false);
            }
            accessRequests.computeIfAbsent(node.getString("token"), t -> new ArrayList<>()).add(new JSONObject(params).put("user_id", me));
            return json("ret", true);
        }
        if (path.equals("/api/suite/permission.v2/public/")) {
            JSONObject node = nodeOf(token);
            return json("permissions", publicPermission.getOrDefault(token, 1), "is_owner", node != null && me(node, me));
        }
        if (path.equals("/api/suite/permission.v2/public/update/")) {
            publicPermission.put(token, Integer.parseInt(params.get("permission")));
            return new JSONObject();
        }
        if (path.equals("/api/suite/permission/members/")) {
            JSONArray owners = new JSONArray();
            JSONObject names = new JSONObject();
            for (JSONObject member : members.getOrDefault(token, new LinkedHashMap<>()).values()) {
                owners.put(member);
                String name = member.getString("owner_name");
                names.put(member.getString("owner_id"), json("cn_name", name, "en_name", name, "tenant_id", tenantOf(member.getString("owner_id"))));
            }
            return json("owners", owners, "entities", json("users", names));
        }
        if (path.equals("/api/suite/permission/members/create/")) {
            JSONArray added = new JSONArray(params.get("owners"));
            for (int i = 0; i < added.length(); i++) {
                JSONObject owner = added.getJSONObject(i);
                member(token, owner.getString("owner_id"), nameOf(owner.getString("owner_id")),
                        owner.getInt("owner_type"), owner.getInt("permission"));
            }
            return new JSONObject();
        }
        if (path.equals("/api/suite/permission/members/update/") || path.equals("/api/suite/permission/members/delete/")) {
            Map<String, JSONObject> of = members.getOrDefault(token, new LinkedHashMap<>());
            if (!of.containsKey(params.get("owner_id"))) {
                return json("code", 4);
            }
            if (path.contains("delete")) {
                of.remove(params.get("owner_id"));
            } else {
                of.get(params.get("owner_id")).put("permissions", Integer.parseInt(params.get("permission")));
            }
            return new JSONObject();
        }
        if (path.equals("/api/search/permission_candidates/") || path.equals("/api/mention/recommend/")) {
            String query = params.getOrDefault("query", params.getOrDefault("content", "")).toLowerCase();
            JSONArray found = new JSONArray();
            for (JSONObject user : users.values()) {
                String name = user.getString("name");
                if (!user.getString("user_id").equals(me) && name.toLowerCase().contains(query)) {
                    String id = user.getString("user_id");
                    found.put(path.contains("mention") ? json("id", id, "token", id, "name", name, "type", 0)
                            : json("owner_id", id, "owner_name", name, "cn_name", name, "en_name", name,
                            "owner_type", 0, "tenant_id", tenantOf(id), "department_name", ""));
                }
            }
            return json(path.contains("mention") ? "result_list" : "candidates", found);
        }
        if (path.equals("/api/explorer/space/mget/")) {
            String space = params.get("space_id");
            JSONArray of = new JSONArray();
            JSONObject folder = nodeOf(space);
            for (JSONObject member : members.getOrDefault(space, new LinkedHashMap<>()).values()) {
                // the folder's owner is flagged among its members
                of.put(new JSONObject(member.toString()).put("is_owner", folder != null && me(folder, member.getString("owner_id")) ? 1 : 0));
            }
            return json(space, of, "entities", json("users", new JSONObject()));
        }
        if (path.matches("/api/(doc|sheet|bitable)/[^/]+/")) {
            JSONObject node = nodeOf(path.split("/")[3]);
            if (node == null) {
                return json("code", 4);
            }
            node.put("open_time", ++clock);
            return json("title", node.getString("name"), "owner_id", node.getString("owner_id"),
                    "create_uid", node.getString("create_uid"), "obj_token", node.getString("obj_token"));
        }
        if (path.equals("/api/message/get_message/")) {
            return json("message", new JSONArray(), "comment", comments.getOrDefault(token, new JSONObject()));
        }
        if (path.equals("/api/file/upload/")) {
            String made = putFile(filePart(type, body));
            return json("url", baseUrl() + "/file/f/" + made, "file_token", made);
        }
        return null;
    }

    private JSONObject folder(String folder, String me) throws Exception {
        List<JSONObject> in = new ArrayList<>();
        JSONArray tokens = new JSONArray();
        for (JSONObject node : nodes.values()) {
            if (folder != null && folder.equals(node.optString("parent")) && (folder.equals("trash") ? me(node, me) : canSee(node, me))) {
                in.add(node);
                tokens.put(node.getString("token"));
            }
        }
        JSONArray path = new JSONArray();
        if (nodes.containsKey(folder)) {
            path.put(folder);
            in.add(nodes.get(folder));
        }
        return listOf("files", tokens, in, "nodes", me).put("path", path);
    }

    /** The nodes listed, as me has them (with me's stars and pins). */
    private JSONObject listOf(String key, JSONArray tokens, List<JSONObject> of, String entity, String me) throws Exception {
        JSONObject all = new JSONObject();
        JSONObject names = new JSONObject();
        for (JSONObject node : of) {
            all.put(entity.equals("objs") ? node.getString("obj_token") : node.getString("token"), new JSONObject(node.toString())
                    .put("is_stared", marked("is_stared", me, node)).put("is_pined", marked("is_pined", me, node)));
            String owner = node.getString("owner_id");
            names.put(owner, json("cn_name", nameOf(owner), "en_name", nameOf(owner)));
        }
        JSONObject entities = json("users", names, "objs", new JSONObject(), "nodes", new JSONObject());
        entities.put(entity, all);
        return json(key, tokens, "total", tokens.length(), "has_more", false, "entities", entities);
    }

    private JSONObject moveTo(String token, String parent) throws Exception {
        JSONObject node = nodes.get(token);
        boolean known = node != null && nodes.containsKey(parent);
        if (known) {
            stamp(node.put("parent", parent));
        }
        JSONObject data = json("success_tokens", new JSONArray(), "failed_tokens", new JSONArray());
        data.getJSONArray(known ? "success_tokens" : "failed_tokens").put(token);
        return data;
    }

    private JSONObject nodeOf(String token) {
        if (token == null) {
            return null;
        }
        for (JSONObject node : nodes.values()) {
            if (token.equals(node.optString("obj_token")) || token.equals(node.optString("token"))) {
                return node;
            }
        }
        return null;
    }

    private boolean marked(String flag, String me, JSONObject node) {
        return marks.getOrDefault(flag + " " + me, new LinkedHashSet<>()).contains(node.optString("token"));
    }

    /** A user as the server answers it: in the tenant the sign-in store keeps for the user. */
    private JSONObject userOf(String userId) throws Exception {
        JSONObject user = new JSONObject(users.get(userId).toString()).put("tenant_id", tenantOf(userId));
        Map<String, Object> kept = userLookup.apply(userId);
        return kept == null ? user : user.put("tenant_name", kept.get("tenant_name"));
    }

    /** The tenant the sign-in store keeps for a user, or "" for a user it does not keep. */
    private String tenantOf(String userId) {
        Map<String, Object> kept = userLookup.apply(userId);
        return kept == null || kept.get("tenant_id") == null ? "" : String.valueOf(kept.get("tenant_id"));
    }

    private boolean live(JSONObject node) {
        return !"trash".equals(node.optString("parent"));
    }

    private static boolean me(JSONObject node, String me) {
        return node.optString("owner_id").equals(me);
    }

    /** The owner, a member of it or of a folder above it. */
    private boolean canSee(JSONObject node, String me) {
        for (JSONObject at = node; at != null; at = nodes.get(at.optString("parent"))) {
            if (me(at, me) || members.getOrDefault(at.optString("token"), new LinkedHashMap<>()).containsKey(me)) {
                return true;
            }
        }
        return false;
    }

    private void stamp(JSONObject node) {
        try {
            node.put("edit_time", String.valueOf(++clock)).put("open_time", clock)
                    .put("url", baseUrl() + "/" + kind(node.getInt("type")) + "/" + node.getString("obj_token"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String kind(int type) {
        return type == 3 ? "sheet" : type == 8 ? "bitable" : type == 0 ? "folder" : "doc";
    }

    private String nameOf(String userId) {
        JSONObject user = users.get(userId);
        return user == null ? userId : user.optString("name");
    }

    /** The file part of a multipart body (the part that names a file), else the body. */
    private static byte[] filePart(String type, byte[] body) {
        if (type == null || !type.contains("boundary=")) {
            return body;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (part.contains("filename=") && start >= 0) {
                String content = part.substring(start + 4);
                return content.substring(0, Math.max(0, content.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return body;
    }

    private static void params(String form, Map<String, String> out) {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // not a form
                }
            }
        }
    }

    private static void put(JSONObject to, String key, Object value) {
        try {
            to.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject out = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(out, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return out;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
