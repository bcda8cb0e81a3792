package com.ss.android.lark.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.mainimpl.R;

import butterknife.ButterKnife;

/**
 * The main frame's fragment: the tab bar and the tab pages (MainFragmentView), with its model and
 * presenter. It shows the tab its arguments name (IMainLauncher.KEY_MAIN_TAB), else the default one.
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
        showTabOf(getArguments());
    }

    /** The frame is opened again (a route or a notification to the main screen): show the tab it names. */
    @Override
    public void onNewIntent(Intent intent) {
        showTabOf(intent.getExtras());
    }

    private void showTabOf(Bundle arguments) {
        String tab = arguments == null ? null : arguments.getString(IMainLauncher.KEY_MAIN_TAB);
        if (presenter != null && !TextUtils.isEmpty(tab)) {
            presenter.setTabArguments(tab, arguments);
        }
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
