/*
 * Hosts the external-contacts screen: after inflating its layout, it builds a model, a view and a
 * presenter, then starts the presenter, which loads the first page. The view reaches back into the
 * activity only through the dependency object, which binds its widgets and opens profiles.
 * onDestroy stops the presenter and drops that object.
 */
package com.ss.android.lark.contacts.external_contact;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.profile.ContactsProfileLauncher;

@Route("/contacts/external")
public class ExternalContactActivity extends BaseFragmentActivity {
    private ExternalContactPresenter mPresenter;
    private ExternalContactView.ViewDependency mViewDependency = new ExternalContactView.ViewDependency() {
        @Override
        public void bindView(ExternalContactView externalContactView) {
            ButterKnife.bind(externalContactView, ExternalContactActivity.this);
        }

        @Override
        public void openProfile(Chatter chatter) {
            ContactsProfileLauncher.startProfile(ExternalContactActivity.this, chatter);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_external_contact);
        // Runs after setContentView so that bindView, which binds the view's fields against this
        // activity's views, finds the inflated layout.
        initMVP();
    }

    private void initMVP() {
        ExternalContactModel externalContactModel = new ExternalContactModel();
        ExternalContactView externalContactView = new ExternalContactView(this.mViewDependency);
        this.mPresenter = new ExternalContactPresenter(externalContactModel, externalContactView);
        this.mPresenter.create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guard keeps teardown from failing if initMVP never ran.
        if (this.mPresenter != null) {
            this.mPresenter.destroy();
        }
        this.mViewDependency = null;
    }
}
