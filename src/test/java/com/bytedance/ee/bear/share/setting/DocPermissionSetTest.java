package com.bytedance.ee.bear.share.setting;

import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.bear.more.DocMoreActivity;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareDocsServer;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A document's public permission set from its "more" sheet: the setting goes to the docs server,
 * which keeps it, and the screen marks the new choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocPermissionSetTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void theTenantMayEditOnceTheServerTakesTheSetting() throws Exception {
        server.publicPermission.put("doccnA1", 1);
        // The document's info as the doc page hands it to its "more" sheet (its owner may set it).
        DocInfo doc = new DocInfo("doccnA1", DocInfo.Type.DOC, "Ann", "u1", 15, 1, "Ann", "u1", "0", "",
                "", "Plan", false, false, false, false, 0, 0, 0);
        DocInfoData more = new DocInfoData(true, doc);
        more.refresh();
        server.services.getService(RouteService.class).createPostCard("/doc/more/activity")
                .withParcelable("more_doc_info", more).navigate();
        screens.open(started(DocMoreActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_public_permission).performClick();

        DocPermissionSetActivity settings = (DocPermissionSetActivity) screens.open(started(DocPermissionSetActivity.class));
        View tenantRead = settings.findViewById(R.id.share_setting_internal_read_visit_layout);
        View tenantEdit = settings.findViewById(R.id.share_setting_internal_edit_visit_layout);
        assertTrue(tenantRead.isSelected());
        tenantEdit.performClick();
        waitFor(tenantEdit::isSelected);
        assertFalse(tenantRead.isSelected());
        assertEquals(Integer.valueOf(5), server.publicPermission.get("doccnA1"));
    }
}
