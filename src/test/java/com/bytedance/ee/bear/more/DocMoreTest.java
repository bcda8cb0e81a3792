package com.bytedance.ee.bear.more;

import static com.bytedance.ee.bear.doc.OpenedDocument.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.doc.OpenedDocument;
import com.bytedance.ee.bear.share.setting.DocPermissionSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The document's menu as the page opens it (biz.util.more): the document screen asks the docs
 * server for the document's permissions and opens the more sheet with them; the sheet's permission
 * row opens the permission settings, whose change goes to the docs server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocMoreTest {

    @Test
    public void thePagesMoreOpensTheSheetAndItsPermissionRowTheSettings() throws Exception {
        try (OpenedDocument doc = new OpenedDocument(request -> null)) {
            // The page's more button.
            doc.pageCalls("[{\"handlerName\":\"biz.util.more\",\"callbackId\":\"cb_m\"}]");
            Intent more = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(DocMoreActivity.class.getName(), more.getComponent().getClassName());
            assertTrue(doc.asked.toString(), doc.asked.contains("/api/suite/permission/user/?token=doccnA1&type=2"));

            // The sheet shows the rows the document's owner has: history and permission, no rename.
            DocMoreActivity moreActivity = Robolectric.buildActivity(DocMoreActivity.class, more).setup().get();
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
            Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(DocPermissionSetActivity.class.getName(), settings.getComponent().getClassName());
            DocInfo docInfo = settings.getParcelableExtra("permission_doc_info");
            assertEquals("doccnA1", docInfo.getToken());

            // The document is open to the company's readers; letting them edit goes to the docs server.
            DocPermissionSetActivity settingsActivity = Robolectric.buildActivity(DocPermissionSetActivity.class, settings).setup().get();
            assertTrue(settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_read_visit_layout).isSelected());
            View internalEdit = settingsActivity.findViewById(com.bytedance.ee.bear.share.R.id.share_setting_internal_edit_visit_layout);
            internalEdit.performClick();
            waitFor(() -> doc.asked.stream().anyMatch(path -> path.startsWith("/api/suite/permission.v2/public/update/")) ? true : null);
            waitFor(() -> internalEdit.isSelected() ? internalEdit : null);
        }
    }
}
