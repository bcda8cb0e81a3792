/*
 * Hosts the screen that lists already selected groups and people, routed at
 * /group/member/selected. It builds the presenter from its launch intent. Through a ViewDependency
 * it lets the view bind its fields to this activity's layout and hand back the outcome as an
 * activity result.
 */
package com.ss.android.lark.groupchat.selected;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/group/member/selected")
public class GroupChatSelectedActivity extends BaseFragmentActivity {

    GroupChatSelectedPresenter mPresenter;
    ViewDependency mDependency = new ViewDependency() {
        @Override
        public void bindView(IGroupChatSelectedContract.IView view) {
            ButterKnife.bind(view, GroupChatSelectedActivity.this);
        }

        @Override
        public void onResult(int resultCode, Intent selectedIntent) {
            // Any result code other than OK or CANCELED is ignored and the activity stays open;
            // the cancel branch sets CANCELED here and again in onBackPressed before finishing.
            if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                onBackPressed();
            } else if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, selectedIntent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter is built, because the view's create binds
        // its fields against this content.
        setContentView(R.layout.activity_show_selected);
        if (getIntent() == null) {
            finish();
            return;
        }
        mPresenter = new GroupChatSelectedPresenter(this, mDependency, getIntent());
        mPresenter.create();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
