/*
 * Android view for the cloud-file picker: it shows a folder listing in a RecyclerView, switches
 * between loading, content, failure and empty states, and reports clicks to the presenter's
 * delegate. Widget fields are filled by DriveFilePickerView_ViewBinding. create then wires the
 * title-bar, send, count and row listeners. Each listener reads the delegate at click time, so
 * setViewDelegate has to be called before the first click. Finishing the pick puts the chosen
 * files into the activity's result Intent and finishes the activity.
 */
package com.ss.android.lark.file.picker.drive;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.R2;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;

public class DriveFilePickerView implements IDriveFilePickerContract.IView {
    /**
     * Host activity, used for the layout manager, toasts and the result Intent.
     */
    private Activity activity;
    /**
     * Host callback: it receives this view in initViews and the selection lists passed to
     * updateSelection.
     */
    private ViewDependency dependency;
    /**
     * Created in initViews, so showItems works only after create.
     */
    private DriveFilePickAdapter adapter;

    @BindView(R2.id.btn_send)
    TextView mSendButton;

    @BindView(R2.id.titlebar)
    CommonTitleBar mTitleBar;

    @BindView(R2.id.rv_file)
    RecyclerView mRecyclerView;

    @BindView(R2.id.select_file_count)
    TextView mSelectCountTv;

    @BindView(R2.id.layout_send)
    View mSendLayout;

    @BindView(R2.id.loadingLayout)
    View mLoadingLayout;

    @BindView(R2.id.lark_fail_iv)
    ImageView mLoadFailView;

    @BindView(R2.id.lark_loading_iv)
    View mLoadingView;

    @BindView(R2.id.lark_load_state)
    TextView mLoadState;

    /**
     * Back goes to the delegate, which either steps up a folder or closes at the top.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delegate.onBackClick();
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delegate.onCloseClick();
        }
    };

    /**
     * Read inside each listener when a click happens, not when the listener is wired, so it may be
     * set after create.
     */
    private IDriveFilePickerContract.IView.Delegate delegate;

    DriveFilePickerView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        initViews();
    }

    @Override
    public void showItems(IDriveFileContract.DriveItems driveItems) {
        adapter.updateItems(driveItems);
    }

    @Override
    public void showLoading() {
        // Loading, failure and empty all share mLoadingLayout and differ only in which icon and
        // which text are shown.
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_InLoading));
    }

    @Override
    public void showContent() {
        // Hides the whole loading layout, so its inner icons need no change; the loading text is
        // reset for the next time the layout shows.
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_InLoading));
    }

    @Override
    public void showLoadFailed() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_ImageDownloadFailedLog));
    }

    @Override
    public void showEmpty() {
        // The empty state reuses the failure icon, with an empty-folder message instead of the
        // error text.
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_SendAttachedFileEmptyFolder));
    }

    private void initViews() {
        // The host gets this view before any bound widget below is used.
        dependency.attachView(this);
        // The left slot is Back and the second-left slot is Close; updateFileSelection shows or
        // hides the second one.
        mTitleBar.setLeftText(UIHelper.getString(R.string.Lark_Legacy_LarkBack));
        mTitleBar.setSecLeftText(UIHelper.getString(R.string.Lark_Legacy_LarkClose));
        mTitleBar.setLeftClickListener(backClickListener);
        mTitleBar.setSecLeftClickListener(closeClickListener);
        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSendClick();
            }
        });
        mSelectCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onSelectCountClick();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DriveFilePickAdapter();
        // Row events are forwarded unchanged: a folder row hands over its NutFileInfo, and a file
        // row hands over its new check state and its file.
        adapter.setOnItemClickListener(new DriveFilePickAdapter.OnItemClickListener() {
            @Override
            public void onFolderClicked(View view, AbstractDriveItem driveItem) {
                delegate.onFolderClick(driveItem.getFileInfo());
            }

            @Override
            public void onFileSelectChanged(boolean isSelect, NutFileInfo nutFileInfo) {
                delegate.onFileSelectChanged(isSelect, nutFileInfo);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void destroy() {
        // Drops the activity and host references; bound widgets are released separately by the
        // binding's unbind.
        activity = null;
        dependency = null;
    }

    @Override
    public void updateSendState(boolean enable, int count) {
        String selection;
        // Counts 0 and 1 use the singular string and 2 and up use the plural one, with the count
        // filled into select_count, so 3 gives the plural text with 3.
        if (count <= 1) {
            selection = UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesSinglular, "select_count", Integer.toString(count));
        } else {
            selection = UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesPlural, "select_count", Integer.toString(count));
        }
        mSelectCountTv.setText(selection);
        // The send area and its button are both toggled, so neither accepts input when the
        // presenter reports an empty selection.
        mSendLayout.setEnabled(enable);
        mSendButton.setEnabled(enable);
    }

    @Override
    public void setSendEnabled(boolean isSendImmediately, ArrayList<NutFileInfo> sendFiles) {
        // Ends the picker: the files and the send flag are returned with RESULT_OK whether or not
        // sending was chosen, and extra.is.send.immediately tells the two cases apart.
        Intent intent = new Intent();
        intent.putExtra("extra.nut.file.list", sendFiles);
        intent.putExtra("extra.is.send.immediately", isSendImmediately);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void updateFileSelection(NutFileInfo nutFileInfo, boolean shouldShowSendBtn) {
        // The title is the folder name; the close button is shown only when shouldShowSendBtn is
        // false.
        mTitleBar.setTitle(nutFileInfo.getName());
        mTitleBar.setSecLeftVisible(!shouldShowSendBtn);
    }

    @Override
    public void showRefreshing() {
        // Shown when a file is checked while 10 are already selected.
        UIToast.showToastRes(activity, R.string.Lark_Legacy_SendAttachedFileSelectedCloudFileExceedMaxLimit);
    }

    @Override
    public void updateSelection(ArrayList<NutFileInfo> latestSelections) {
        dependency.updateSelection(latestSelections);
    }

    @Override
    public void setViewDelegate(IDriveFilePickerContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host: attachView receives this view during create, and updateSelection
     * receives selection lists from the count label.
     */
    interface ViewDependency {
        void attachView(DriveFilePickerView view);

        void updateSelection(ArrayList<NutFileInfo> latestSelections);
    }

}
