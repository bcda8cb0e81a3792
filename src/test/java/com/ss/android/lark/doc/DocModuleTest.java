package com.ss.android.lark.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ee.bear.editor.DocEditor;
import com.bytedance.ee.bear.editor.DocRouteActivity;
import com.ss.android.lark.doc.entity.DocPermPair;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The docs module as the start registers it: a document link tapped in a chat (the app's url
 * navigator) goes to the doc editor's router with its url (DocOpenTest follows a document from
 * there); any other link goes to the in-app browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DocModuleTest {

    @Test
    public void aDocumentLinkFromAChatGoesToTheDocEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginInfo info = new LoginInfo();
        info.setUserId("3003");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        assertTrue(LarkModuleManager.getModule(IDocModule.class) instanceof DocModule);
        shadowOf(app).clearNextStartedActivities();

        String url = "https://files.corp-main.example/doc/doccnA1";
        // A document's link: asking starts the docs SDK.
        assertTrue(LarkModuleManager.getModule(IDocModule.class).getDocs().openDoc(url));
        // The SDK is a singleton of the process, which an earlier test's application may have
        // started; a process has one application, so it opens screens from this one.
        java.lang.reflect.Field appContext = DocEditor.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(DocEditor.getInstance(), app);
        LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(app, url);
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(DocRouteActivity.class.getName(), route.getComponent().getClassName());
        assertTrue(route.getStringExtra(DocRouteActivity.EXTRA_URL).startsWith(url));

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
