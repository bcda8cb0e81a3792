package com.bytedance.ee.bear.list;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The docs server the docs lists talk to, on this machine, with the docs services as the docs
 * SDK's start sets them up (FacadeInit, the list store) and signed in as user u1. It keeps folders
 * and documents by token under their parent folder (the personal root "root", the trash "trash")
 * and answers the explorer's list, create, move and restore calls from them; a test adds answers
 * of its own for other paths.
 */
public class DocsServer extends ExternalResource {
    public final List<String> asked = new CopyOnWriteArrayList<>();
    public Services services;
    private final MockWebServer server = new MockWebServer();
    private final Map<String, JSONObject> nodes = new LinkedHashMap<>();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private int created;

    @Override
    protected void before() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new ServicesProvider(app), new DefaultLogConfig(app));
        // The app key the docs SDK start hands the docs services (DocInit): requests sign in with it.
        com.bytedance.ee.bear.editor.services.SdkParamServiceImp.setAppKeyProvider(() -> "app-token");
        java.lang.reflect.Field processName = com.bytedance.ee.util.ProcessUtil.class.getDeclaredField("processName");
        processName.setAccessible(true);
        processName.set(null, app.getPackageName());
        DatabaseManager.load(app);
        put("root", "My Space", 4, "", "");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getBody().readUtf8();
                asked.add(request.getPath() + " " + body);
                synchronized (DocsServer.this) {
                    return new MockResponse().setBody(answer(request.getRequestUrl(), body));
                }
            }
        });
        server.start(0);
        signIn();
    }

    /** Points the docs services at this server and signs in (again after the docs SDK's start). */
    public void signIn() {
        String base = server.url("/").toString();
        services = new Services();
        services.getService(NetService.class).setHost(base.substring(0, base.length() - 1));
        assertTrue(services.getService(AccountService.class).checkAndLogin("app-token").blockingFirst());
    }

    @Override
    protected void after() {
        // the personal root a test's lists made known
        ListDataServiceImpl.headerToken = null;
        try {
            server.shutdown();
        } catch (java.io.IOException ignored) {
        }
    }

    /** A folder (type 0) or document (type 2, with its object token) under parent. */
    public synchronized void put(String token, String name, int type, String objToken, String parent) throws Exception {
        nodes.put(token, new JSONObject().put("token", token).put("name", name).put("type", type)
                .put("obj_token", objToken).put("owner_id", "u1").put("create_uid", "u1")
                .put("edit_time", "1500000000").put("parent", parent));
    }

    /** The answer for every request whose path starts with path. */
    public synchronized void answer(String path, String json) {
        answers.put(path, json);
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

    private String answer(HttpUrl url, String body) {
        // the request's parameters: its query and its form
        Map<String, String> form = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            form.put(name, url.queryParameter(name));
        }
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1]));
            }
        }
        String path = url.encodedPath();
        try {
            for (Map.Entry<String, String> answer : answers.entrySet()) {
                if (path.startsWith(answer.getKey())) {
                    return answer.getValue();
                }
            }
            if (path.startsWith("/api/user/")) {
                return "{\"code\":0,\"data\":{\"user_id\":\"u1\",\"tenant_id\":\"t1\",\"name\":\"Ann\",\"session\":\"s-1\"}}";
            }
            if (path.startsWith("/api/explorer/get/")) {
                return list(form.get("token"));
            }
            if (path.startsWith("/api/explorer/root/get/")) {
                // type 1: the trash; else the personal root
                return list("1".equals(form.get("type")) ? "trash" : "root");
            }
            if (path.startsWith("/api/explorer/create/")) {
                String token = "new" + (++created);
                // no parent: the personal root
                String parent = form.get("parent_token").isEmpty() ? "root" : form.get("parent_token");
                put(token, form.get("name"), Integer.parseInt(form.get("type")), "obj" + token, parent);
                return "{\"code\":0,\"data\":{\"obj_token\":\"obj" + token + "\",\"token\":\"" + token + "\"}}";
            }
            if (path.startsWith("/api/explorer/move/")) {
                return moveTo(form.get("src_token"), form.get("dest_token"));
            }
            if (path.startsWith("/api/explorer/trash/restore/")) {
                // a restored item goes back to the personal root
                return moveTo(form.get("token"), "root").replace("}}", ",\"parent_info\":{\"" + form.get("token")
                        + "\":{\"parent_token\":\"root\"}}}}");
            }
        } catch (Exception e) {
            return "{\"code\":1,\"msg\":\"" + e + "\"}";
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{}}";
    }

    private String moveTo(String token, String parent) throws Exception {
        JSONObject node = nodes.get(token);
        boolean known = node != null && nodes.containsKey(parent);
        if (known) {
            node.put("parent", parent);
        }
        return "{\"code\":0,\"msg\":\"\",\"data\":{\"success_tokens\":[" + (known ? "\"" + token + "\"" : "")
                + "],\"failed_tokens\":[" + (known ? "" : "\"" + token + "\"") + "]}}";
    }

    private String list(String folder) throws Exception {
        JSONArray files = new JSONArray();
        JSONObject all = new JSONObject();
        for (JSONObject node : nodes.values()) {
            all.put(node.getString("token"), node);
            if (folder != null && folder.equals(node.optString("parent"))) {
                files.put(node.getString("token"));
            }
        }
        JSONArray path = new JSONArray();
        if (nodes.containsKey(folder)) {
            path.put(folder);
        }
        JSONObject users = new JSONObject().put("u1", new JSONObject().put("cn_name", "Ann").put("en_name", "Ann"));
        return new JSONObject().put("code", 0).put("msg", "").put("data", new JSONObject().put("files", files)
                .put("path", path).put("total", files.length()).put("has_more", false)
                .put("entities", new JSONObject().put("users", users).put("nodes", all).put("objs", new JSONObject())))
                .toString();
    }

    /** Runs the main looper until done says so (the docs executors answer on other threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the lists under view show. */
    public static List<String> listedNames(View view) {
        List<String> out = new ArrayList<>();
        collectNames(view, out);
        return out;
    }

    /** The row of the list under view that shows the document named name, laid out. */
    public static View row(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
            RecyclerView list = (RecyclerView) view;
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 3000);
            List<Document> documents = ((ListAdapter) list.getAdapter()).getDocuments();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position >= 0 && position < documents.size() && name.equals(documents.get(position).getName())) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = row(((ViewGroup) view).getChildAt(i), name);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Clicks the views under view that show text. */
    public static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void collectNames(View view, List<String> out) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
            for (Document document : ((ListAdapter) ((RecyclerView) view).getAdapter()).getDocuments()) {
                out.add(document.getName());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNames(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
