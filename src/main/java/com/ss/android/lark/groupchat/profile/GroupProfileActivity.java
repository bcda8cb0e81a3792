/*
 * Screen at route "/chat/group/profile" that shows a group profile with an MVP split. onCreate
 * sets the layout, then builds the model, view and presenter, creates the presenter and passes it
 * the intent extras. The view reaches the activity only through ViewDependency, which binds its
 * fields to this activity's views and finishes the screen. onDestroy tears the presenter down.
 */
package com.ss.android.lark.groupchat.profile;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;

@Route("/chat/group/profile")
public class GroupProfileActivity extends BaseFragmentActivity {
    private GroupProfileView.ViewDependency mViewDependency = new GroupProfileView.ViewDependency() {
        @Override
        public void injectView(GroupProfileView groupProfileView) {
            // Binds against the activity's content, so it only works after setContentView.
            ButterKnife.bind(groupProfileView, GroupProfileActivity.this);
        }

        @Override
        public void finishActivity() {
            GroupProfileActivity.this.finish();
        }
    };
    private GroupProfilePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);
        initMVP();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards destroy if initMVP never set the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    private void initMVP() {
        GroupProfileModel model = new GroupProfileModel();
        GroupProfileView view = new GroupProfileView(mViewDependency);
        mPresenter = new GroupProfilePresenter(model, view);
        // The presenter is created before it receives data; the extras may be null if the intent
        // carries none.
        mPresenter.create();
        Bundle bundle = this.getIntent().getExtras();
        mPresenter.initData(bundle);
    }
}
