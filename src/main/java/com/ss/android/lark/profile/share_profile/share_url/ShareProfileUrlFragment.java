/*
 * Shows the profile link by inflating its layout, then wiring a presenter to a model and a view
 * over that layout once the view exists. The presenter is torn down when the fragment is
 * destroyed.
 */
package com.ss.android.lark.profile.share_profile.share_url;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.R;

/**
 * Hosts the profile link on the share-profile screen.
 */
public class ShareProfileUrlFragment extends BaseFragment {
    private ShareProfileUrlPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_profile_url, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built in onViewCreated because the view needs the inflated root to find its widgets.
        mPresenter = new ShareProfileUrlPresenter(new ShareProfileUrlModel(), new ShareProfileUrlView(getContext(), view));
        mPresenter.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before its view was ever created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
