/*
 * Hosts the text-file preview inside the shared file-open fragment by supplying its layout. Once
 * the fragment's view exists, it builds the view, model and presenter and starts the presenter.
 * The presenter then pushes the file name and details to the view. A menu tap is forwarded to the
 * presenter, which asks the view to show the open menu for the same file info.
 */
package com.ss.android.lark.file.open.textfile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.file.open.BaseFileOpenFragment;
import com.ss.android.lark.module.R;

/**
 * 处理txt文件在Lark中预览布局
 */
public class OpenTextFileFragment extends BaseFileOpenFragment {
    private OpenTextFilePresenter mPresenter;

    /**
     * Binds the view's fields against the host activity rather than this fragment's own view, so
     * the bound ids are looked up in the activity's window.
     */
    private OpenTextFileView.ViewDependency mViewDependency = new OpenTextFileView.ViewDependency() {
        @Override
        public void bindView(OpenTextFileView view) {
            ButterKnife.bind(view, getActivity());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_text_file_browser_content;
    }

    @Override
    public void showMenu(View v) {
        // Relies on onViewCreated having already run, because mPresenter is only assigned in
        // initMVP.
        mPresenter.onMenuClicked();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the content layout is in place before the view binds
        // its fields.
        initMVP();
    }

    /**
     * MVP架构：OpenTextFileView 处理具体的页面，OpenTextFilePresenter 处理具体的业务逻辑，
     * OpenTextFileModel 负责处理数据的操作
     */
    private void initMVP() {
        OpenTextFileView view = new OpenTextFileView(mViewDependency, getActivity());
        OpenTextFileModel model = new OpenTextFileModel();
        // The fragment arguments carry the file details, which the presenter reads in its
        // constructor; create() then shows them.
        mPresenter = new OpenTextFilePresenter(model, view, getArguments());
        mPresenter.create();
    }
}
