/*
 * Opens the owner's document from a chat link in the main screen and waits for the page to render.
 * It then feeds the page's bridge a call for the more menu and follows it to the public permission
 * screen. Choosing the tenant edit option must move the selection off tenant read and leave the
 * server holding the new public permission.
 */
package com.bytedance.ee.bear.share.setting;

import static com.bytedance.ee.bear.share.ShareScreens.started;
import static com.bytedance.ee.bear.share.ShareScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.more.DocMoreActivity;
import com.bytedance.ee.bear.share.R;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A document's public permission set from its "more" sheet (the page's more button, the document
 * opened from a chat's link by its owner): the setting goes to the docs server, which keeps it, and
 * the screen marks the new choice.
 */
@RunWith(RobolectricTestRunner.class)
public class DocPermissionSetTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void theTenantMayEditOnceTheServerTakesTheSetting() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String plan = home.put("Plan", 2, "root");
        home.openMain(screens);
        DocsHome.openLink(screens, "https://files.corp-main.example/doc/" + plan);
        // The web view's last loaded URL turning into a render script marks the point where the
        // document has been handed to the page.
        DocsHome.idleUntil(() -> String.valueOf(org.robolectric.Shadows.shadowOf(DocsHome.webView()).getLastLoadedUrl()).startsWith("javascript:render("));
        // Clearing earlier started activities makes the next started() lookup find the more
        // screen, not screens launched while opening the link.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A single bridge call to the more handler, with its callback id, stands for the page
        // asking for its more menu.
        DocsHome.pageCalls("[{\"handlerName\":\"biz.util.more\",\"callbackId\":\"cb_m\"}]");
        screens.open(started(DocMoreActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_public_permission).performClick();

        DocPermissionSetActivity settings = (DocPermissionSetActivity) screens.open(started(DocPermissionSetActivity.class));
        View tenantRead = settings.findViewById(R.id.share_setting_internal_read_visit_layout);
        View tenantEdit = settings.findViewById(R.id.share_setting_internal_edit_visit_layout);
        // The screen first shows the server's current setting with tenant read selected; waiting
        // for that keeps the tap from racing the load.
        waitFor(tenantRead::isSelected);
        tenantEdit.performClick();
        waitFor(tenantEdit::isSelected);
        assertFalse(tenantRead.isSelected());
        // After the tenant edit choice, the server must keep 5 as the document's public
        // permission.
        assertEquals(5, home.docs.publicPermissionOf(plan));
    }
}
