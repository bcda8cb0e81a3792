/*
 * Base screen for file previews. It inflates a shared frame with a title bar and a content
 * container, places the subclass layout from getContentView inside that container, and adds a
 * more-actions image to the title bar. The image's view is handed to the subclass's showMenu.
 * Subclasses supply only the layout id and the menu behavior.
 */
package com.ss.android.lark.file.open;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.IActionTitlebar;

public abstract class BaseFileOpenFragment extends BaseFragment {
    public static final String KEY_IS_SECRET = "isSecret";
    private View mRootView;
    @BindView(R.id.content_container)
    protected FrameLayout mContentContainer;
    @BindView(R.id.file_preview_container_tilebar)
    protected CommonTitleBar mTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.mRootView = inflater.inflate(R.layout.fragment_base_file_browser, container, false);
        FrameLayout contentLayout = mRootView.findViewById(R.id.content_container);
        // The subclass layout is inserted at index 0 and fills the container, so any children
        // already in the frame are drawn above it.
        contentLayout.addView(inflater.inflate(getContentView(), contentLayout, false), 0,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Binding runs after the content is inserted, so @BindView fields in subclasses can
        // resolve views from it. mTitleBar must be bound here before onViewCreated calls
        // initTitleBar.
        mBkUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
    }

    private void initTitleBar() {
        // showMenu runs inside bindView, once the action's image view exists, and receives that
        // view as its anchor.
        mTitleBar.createView(new IActionTitlebar.ImageAction(R.drawable.titlebar_more_bg_selector) {
            @Override
            public void bindView(View view) {
                super.bindView(view);
                showMenu(view);
            }
        });
    }

    public abstract int getContentView();

    public abstract void showMenu(View anchorView);
}
