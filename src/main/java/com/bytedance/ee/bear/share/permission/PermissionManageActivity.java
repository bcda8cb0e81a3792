/*
 * Hosts the permission management screen: it reads the doc, member list and analytics module tags
 * from the intent extras and places either a folder or a document permission fragment in the
 * container.
 */
package com.bytedance.ee.bear.share.permission;

import android.os.Bundle;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;

public class PermissionManageActivity extends BaseActivity implements UiCallback {

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.share_activity_doc_permission_manage);
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            DocInfo docInfo = getIntent().getParcelableExtra("permission_doc_info");
            ArrayList<UserInfo> userInfos = getIntent().getParcelableArrayListExtra("permission_users");
            String module = getIntent().getStringExtra("permission_module");
            String subModule = getIntent().getStringExtra("permission_sub_module");
            BaseFragment fragment;
            // Folders get the folder-specific fragment, and every other doc type gets the document
            // fragment with the same arguments.
            if (docInfo.getType() == DocInfo.Type.FOLDER) {
                fragment = (FolderPermissionManageFragment.newInstance(docInfo, userInfos, module, subModule));
            } else {
                fragment = (DocPermissionManageFragment.newInstance(docInfo, userInfos, module, subModule));
            }
            getSupportFragmentManager().beginTransaction().add(R.id.doc_permission_list_container, fragment).commit();
        }
    }
}
