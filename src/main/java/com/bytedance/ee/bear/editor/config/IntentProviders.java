/*
 * Builds the routing table for 22 route paths, each mapped to a
 * RouteServiceImp.SimpleIntentProvider that pairs the stored context with one activity class.
 * getProviders fills a map owned by the instance and returns that same map, not a copy, so every
 * caller shares it. Calling it again puts the same keys again, replacing the earlier providers
 * with new ones rather than adding duplicates.
 */
package com.bytedance.ee.bear.editor.config;

import android.content.Context;

import com.bytedance.ee.bear.attachment.filereader.FileReaderActivity;
import com.bytedance.ee.bear.commonservices.services.RouteServiceImp;
import com.bytedance.ee.bear.debug.DebugActivity;
import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.imageviewer.ImageViewActivity;
import com.bytedance.ee.bear.doc.web.CommonWebActivity;
import com.bytedance.ee.bear.doc.web.SimpleWebActivity;
import com.bytedance.ee.bear.list.FolderListActivity;
import com.bytedance.ee.bear.list.folderselect.FolderJumpActivity;
import com.bytedance.ee.bear.list.trash.TrashActivity;
import com.bytedance.ee.bear.list.trash.TrashRecoveryVisitActivity;
import com.bytedance.ee.bear.main.MainTabActivity;
import com.bytedance.ee.bear.more.DocMoreActivity;
import com.bytedance.ee.bear.search.SearchActivity;
import com.bytedance.ee.bear.share.ShareAtLarkFeedDialogActivity;
import com.bytedance.ee.bear.share.ShareDocActivity;
import com.bytedance.ee.bear.share.ShareFolderActivity;
import com.bytedance.ee.bear.share.invite.AddCollaboratorActivity;
import com.bytedance.ee.bear.share.invite.CollaboratorPermissionEditActivity;
import com.bytedance.ee.bear.share.invite.SearchUserActivity;
import com.bytedance.ee.bear.share.permission.PermissionManageActivity;
import com.bytedance.ee.bear.share.setting.DocPermissionSetActivity;
import com.bytedance.ee.bitable.business.mainpage.BitableMainActivity;

import java.util.HashMap;
import java.util.Map;

public class IntentProviders {
    private Context context;
    /**
     * HashMap keeps one provider per path and no order, so putting a key twice leaves only the
     * last provider for it.
     */
    private final Map<String, RouteServiceImp.IntentProvider> providers = new HashMap<>();

    public IntentProviders(Context context) {
        // Kept for getProviders, which hands this same context to every provider it creates.
        this.context = context;
    }

    public Map<String, RouteServiceImp.IntentProvider> getProviders() {

        // Keys are compared as exact strings, so a lookup must match the path text, slashes
        // included, character for character.
        providers.put("/doc/detail/activity",
            new RouteServiceImp.SimpleIntentProvider(context, DocActivity.class));
        providers.put("doc/detail/image/activity",
            new RouteServiceImp.SimpleIntentProvider(context, ImageViewActivity.class));
        providers.put("/doc/simple_web",
            new RouteServiceImp.SimpleIntentProvider(context, SimpleWebActivity.class));
        providers.put("/doc/common_web",
            new RouteServiceImp.SimpleIntentProvider(context, CommonWebActivity.class));

        // List, main frame, search and folder-selection screens.
        providers.put("/list/folder/activity",
            new RouteServiceImp.SimpleIntentProvider(context, FolderListActivity.class));
        providers.put("/main/frame",
            new RouteServiceImp.SimpleIntentProvider(context, MainTabActivity.class));
        providers.put("/search/activity",
            new RouteServiceImp.SimpleIntentProvider(context, SearchActivity.class));
        providers.put("/folder/select/activity",
            new RouteServiceImp.SimpleIntentProvider(context, FolderJumpActivity.class));

        providers.put("/list/trash/activity",
            new RouteServiceImp.SimpleIntentProvider(context, TrashActivity.class));

        // Sharing and permission screens for documents and folders.
        providers.put("/share/permission/manage/activity",
            new RouteServiceImp.SimpleIntentProvider(context, PermissionManageActivity.class));
        providers.put("/share/doc/permission/manage/activity",
                new RouteServiceImp.SimpleIntentProvider(context, DocPermissionSetActivity.class));
        providers.put("/share/folder/activity",
            new RouteServiceImp.SimpleIntentProvider(context, ShareFolderActivity.class));
        providers.put("/share/doc/activity",
                new RouteServiceImp.SimpleIntentProvider(context, ShareDocActivity.class));
        providers.put("/share/lark_feed/activity",
                new RouteServiceImp.SimpleIntentProvider(context, ShareAtLarkFeedDialogActivity.class));

        // Collaborator invite flow: adding, searching users and editing a collaborator's
        // permission.
        providers.put("/share/invite/add_collaborator/activity",
                new RouteServiceImp.SimpleIntentProvider(context, AddCollaboratorActivity.class));
        providers.put("/share/invite/search_user/activity",
                new RouteServiceImp.SimpleIntentProvider(context, SearchUserActivity.class));
        providers.put("/share/invite/permissionedit/activity",
            new RouteServiceImp.SimpleIntentProvider(context, CollaboratorPermissionEditActivity.class));
        // Debug, file reader, document more-menu and trash recovery screens.
        providers.put("/debug/activity",
            new RouteServiceImp.SimpleIntentProvider(context, DebugActivity.class));
        providers.put("/doc/filereader/activity",
            new RouteServiceImp.SimpleIntentProvider(context, FileReaderActivity.class));
        providers.put("/doc/more/activity",
                new RouteServiceImp.SimpleIntentProvider(context, DocMoreActivity.class));
        providers.put("/list/trash/recovery/activity",
                new RouteServiceImp.SimpleIntentProvider(context, TrashRecoveryVisitActivity.class));

        providers.put("/bitable/detail/activity",
                new RouteServiceImp.SimpleIntentProvider(context, BitableMainActivity.class));

        // Returns the field itself, so entries a caller adds stay in the map until a later call
        // puts the same key.
        return providers;
    }
}
