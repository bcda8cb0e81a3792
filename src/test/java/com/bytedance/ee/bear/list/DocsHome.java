package com.bytedance.ee.bear.list;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.doc.DocWebServiceImp;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.service.Services;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.doc.DocTabView;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import docs.server.LocalDocsServer;
import localhost.LocalServers;

/**
 * A user signed in to the messenger, whose docs the docs server stand-in keeps, and the docs tab of
 * the main screen as the user opens it; the lists' rows found by the names they show.
 */
public final class DocsHome {
    /** The signed-in user's id on the docs server. */
    public final String user;
    public final LocalDocsServer docs = LocalServers.docs();

    /** The main screen's intent, as the sign-in started it. */
    private final Intent main;

    private DocsHome(String user, Intent main) {
        this.user = user;
        this.main = main;
    }

    /** The main screen's docs tab, opened as the user opens it; the main screen. */
    public Activity openTab(OpenedScreens screens) throws Exception {
        Activity main = openMain(screens);
        View root = main.getWindow().getDecorView();
        ((View) find(root, DocTabView.class).getParent()).performClick();
        idleUntil(() -> main.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar) != null);
        return main;
    }

    /** The main screen the sign-in started, as the user has it open. */
    public Activity openMain(OpenedScreens screens) throws Exception {
        Activity main = screens.open(this.main);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the docs tab's title, then the item of its menu that reads item. */
    public static void menu(Activity main, String item) throws InterruptedException {
        View title = main.findViewById(com.bytedance.ee.bear.lark.R.id.loading_title);
        idleUntil(title::isShown);
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(main.findViewById(com.bytedance.ee.bear.lark.R.id.doc_pop_menu), item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs a user named name in to the messenger as the program does; the docs server knows the user by the session. */
    public static DocsHome signIn(String name) throws Exception {
        String user = String.valueOf(4000000 + (UUID.randomUUID().hashCode() & 0xffffff));
        LocalServers.docs().addUser(user, name);
        return new DocsHome(user, SignedIn.as(user, name));
    }

    /** A folder (type 0) or document of the user, under parent ("root": My Space; "trash"); its token. */
    public String put(String name, int type, String parent) {
        return docs.put(name, type, parent, user);
    }

    /**
     * A link tapped in a chat (the app's url navigator): the docs' route screen, once the docs SDK is
     * up, opens the screen the link is for; that screen.
     */
    public static Activity openLink(OpenedScreens screens, String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(app, url);
        Intent route = shadowOf(app).getNextStartedActivity();
        // the docs SDK is up once the docs server has signed the user in
        idleUntil(() -> LocalServers.docs().asked.stream().anyMatch(a -> a.startsWith("/api/user/login/")));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        Activity router = screens.open(route);
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(router).getNextStartedActivity()) != null
                || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        if (started[0] == null) {
            throw new AssertionError("the link opened nothing; the docs server was asked " + LocalServers.docs().asked);
        }
        return screens.open(started[0]);
    }

    /** The web view the docs services lend the open document's page. */
    public static DocBridgeWebView webView() {
        return ((DocWebServiceImp) new Services().getService(DocWebService.class)).getWebView();
    }

    /** The open document's page sends its message queue through the bridge, as its script does. */
    public static void pageCalls(String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView()).getJavascriptInterface("_DocsBridge");
        bridge.prompt(java.net.URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done says so (the docs executors answer on other threads). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // at most 30 s of real time (a busy machine's loads are slow)
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            // the screens' delayed steps (their handlers' delays) come due as time goes on
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the lists under view show. */
    public static List<String> listedNames(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ListAdapter) {
            for (Document document : ((ListAdapter) ((RecyclerView) view).getAdapter()).getDocuments()) {
                out.add(document.getName());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(listedNames(((ViewGroup) view).getChildAt(i)));
            }
        }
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

    /** Clicks the nearest clickable view around each view under view that shows text. */
    public static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View clickable = view;
            while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            clickable.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
