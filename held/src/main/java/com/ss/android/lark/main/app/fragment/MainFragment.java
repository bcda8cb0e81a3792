package com.ss.android.lark.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.mainimpl.R;

import butterknife.ButterKnife;

/**
 * The main frame's fragment: the tab bar and the tab pages (MainFragmentView), with its model and
 * presenter.
 */
public class MainFragment extends FrameFragment implements MainFragmentView.ViewDependency {
    private MainFragmentPresenter presenter;

    public static MainFragment instance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainFragmentView mainView = new MainFragmentView(this, getActivity(), getChildFragmentManager());
        presenter = new MainFragmentPresenter(getActivity(), new MainFragmentModel(), mainView);
        presenter.create();
    }

    @Override
    public void attachView(MainFragmentView mainView) {
        mBkUnbinder = ButterKnife.bind(mainView, getView());
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (mBkUnbinder != null) {
            mBkUnbinder.unbind();
            mBkUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean handleBack() {
        return presenter != null && presenter.handleBackPress();
    }
}
