/*
 * Hosts the email invitation screen. It reads an origin key from its arguments, builds a presenter
 * once its view exists and destroys that presenter together with the view. Its ViewDependency
 * supplies navigation: opening a contact's profile guard and returning to the main screen.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.addcontact.impl.ProfileGuardUtils;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.base.fragment.BaseFragment;

public class EmailInvitationFragment extends BaseFragment {

    /**
     * The argument key that newInstance writes and onCreate reads.
     */
    public static final String ORIGIN_KEY = "origin_Key";
    private String mOriginKey;
    private EmailInvitationPresenter mPresenter;

    /**
     * Create instances through this factory; onCreate calls getArguments() without a null check.
     */
    public static EmailInvitationFragment newInstance(String originKey) {
        EmailInvitationFragment emailInvitationFragment = new EmailInvitationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORIGIN_KEY, originKey);
        emailInvitationFragment.setArguments(bundle);
        return emailInvitationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to an empty string.
        mOriginKey = getArguments().getString(ORIGIN_KEY, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emile_invitation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A new presenter is made for each created view; onCreate has already run, so mOriginKey
        // is set.
        mPresenter = new EmailInvitationPresenter(mOriginKey, mViewDependency, this);
        mPresenter.create();
    }

    @Override
    public void onDestroyView() {
        // Covers the case where onViewCreated never ran and no presenter was built.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }

    EmailInvitationView.ViewDependency mViewDependency = new EmailInvitationView.ViewDependency() {
        @Override
        public void showProfileGuard(String chatId) {
            ProfileGuardUtils.openContactProfile(chatId, EmailInvitationFragment.this.getContext());
        }

        @Override
        public void openMain() {
            // Opens the "/main" route in a new task and clears any activities above it.
            EasyRouter.build("/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .open(EmailInvitationFragment.this.getContext());
        }
    };
}
