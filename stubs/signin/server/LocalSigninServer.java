// Stands in for the sign-in (passport) server of the suite, on this machine (loopback only). It keeps
// in memory the accounts sent to it (POST /register: contact point, password, users), the captcha ids
// it hands out (GET /captcha/id, each good for one request), the verification codes it "sends" (kept
// in an outbox that can be read back, as a phone or mail box would be) and the sessions it gives; every
// answer is made from that store, and so is the double-check (second factor) flag of each account. Errors come back as HTTP 400 with {code, message}, an unknown or
// signed-out session as 401. User ids are numbers, as the app reads them; each user kept here is a
// chatter of the SDK stand-in as well (one store of users), and a user signed in (login/app) is the one
// the SDK stand-in serves this device as.
package signin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Requests are served one at a time per check: handle reads the body, then under the instance's
 * lock records the path and passes the parsed JSON to route, which dispatches on the exact path
 * and reads and changes the shared maps. Helpers such as require, useCaptcha, checkCode and the
 * session checks throw Failure, which handle turns into the status and a {code, message} body; an
 * answer that returns normally gets code 0 added. Sign-in runs in order: login/type opens an
 * unverified session, verify/pwd or verify/code marks it verified, and users and login/app need
 * that mark; login/app opens a second session that carries the user id.
 */
public class LocalSigninServer {

    /** One account: its password (null until set) and its users, by user id. */
    static class Account {
        final String contact;
        String password;
        int doubleCheck;
        final Map<String, JSONObject> users = new LinkedHashMap<>();

        Account(String contact) {
            this.contact = contact;
        }
    }

    /** A session: the contact point it was opened for, whether it is verified, and its user. */
    static class Session {
        final String contact;
        boolean verified;
        String userId;
        boolean loggedOut;

        Session(String contact) {
            this.contact = contact;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Set<String> captchas = new HashSet<>();
    private final Map<String, String> outbox = new LinkedHashMap<>();
    private final Map<String, String> modifyTokens = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last verification code sent to the contact point, or null. */
    public synchronized String sentCode(String contact) {
        return outbox.get(contact);
    }

    /** Whether the session is known and not signed out. */
    public synchronized boolean isSessionValid(String key) {
        Session session = sessions.get(key);
        return session != null && !session.loggedOut;
    }

    /** The user a session signed in as, or null. */
    public synchronized String userOfSession(String key) {
        Session session = sessions.get(key);
        return session == null ? null : session.userId;
    }

    /** The name a user of an account goes by, or null. */
    public synchronized String userName(String contact, String userId) {
        Account account = accounts.get(contact);
        JSONObject user = account == null ? null : account.users.get(userId);
        return user == null ? null : user.getString("name");
    }

    /** A user as kept here (name, avatar_url, tenant, ...), or null. */
    public synchronized JSONObject user(String userId) {
        for (Account account : accounts.values()) {
            JSONObject user = account.users.get(userId);
            if (user != null) {
                return (JSONObject) user.clone();
            }
        }
        return null;
    }

    /** Whether the account asks for a second check at sign-in (enable_2fa). */
    public synchronized boolean doubleCheck(String contact) {
        Account account = accounts.get(contact);
        return account != null && account.doubleCheck == 1;
    }

    /** The paths asked for, in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String sessionKey = exchange.getRequestHeaders().getFirst("Suite-Session-Key");
        int status = 200;
        JSONObject answer;
        synchronized (this) {
            requests.add(path);
            try {
                // An empty body is read as an empty object, so a missing field fails in require
                // with code 4000.
                answer = route(path, body.isEmpty() ? new JSONObject() : JSON.parseObject(body), sessionKey,
                        exchange.getRequestURI().getQuery());
                answer.put("code", 0);
            } catch (Failure f) {
                status = f.status;
                answer = new JSONObject();
                answer.put("code", f.code);
                answer.put("message", f.getMessage());
            }
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, JSONObject in, String sessionKey, String query) {
        JSONObject out = new JSONObject();
        switch (path) {
            case "/register": {
                String contact = require(in, "contact");
                Account account = new Account(contact);
                account.password = in.getString("password");
                JSONArray users = in.getJSONArray("users");
                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        account.users.put(require(user, "user_id"), user);
                        keepChatter(user);
                    }
                }
                accounts.put(contact, account);
                return out;
            }
            case "/captcha/id": {
                String id = UUID.randomUUID().toString();
                captchas.add(id);
                out.put("captcha_id", id);
                return out;
            }
            case "/suite/passport/v2/login/type/": {
                useCaptcha(in);
                String contact = require(in, "contact");
                String key = newSession(new Session(contact));
                Account account = accounts.get(contact);
                out.put("suite_session_key", key);
                out.put("is_new_account", account == null);
                // A contact that has no account, or an account without a password, is sent a code
                // at once instead of being asked for a password.
                if (account != null && account.password != null) {
                    out.put("next_step", "verify_pwd");
                } else {
                    // without a password the contact point is verified by a code, sent at once
                    outbox.put(contact, newCode());
                    out.put("next_step", "verify_code");
                }
                return out;
            }
            case "/suite/passport/v2/login/verify/pwd/": {
                useCaptcha(in);
                Session session = session(sessionKey);
                Account account = accounts.get(session.contact);
                if (account == null || account.password == null || !account.password.equals(in.getString("pwd"))) {
                    throw new Failure(400, 4002, "The password is wrong.");
                }
                session.verified = true;
                out.put("next_step", "verify_success");
                return out;
            }
            case "/suite/passport/v2/login/apply_code/": {
                useCaptcha(in);
                Session session = session(sessionKey);
                outbox.put(session.contact, newCode());
                out.put("expire", 60);
                out.put("contact", session.contact);
                return out;
            }
            case "/suite/passport/v2/login/verify/code/": {
                useCaptcha(in);
                Session session = session(sessionKey);
                checkCode(session.contact, in.getString("code"));
                session.verified = true;
                Account account = accounts.get(session.contact);
                if (account == null || account.password == null) {
                    if (account == null) {
                        account = new Account(session.contact);
                        JSONObject user = new JSONObject();
                        // Masking with Long.MAX_VALUE clears the sign bit, so the id is never
                        // negative; for example, -5 becomes 9223372036854775803.
                        user.put("user_id", Long.toString(random.nextLong() & Long.MAX_VALUE));
                        user.put("tenant_id", "0");
                        user.put("is_active", false);
                        account.users.put(user.getString("user_id"), user);
                        accounts.put(session.contact, account);
                        keepChatter(user);
                    }
                    out.put("next_step", "set_pwd");
                    out.put("modify_pwd_token", newModifyToken(session.contact));
                } else {
                    out.put("next_step", "verify_success");
                }
                return out;
            }
            case "/suite/passport/v2/pwd/modify/": {
                // a signed-in user's current password checked: the token to set a new one
                String userId = require(in, "user_id");
                for (Account account : accounts.values()) {
                    if (account.users.containsKey(userId)) {
                        if (account.password == null || !account.password.equals(in.getString("pwd"))) {
                            throw new Failure(400, 4002, "The password is wrong.");
                        }
                        out.put("modify_pwd_token", newModifyToken(account.contact));
                        return out;
                    }
                }
                throw new Failure(400, 4006, "No such user.");
            }
            case "/suite/passport/v2/pwd/set/": {
                // Removing the token lets it be used only once, so a second set with the same
                // token fails with 4004.
                String contact = modifyTokens.remove(require(in, "modify_pwd_token"));
                if (contact == null) {
                    throw new Failure(400, 4004, "The link to set the password has expired.");
                }
                accounts.get(contact).password = require(in, "pwd");
                out.put("account_id", contact);
                out.put("next_step", "verify_success");
                return out;
            }
            case "/suite/passport/v2/pwd/forget/apply_code/": {
                useCaptcha(in);
                String contact = require(in, "contact");
                if (!accounts.containsKey(contact)) {
                    throw new Failure(400, 4005, "No account has this contact point.");
                }
                outbox.put(contact, newCode());
                if (sessionKey == null || !sessions.containsKey(sessionKey)) {
                    newSession(new Session(contact));
                }
                out.put("next_step", "verify_code");
                return out;
            }
            case "/suite/passport/v2/pwd/forget/verify_code/": {
                useCaptcha(in);
                Session session = session(sessionKey);
                checkCode(session.contact, in.getString("code"));
                session.verified = true;
                out.put("next_step", "reset_pwd");
                out.put("modify_pwd_token", newModifyToken(session.contact));
                return out;
            }
            case "/suite/passport/v2/users/": {
                Session session = verifiedSession(sessionKey);
                Account account = accounts.get(session.contact);
                JSONArray users = new JSONArray();
                JSONObject tenants = new JSONObject(true);
                for (JSONObject user : account.users.values()) {
                    users.add(user);
                    String tenantId = user.getString("tenant_id");
                    if (tenantId != null && user.containsKey("tenant_name")) {
                        JSONObject tenant = new JSONObject();
                        tenant.put("tenant_id", tenantId);
                        tenant.put("name", user.getString("tenant_name"));
                        tenant.put("tenant_code", user.getString("tenant_code"));
                        tenants.put(tenantId, tenant);
                    }
                }
                out.put("users", users);
                out.put("tenants", tenants);
                return out;
            }
            case "/suite/passport/v2/user/": {
                Session session = session(sessionKey);
                out.put("is_logged", session.userId != null);
                if (session.userId != null) {
                    JSONObject user = new JSONObject();
                    user.put("id", session.userId);
                    user.put("name", accounts.get(session.contact).users.get(session.userId).getString("name"));
                    out.put("user", user);
                }
                return out;
            }
            case "/suite/passport/v2/login/app/": {
                Session session = verifiedSession(sessionKey);
                JSONObject user = accounts.get(session.contact).users.get(require(in, "user_id"));
                if (user == null || user.getBooleanValue("is_frozen")) {
                    throw new Failure(400, 4006, "This user cannot sign in.");
                }
                Session login = new Session(session.contact);
                login.verified = true;
                login.userId = user.getString("user_id");
                out.put("suite_session_key", newSession(login));
                // the messaging server serves this device as the user now signed in
                LocalSdkServer.signIn(login.userId);
                return out;
            }
            case "/suite/passport/v2/user/active/": {
                Session session = verifiedSession(sessionKey);
                JSONObject user = accounts.get(session.contact).users.get(require(in, "user_id"));
                if (user == null) {
                    throw new Failure(400, 4006, "No such user.");
                }
                user.put("name", require(in, "name"));
                user.put("is_active", true);
                keepChatter(user);
                return out;
            }
            case "/suite/passport/v2/double_check/": {
                Session session = signedInSession(sessionKey);
                Account account = accounts.get(session.contact);
                if (in.containsKey("enable_2fa")) {
                    account.doubleCheck = in.getIntValue("enable_2fa");
                }
                out.put("enable_2fa", account.doubleCheck);
                return out;
            }
            case "/suite/passport/logout/app/": {
                Session session = session(sessionKey);
                session.loggedOut = true;
                out.put("message", "signed out");
                return out;
            }
            default:
                throw new Failure(404, 404, "no such path " + path);
        }
    }

    /** The server's users are the messaging server's users: each one kept here is kept there too. */
    private static void keepChatter(JSONObject user) {
        ChatSdkHandlers.keepChatter(new Chatter.Builder().id(user.getString("user_id"))
                .name(user.getString("name")).tenant_id(user.getString("tenant_id")).build());
    }

    private String newSession(Session session) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, session);
        return key;
    }

    private String newCode() {
        // The code is zero-padded to six digits; for example, 42 becomes "000042".
        return String.format("%06d", random.nextInt(1000000));
    }

    private String newModifyToken(String contact) {
        String token = UUID.randomUUID().toString();
        modifyTokens.put(token, contact);
        return token;
    }

    /**
     * A code is removed only when it matches, so a wrong guess leaves it usable. The outbox keeps
     * one code per contact, so a newer apply_code replaces the older code.
     */
    private void checkCode(String contact, String code) {
        String sent = outbox.get(contact);
        if (sent == null || !sent.equals(code)) {
            throw new Failure(400, 4003, "The verification code is wrong.");
        }
        outbox.remove(contact);
    }

    private void useCaptcha(JSONObject in) {
        // A missing captcha_id becomes the string "null", which is not among the UUIDs handed out,
        // so the request fails with 4001.
        if (!captchas.remove(String.valueOf(in.getString("captcha_id")))) {
            throw new Failure(400, 4001, "The security check failed.");
        }
    }

    private Session session(String key) {
        Session session = key == null ? null : sessions.get(key);
        if (session == null || session.loggedOut) {
            throw new Failure(401, 401, "The session has expired.");
        }
        return session;
    }

    /**
     * Each check builds on the one before: session needs a known key that is not signed out, this
     * one also needs verification, and signedInSession also needs a user. Each of them fails with
     * 401.
     */
    private Session verifiedSession(String key) {
        Session session = session(key);
        if (!session.verified) {
            throw new Failure(401, 401, "The session is not verified.");
        }
        return session;
    }

    private Session signedInSession(String key) {
        Session session = verifiedSession(key);
        if (session.userId == null) {
            throw new Failure(401, 401, "No user is signed in with this session.");
        }
        return session;
    }

    private static String require(JSONObject in, String name) {
        String value = in.getString(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(400, 4000, name + " is missing");
        }
        return value;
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

    static class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }
}
