package com.bytedance.ee.bear.lark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bytedance.ee.bear.list.DocsServer;
import com.bytedance.ee.bear.service.facade.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The docs tab's "+" opens the create menu; its folder item asks for a name, the docs server (a
 * server on this machine) keeps the folder in the personal folder and the tab shows that folder's
 * page with it; its document item opens the new document in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DocTabCreateTest {
    @Rule
    public final DocsServer docs = new DocsServer();

    @Test
    public void theTabsPlusCreatesAFolderThatThePersonalPageLists() throws Exception {
        View tab = openDocsTab(docs);
        List<View> actions = new ArrayList<>();
        clickables(tab.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar), actions);
        actions.get(actions.size() - 1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.create_folder).isEnabled());
        menu.findViewById(R.id.create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_folder_name)).setText("Reports");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        DocsServer.idleUntil(() -> DocsServer.listedNames(tab).contains("Reports"));
        assertEquals(docs.asked.toString(), "[Reports]", docs.namesIn("root").toString());
        assertTrue(DocsServer.listedNames(tab).toString(), DocsServer.listedNames(tab).contains("Reports"));

        // "Document": a document made on the device (a fake token till it is synced) opens in the editor
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        actions.get(actions.size() - 1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.create_doc).performClick();
        android.content.Intent[] opened = new android.content.Intent[1];
        DocsServer.idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(com.bytedance.ee.bear.doc.DocActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("obj_token"), opened[0].getStringExtra("obj_token").startsWith("fake_"));
    }

    private static void clickables(View view, List<View> out) {
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickables(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The docs tab for a user the start holds, with the docs SDK's modules started for this test's application. */
    private static View openDocsTab(DocsServer docs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.ss.android.lark.login.service.LoginInfo info = new com.ss.android.lark.login.service.LoginInfo();
        info.setUserId("3003");
        info.setSession("session");
        info.setTenantId("1");
        com.ss.android.lark.module.manager.LarkModuleManager.getModule(com.ss.android.lark.login.service.ILoginModule.class)
                .getAccountManager().saveLoginInfo(info);
        View tab = com.ss.android.lark.doc.DocsTabTest.openTab();
        new com.bytedance.ee.bear.editor.DocSdkApplication().attachApplication(app);
        DocsServer.idleUntil(() -> tab.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar) != null);
        // again, once the start's domain set-up has run
        docs.signIn();
        return tab;
    }
}
