/*
 * Fragment that inflates the account and security layout and wires up its presenter, view and
 * model. Views are bound lazily through mViewDependency, which binds the view object against
 * mRootView, so the root must be inflated before the presenter creates its view.
 */
package com.ss.android.lark.settingimpl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;

public class AccountAndSecurityFragment extends BaseFragment {
    private AccountAndSecurityView.ViewDependency mViewDependency =
            new AccountAndSecurityView.ViewDependency() {
                @Override
                public void bindViews(AccountAndSecurityView view) {
                    ButterKnife.bind(view, mRootView);
                }
            };
    private Bundle mSavedInstanceState;
    private Bundle mArgs;
    private View mRootView;
    private AccountAndSecurityPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the presenter is only built later in onCreateView and needs the restored
        // state there.
        mSavedInstanceState = savedInstanceState;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mArgs = getArguments();
        mRootView = inflater.inflate(R.layout.account_and_security_fragment, container, false);
        // Runs after inflation so that mRootView and mArgs are set when the presenter and its view
        // read them.
        initMVP();
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initMVP() {
        mPresenter = new AccountAndSecurityPresenter(mViewDependency,
                getActivity(),
                this,
                mSavedInstanceState, mArgs);
        // Starts the presenter at once, so data loading into the view begins before the root view
        // is returned.
        mPresenter.create();
    }
}
