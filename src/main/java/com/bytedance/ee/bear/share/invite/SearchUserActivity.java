/*
 * Hosts the user search screen, passing the users list and a type from the launching intent to a
 * SearchUserFragment placed in the content frame.
 */
package com.bytedance.ee.bear.share.invite;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.share.R;

import java.util.ArrayList;

public class SearchUserActivity extends BaseActivity {

    @Override
    protected void onDoCreate(Bundle savedInstanceState) {
        super.onDoCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        Intent intent = getIntent();
        ArrayList<UserInfo> allUsers = intent.getParcelableArrayListExtra("users");
        // The type falls back to 2 when the intent carries none.
        int type = intent.getIntExtra("type", 2);

        SearchUserFragment fragment = (SearchUserFragment)
                getSupportFragmentManager().findFragmentById(R.id.share_search_content_frame);
        // A fragment restored after recreation is reused, so a second one is not added.
        if (fragment == null) {
            fragment = SearchUserFragment.newInstance(allUsers, type);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.share_search_content_frame, fragment)
                    .commit();
        }
    }
}
