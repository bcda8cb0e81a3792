package com.bytedance.ee.bear.share;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The docs server (on this machine) the share screens talk to, as a JUnit rule: it keeps each
 * document's members and public permission, each shared folder's members and the people one may
 * share with, answers the share and permission calls from them, and signs "Ann" (u1) in to the
 * docs services the app builds (ServicesProvider, whose routes open the share screens).
 */
public class ShareDocsServer extends ExternalResource {
    /** Members by document token: owner id → {owner_id, owner_name, owner_type, permissions}. */
    public final Map<String, Map<String, JSONObject>> members = new LinkedHashMap<>();
    /** Public (link) permission by document token. */
    public final Map<String, Integer> publicPermission = new LinkedHashMap<>();
    /** Members by folder space id. */
    public final Map<String, JSONArray> folderMembers = new LinkedHashMap<>();
    /** The people and groups one may share with. */
    public final JSONArray candidates = new JSONArray();
    /** Folder content (`/api/explorer/get/` data) by folder token. */
    public final Map<String, String> folders = new LinkedHashMap<>();
    public final List<String> asked = new CopyOnWriteArrayList<>();

    private final MockWebServer server = new MockWebServer();
    public Services services;

    @Override
    protected void before() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        DatabaseManager.load(app);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                try {
                    String path = request.getPath();
                    String body = request.getBody().readUtf8();
                    asked.add(path + " " + body);
                    return new MockResponse().setBody(answer(path, params(body)));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
        server.start(0);
        String base = server.url("/").toString();
        services = new Services();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException ignored) {
        }
    }

    /** A member of a document, kept as the server keeps it. */
    public void addMember(String token, String id, String name, int type, int permissions) throws Exception {
        members.computeIfAbsent(token, t -> new LinkedHashMap<>()).put(id, new JSONObject()
                .put("owner_id", id).put("owner_name", name).put("owner_type", type).put("permissions", permissions));
    }

    public void addCandidate(String id, String name) throws Exception {
        candidates.put(new JSONObject().put("owner_id", id).put("owner_name", name).put("cn_name", name)
                .put("en_name", name).put("owner_type", 0).put("tenant_id", "t1").put("department_name", "R&D"));
    }

    private synchronized String answer(String path, Map<String, String> params) throws Exception {
        if (path.startsWith("/api/user/")) {
            return "{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}";
        }
        if (path.contains("?")) {
            params.putAll(params(path.substring(path.indexOf('?') + 1)));
            path = path.substring(0, path.indexOf('?'));
        }
        String token = params.get("token");
        JSONObject data = new JSONObject();
        switch (path) {
            case "/api/explorer/get/":
                return "{\"code\":0,\"msg\":\"\",\"data\":" + folders.get(token) + "}";
            case "/api/explorer/space/mget/":
                String spaceId = params.get("space_id");
                data.put(spaceId, folderMembers.getOrDefault(spaceId, new JSONArray()))
                        .put("entities", new JSONObject().put("users", new JSONObject()));
                break;
            case "/api/search/permission_candidates/":
                JSONArray found = new JSONArray();
                for (int i = 0; i < candidates.length(); i++) {
                    if (candidates.getJSONObject(i).getString("owner_name").contains(params.get("query"))) {
                        found.put(candidates.getJSONObject(i));
                    }
                }
                data.put("candidates", found);
                break;
            case "/api/suite/permission/user/":
                data.put("permissions", 15);
                break;
            case "/api/suite/permission.v2/public/":
                data.put("permissions", publicPermission.getOrDefault(token, 1)).put("is_owner", true);
                break;
            case "/api/suite/permission.v2/public/update/":
                publicPermission.put(token, Integer.parseInt(params.get("permission")));
                break;
            case "/api/suite/permission/members/":
                JSONArray owners = new JSONArray();
                JSONObject users = new JSONObject();
                for (JSONObject member : members.getOrDefault(token, new LinkedHashMap<>()).values()) {
                    owners.put(member);
                    users.put(member.getString("owner_id"), new JSONObject().put("cn_name", member.getString("owner_name"))
                            .put("en_name", member.getString("owner_name")).put("tenant_id", "t1"));
                }
                data.put("owners", owners).put("entities", new JSONObject().put("users", users));
                break;
            case "/api/suite/permission/members/create/":
                JSONArray added = new JSONArray(params.get("owners"));
                for (int i = 0; i < added.length(); i++) {
                    JSONObject owner = added.getJSONObject(i);
                    addMember(token, owner.getString("owner_id"), nameOf(owner.getString("owner_id")),
                            owner.getInt("owner_type"), owner.getInt("permission"));
                }
                break;
            case "/api/suite/permission/members/update/":
                members.get(token).get(params.get("owner_id")).put("permissions", Integer.parseInt(params.get("permission")));
                break;
            default:
                if (path.matches("/api/(doc|sheet|bitable)/[^/]+/")) {
                    data.put("title", "Plan").put("owner_id", "u1").put("create_uid", "u1");
                    break;
                }
                return "{\"code\":4,\"msg\":\"unknown " + path + "\"}";
        }
        return new JSONObject().put("code", 0).put("msg", "").put("data", data).toString();
    }

    private String nameOf(String id) throws Exception {
        for (int i = 0; i < candidates.length(); i++) {
            if (candidates.getJSONObject(i).getString("owner_id").equals(id)) {
                return candidates.getJSONObject(i).getString("owner_name");
            }
        }
        return id;
    }

    private static Map<String, String> params(String form) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** The intent of the screen the app was last asked to start, which must be this screen. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(started), started != null && screen.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The row of a list (a RecyclerView under root) that shows this text, or null. */
    public static View rowOf(View root, String text) {
        View row = findText(root, text);
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    /** The first view under root showing this text. */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
