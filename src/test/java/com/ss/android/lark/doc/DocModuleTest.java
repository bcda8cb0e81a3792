package com.ss.android.lark.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.DocBridgeWebView;
import com.bytedance.ee.bear.list.DocsHome;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The docs module as the start registers it: a document link tapped in a chat (the app's url
 * navigator) opens the document in the editor of the doc screens, the docs SDK started by the link;
 * any other link goes to the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DocModuleTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aDocumentLinkFromAChatOpensTheDocumentInTheEditor() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String token = home.put("Plan", 2, "root");
        home.openMain(screens);
        String url = "https://files.corp-main.example/doc/" + token;
        Activity doc = DocsHome.openLink(screens, url);
        assertEquals(DocActivity.class, doc.getClass());
        DocBridgeWebView webView = DocsHome.webView();
        DocsHome.idleUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:render("));
        // the page renders the document's url (its slashes escaped in the script's string)
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().replace("\\/", "/").contains("/doc/" + token));
    }

    @Test
    public void anyOtherLinkGoesToTheInAppBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(app, "https://www.example.org/page");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals("https://www.example.org/page", web.getStringExtra("url"));
    }

    /** A sent document's permission as a chat asks for it (its message's menu): the pick goes back. */
    @Test
    public void theChatsDocPermissionDialogHandsBackThePickedPermission() throws Exception {
        android.app.Activity chat = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        int[] picked = {-1};
        android.app.Dialog dialog = LarkModuleManager.getModule(IDocModule.class).getDocs().createPermDialog(chat,
                DocPermPair.PermType.READ, (shown, which) -> picked[0] = which, false, "");
        dialog.show();
        assertTrue(dialog.findViewById(com.ss.android.lark.docimpl.R.id.chat_doc_perm_choice_read).isSelected());
        dialog.findViewById(com.ss.android.lark.docimpl.R.id.chat_doc_perm_choice_edit).performClick();
        assertEquals(DocPermPair.PermType.EDIT.getNumber(), picked[0]);
        org.junit.Assert.assertFalse(dialog.isShowing());
        chat.finish();
    }
}
