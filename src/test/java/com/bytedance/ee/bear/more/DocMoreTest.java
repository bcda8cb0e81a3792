package com.bytedance.ee.bear.more;

import static com.bytedance.ee.bear.doc.OpenDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.doc.OpenDocument;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import com.bytedance.ee.bear.share.setting.DocPermissionSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The menu of a signed-in user's document, opened from a chat's link, as the page opens it
 * (biz.util.more): the document screen asks the docs server for the document's permissions and
 * opens the more sheet with them; the sheet's permission row opens the permission settings, whose
 * change goes to the docs server.
 */
@RunWith(RobolectricTestRunner.class)
public class DocMoreTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void thePagesMoreOpensTheSheetAndItsPermissionRowTheSettings() throws Exception {
        OpenDocument doc = OpenDocument.open(screens, "Plan", 2);
        // The page's more button.
        doc.pageCalls("[{\"handlerName\":\"biz.util.more\",\"callbackId\":\"cb_m\"}]");
        Intent more = doc.started(DocMoreActivity.class);
        assertTrue(doc.docs.asked.toString(), doc.asked("/api/suite/permission/user/"));
        // the user may view the document: its members were asked as well
        assertTrue(doc.asked("/api/suite/permission/members/"));
        assertEquals(DocMoreActivity.class.getName(), more.getComponent().getClassName());

        // The sheet shows the rows the document's owner has: history and permission, no rename.
        DocMoreActivity moreActivity = (DocMoreActivity) screens.open(more);
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View permissionRow = sheet.findViewById(R.id.rl_public_permission);
        assertEquals(View.VISIBLE, permissionRow.getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rl_history).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rl_rename).getVisibility());

        // The permission row opens the settings of this document; the sheet's screen closes.
        permissionRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(moreActivity.isFinishing());
        Intent settings = doc.started(DocPermissionSetActivity.class);
        assertEquals(DocPermissionSetActivity.class.getName(), settings.getComponent().getClassName());
        DocInfo docInfo = settings.getParcelableExtra("permission_doc_info");
        assertEquals(doc.token, docInfo.getToken());

        // The document is open to the company's readers; letting them edit goes to the docs server.
        DocPermissionSetActivity settingsActivity = (DocPermissionSetActivity) screens.open(settings);
        assertTrue(settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_read_visit_layout).isSelected());
        View internalEdit = settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_edit_visit_layout);
        internalEdit.performClick();
        waitFor(() -> doc.asked("/api/suite/permission.v2/public/update/") ? true : null);
        waitFor(() -> internalEdit.isSelected() ? internalEdit : null);
    }
}
