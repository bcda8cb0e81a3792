/*
 * Hosts the new-contact screen at the route "/contacts/new". On creation it sets the layout, then
 * builds a NewContactModel, a NewContactView and a NewContactPresenter and starts the presenter,
 * which it destroys together with the activity. The view reaches the activity only through the
 * ViewDependency, which binds views with ButterKnife and opens a profile screen.
 */
package com.ss.android.lark.contacts.new_contact;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.ContactsProfileLauncher;

@Route("/contacts/new")
public class NewContactActivity extends BaseFragmentActivity {

    private NewContactPresenter mPresenter;
    private NewContactView.ViewDependency mViewDependency = new NewContactView.ViewDependency() {
        @Override
        public void bindView(NewContactView view) {
            ButterKnife.bind(view, NewContactActivity.this);
        }

        @Override
        public void openProfile(String userId, String from) {
            ContactsProfileLauncher.startProfile(NewContactActivity.this, userId, from);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initMVP so that ButterKnife binding against this activity
        // can find the views.
        setContentView(R.layout.activity_new_contact);
        initMVP();
    }

    private void initMVP() {
        NewContactModel model = new NewContactModel();
        NewContactView view = new NewContactView(mViewDependency);
        mPresenter = new NewContactPresenter(model, view);
        mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initMVP never ran, because then no presenter
        // exists.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        mViewDependency = null;
    }
}
