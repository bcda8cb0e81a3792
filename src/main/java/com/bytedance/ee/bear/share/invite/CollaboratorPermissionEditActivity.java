/*
 * Hosts the collaborator permission screen: it reads the document and the candidate users from the
 * launching intent and puts a CollaboratorPermissionEditFragment built from them into the layout's
 * container, which then does the rest of the work.
 */
package com.bytedance.ee.bear.share.invite;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;

public class CollaboratorPermissionEditActivity extends BaseActivity {

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.activity_collaborator_permission_edit);

        Intent intent = getIntent();
        DocInfo docInfo = intent.getParcelableExtra("doc");
        ArrayList<UserInfo> userInfos = intent.getParcelableArrayListExtra("candidates");

        // After a configuration change the fragment manager restores the earlier fragment into the
        // container, so a new one is added only when none is found; otherwise two copies would
        // stack.
        CollaboratorPermissionEditFragment fragment = (CollaboratorPermissionEditFragment)
                getSupportFragmentManager().findFragmentById(R.id.share_collaborator_permission_edit_container);
        if (fragment == null) {
            fragment = CollaboratorPermissionEditFragment.newInstance(docInfo, userInfos);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_collaborator_permission_edit_container, fragment)
                    .commit();
        }
    }
}
