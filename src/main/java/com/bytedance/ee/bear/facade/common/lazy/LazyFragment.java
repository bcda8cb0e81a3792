package com.bytedance.ee.bear.facade.common.lazy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.facade.common.BaseFragment;

/**
 * A fragment whose content is built only when it is first shown to the user: a page of a view
 * pager that is not the current one gets an empty frame until its hint turns visible. Subclasses
 * build their views in {@link #onCreateViewLazy(Bundle)} with {@link #setContentView} and hear of
 * resume and pause through the lazy hooks, which run only once the content exists and the page
 * is visible.
 */
public class LazyFragment extends BaseFragment {

    protected LayoutInflater mInflater;

    private FrameLayout mRootView;

    private View mContentView;

    private Bundle mSavedInstanceState;

    private boolean mIsInit;

    private boolean mIsStarted;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mSavedInstanceState = savedInstanceState;
        mRootView = new FrameLayout(inflater.getContext());
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A page that is already visible (or not in a pager at all) is built at once.
        if (getUserVisibleHint()) {
            initLazy();
        }
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mIsInit && mRootView != null) {
            initLazy();
            if (isResumed()) {
                startLazy();
            }
        } else if (mIsInit && isResumed()) {
            if (isVisibleToUser) {
                startLazy();
            } else {
                stopLazy();
            }
        }
    }

    private void initLazy() {
        mIsInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    private void startLazy() {
        if (!mIsStarted) {
            mIsStarted = true;
            onFragmentStartLazy();
        }
        onResumeLazy();
    }

    private void stopLazy() {
        onPauseLazy();
        if (mIsStarted) {
            mIsStarted = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsInit && getUserVisibleHint()) {
            startLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIsInit && getUserVisibleHint()) {
            stopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mIsInit) {
            onDestroyViewLazy();
        }
        mIsInit = false;
        mIsStarted = false;
        mContentView = null;
        mRootView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResId) {
        setContentView(mInflater.inflate(layoutResId, mRootView, false));
    }

    public void setContentView(View view) {
        mRootView.removeAllViews();
        mRootView.addView(view);
        mContentView = view;
    }

    public View getContentView() {
        return mContentView;
    }

    public View findViewById(int id) {
        return mContentView != null ? mContentView.findViewById(id) : null;
    }

    /** Whether the content has been built (the page was shown at least once since its view). */
    public boolean ismIsInit() {
        return mIsInit;
    }
}
