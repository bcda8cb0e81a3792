package com.ss.android.lark.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/**
 * A page (a tab of the main screen) that builds its content only when it is first shown: until
 * then its view is an empty frame. A page is shown while it is resumed, visible to the user (the
 * pager's hint) and not hidden; onPageShow/onPageHide tell each change.
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private FrameLayout mContainer;
    /** The page's root view (the content goes into it when first shown). */
    protected View mRootView;
    private LayoutInflater mInflater;
    private boolean mContentCreated;
    private boolean mPageShowing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = new FrameLayout(inflater.getContext());
        mRootView = mContainer;
        mContentCreated = false;
        return mContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePageState();
    }

    @Override
    public void onPause() {
        super.onPause();
        updatePageState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updatePageState();
    }

    @Override
    public void onDestroyView() {
        if (mPageShowing) {
            mPageShowing = false;
            onPageHide();
        }
        if (mBkUnbinder != null) {
            mBkUnbinder.unbind();
            mBkUnbinder = null;
        }
        mContainer = null;
        mRootView = null;
        mContentCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    private void updatePageState() {
        boolean showing = isResumed() && getUserVisibleHint() && !isHidden() && mContainer != null;
        if (showing && !mContentCreated) {
            mContentCreated = true;
            View content = getContentView(mInflater, mContainer);
            if (content != null) {
                mContainer.addView(content);
                // The page's views (ButterKnife bindings of the subclass) are bound once its content is there.
                mBkUnbinder = ButterKnife.bind(this, mContainer);
            }
            onContentViewCreated(content);
        }
        if (showing != mPageShowing) {
            mPageShowing = showing;
            if (showing) {
                onPageShow();
            } else {
                onPageHide();
            }
        }
    }

    /** The page's content, built the first time the page is shown (not yet added to parent). */
    protected abstract View getContentView(LayoutInflater inflater, ViewGroup parent);

    /** The content has just been built and added. */
    protected void onContentViewCreated(@Nullable View contentView) {
    }

    protected void onPageShow() {
    }

    protected void onPageHide() {
    }

    public boolean isPageShowing() {
        return mPageShowing;
    }

    /** The page ends (the fragment is destroyed). */
    protected void destroy() {
    }
}
