package com.bytedance.ee.bear.doc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import docs.server.LocalDocsServer;
import localhost.LocalServers;

/**
 * A document of a signed-in user (Ann), kept on the docs server stand-in, opened as the user opens it:
 * from its link in a chat, with the main screen open; the document screen once its page renders it.
 */
public final class OpenDocument {
    public final LocalDocsServer docs = LocalServers.docs();
    public final DocsHome home;
    /** The document's token on the docs server. */
    public final String token;
    public final DocActivity activity;
    public final DocBridgeWebView webView;

    private OpenDocument(DocsHome home, String token, DocActivity activity) {
        this.home = home;
        this.token = token;
        this.activity = activity;
        this.webView = DocsHome.webView();
    }

    /** Ann's document named name (type 2 doc, 3 sheet) in My Space, opened from its link in a chat. */
    public static OpenDocument open(OpenedScreens screens, String name, int type) throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put(name, type, "root");
        home.openMain(screens);
        String url = "https://files.corp-main.example/" + (type == 3 ? "sheet" : "doc") + "/" + token;
        OpenDocument doc = new OpenDocument(home, token, (DocActivity) DocsHome.openLink(screens, url));
        waitFor(() -> String.valueOf(shadowOf(doc.webView).getLastLoadedUrl()).startsWith("javascript:render(") ? true : null);
        return doc;
    }

    /** The page sends its message queue through the bridge, as its script does. */
    public void pageCalls(String messagesJson) throws Exception {
        DocsHome.pageCalls(messagesJson);
    }

    /** Whether the docs server was asked a path that starts with prefix, for this document. */
    public boolean asked(String prefix) {
        return docs.asked.stream().anyMatch(a -> a.startsWith(prefix) && a.contains(token));
    }

    /** The next screen of the class started from the document screen or the app (others passed over). */
    public Intent started(Class<?> screen) throws Exception {
        return waitFor(() -> {
            for (Intent next : new Intent[] {shadowOf(activity).getNextStartedActivity(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            return null;
        });
    }

    /** Runs the main looper until result has a value (at most 10 s). */
    public static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no result");
    }
}
