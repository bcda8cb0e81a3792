/*
 * Hosts one red packet history list, received or sent, chosen by an int type kept in the fragment
 * arguments. newInstance stores the type, and onCreateView inflates the layout and keeps its root
 * view. onViewCreated then builds a presenter for that type and gives it a view dependency that
 * binds the presenter's view fields against that root view. The presenter is created with the view
 * and destroyed with it.
 */
package com.ss.android.lark.money.impl.redpacket.history.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.history.fragment.mvp.RedPacketHistoryFragmentPresenter;
import com.ss.android.lark.money.impl.redpacket.history.fragment.mvp.RedPacketHistoryFragmentView;

public class RedPacketHistoryFragment extends BaseFragment {
    /**
     * Type values read by initMVP and passed on to the presenter. TYPE_GRAB is also the fallback
     * when the argument is missing.
     */
    public static final int TYPE_GRAB = 0;
    public static final int TYPE_SEND = 1;
    private static final String KEY_TYPE = "type";

    private RedPacketHistoryFragmentPresenter mPresenter;
    private View mRootView;

    public static Fragment newInstance(int type) {
        RedPacketHistoryFragment fragment = new RedPacketHistoryFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_red_packet_history, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMVP();
    }

    private void initMVP() {
        // Without arguments no presenter is created, which is why onDestroyView checks mPresenter
        // for null.
        if (getArguments() == null) {
            return;
        }
        int type = getArguments().getInt(KEY_TYPE, TYPE_GRAB);

        mPresenter = new RedPacketHistoryFragmentPresenter(getActivity(), type, mViewDependency);
        mPresenter.create();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }

    private RedPacketHistoryFragmentView.ViewDependency mViewDependency = new RedPacketHistoryFragmentView.ViewDependency() {
        @Override
        public void bindView(RedPacketHistoryFragmentView view) {
            // mRootView is set in onCreateView, before onViewCreated creates the presenter that
            // receives this dependency.
            ButterKnife.bind(view, mRootView);
        }
    };
}
