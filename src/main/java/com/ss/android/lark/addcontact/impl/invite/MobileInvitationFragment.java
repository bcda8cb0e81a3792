/*
 * Fragment for the phone invitation page. It stores the prefill key from its arguments and creates
 * a presenter each time its view is built. It passes the host's area click listener on to that
 * presenter. The hosting activity forwards area dialog results through setAreaNum and
 * onGetAreaInfo, which reach the presenter.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.addcontact.MobileCode;
import com.ss.android.lark.addcontact.impl.ProfileGuardUtils;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.base.fragment.BaseFragment;

public class MobileInvitationFragment extends BaseFragment {

    /**
     * Bundle key for the text that prefills the phone page.
     */
    public static final String ORIGIN_KEY = "origin_Key";

    private String mOriginKey;
    private View.OnClickListener mOnAreaNumClickListener;
    private MobileInvitationPresenter mPresenter;

    /**
     * Errors go to the profile guard helper with the message text, and Confirm Done routes to main
     * with the task cleared.
     */
    MobileInvitationView.ViewDependency mViewDependency = new MobileInvitationView.ViewDependency() {
        @Override
        public void onError(String tips) {
            ProfileGuardUtils.openContactProfile(tips, getContext());
        }

        @Override
        public void onConfirmDone() {
            EasyRouter.build("/main")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .open(getContext());
        }
    };

    public static MobileInvitationFragment newInstance(String originKey) {
        MobileInvitationFragment mobileInvitationFragment = new MobileInvitationFragment();
        Bundle args = new Bundle();
        // The key goes into arguments, so it survives recreation of the fragment.
        args.putString(ORIGIN_KEY, originKey);
        mobileInvitationFragment.setArguments(args);
        return mobileInvitationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key falls back to an empty string.
        this.mOriginKey = this.getArguments().getString(ORIGIN_KEY, "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mobile_invitation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The presenter is built here because its view reads this fragment's root view, which
        // exists only once onCreateView has returned.
        mPresenter = new MobileInvitationPresenter(mViewDependency, mOriginKey, this);
        mPresenter.initView();
        // Any listener set after this point is never handed on, because the field is only read
        // here.
        mPresenter.setAreaNumClickListener(mOnAreaNumClickListener);
    }

    @Override
    public void onDestroyView() {
        // The presenter exists only after onViewCreated, hence the null check before destroying
        // it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }

    public void setOnAreaNumClickListener(View.OnClickListener onAreaNumClickListener) {
        mOnAreaNumClickListener = onAreaNumClickListener;
    }

    public void setAreaNum(MobileCode mobileCode) {
        // An area picked while no view exists is dropped.
        if (mPresenter != null) {
            mPresenter.setAreaNum(mobileCode.code);
        }
    }

    public void onGetAreaInfo() {
        // Assumes the view and presenter already exist.
        mPresenter.refreshAreaInfo();
    }
}
