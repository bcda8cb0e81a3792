/*
 * Screen shown at route "/contacts/mygroup". It lays out the view, hands it to a presenter that
 * builds the group tabs, and records a view statistic. The presenter is created in onCreate and
 * destroyed in onDestroy.
 */
package com.ss.android.lark.mygroup;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.contact.impl.R;
import com.ss.android.lark.statistics.Statistics;

@Route("/contacts/mygroup")
public class ContactsMyGroupActivity extends BaseFragmentActivity {
    public static final String TAG = "LarkContactsMyGroupActivity";
    ContactsMyGroupPresenter mPresenter;

    /**
     * Binds the view's annotated fields against this activity's layout. Because of that,
     * setContentView must run before initMVP.
     */
    private ContactsMyGroupView.ViewDependency viewDependency = new ContactsMyGroupView.ViewDependency() {
        @Override
        public void injectViews(ContactsMyGroupView view) {
            ButterKnife.bind(view, ContactsMyGroupActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_my_group);
        initMVP();
        Statistics.trackContactGroupsView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initMVP.
        mPresenter.destroy();
    }

    private void initMVP() {
        mPresenter = new ContactsMyGroupPresenter(this, viewDependency, getSupportFragmentManager());
        mPresenter.create();
    }
}
