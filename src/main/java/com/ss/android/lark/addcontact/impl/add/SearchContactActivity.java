/*
 * Contact search screen, reached through the "/addcontact/search" route. onCreate sets the layout,
 * then builds and starts a SearchContactPresenter with the ViewDependency. The view calls the
 * ViewDependency to cancel, open a found user's profile, or invite by the typed keyword.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.addcontact.impl.ProfileGuardUtils;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.util.KeyboardUtils;

@Route("/addcontact/search")
public class SearchContactActivity extends BaseFragmentActivity {

    private SearchContactPresenter mPresenter;

    SearchContactView.ViewDependency mViewDependency = new SearchContactView.ViewDependency() {

        @Override
        public void onCancel() {
            // The keyboard is hidden before finish so it does not stay open after the screen
            // closes.
            KeyboardUtils.hideKeyboard((Context) SearchContactActivity.this);
            finish();
        }

        @Override
        public void onInviteUser(String chatterId) {
            // Routed through ProfileGuardUtils, so a chatter that is not found or is a bot opens
            // nothing.
            ProfileGuardUtils.openContactProfile(chatterId, SearchContactActivity.this);
        }

        @Override
        public void onInviteKeyword(String keyword) {
            // The search text is passed to the invite screen as "searching_key".
            EasyRouter.build("/addcontact/invite")
                    .withString("searching_key", keyword)
                    .open(SearchContactActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);

        initMVP();
    }



    private void initMVP() {
        mPresenter = new SearchContactPresenter(mViewDependency, this);
        mPresenter.create();
    }



    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }
}
