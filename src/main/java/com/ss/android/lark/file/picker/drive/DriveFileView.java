/*
 * View of the drive tab in the file picker. create binds the views through the dependency, wires
 * the send and count clicks and folder taps to the delegate, and starts with sending disabled and
 * a count of 0. The presenter drives the page through the show methods, which switch between the
 * list and a shared loading/empty/failed layout. openFolder opens the folder picker for a result,
 * and updateSelection passes the picked files back to the dependency.
 */
package com.ss.android.lark.file.picker.drive;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.FilePickerActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.utils.UIHelper;

import java.util.ArrayList;

import butterknife.BindView;

/**
 * View of the drive tab of the file picker: the drive's top folders (a folder opens the folder
 * picker), the count of files picked so far and the send button.
 */
public class DriveFileView implements IDriveFileContract.IView {

    @BindView(R.id.rv_file)
    RecyclerView mRecyclerView;

    @BindView(R.id.select_file_count)
    TextView mSelectCountTv;

    @BindView(R.id.layout_send)
    View mSendLayout;

    @BindView(R.id.btn_send)
    TextView mSendButton;

    @BindView(R.id.loadingLayout)
    View mLoadingLayout;

    @BindView(R.id.lark_fail_iv)
    ImageView mLoadFailView;

    @BindView(R.id.lark_loading_iv)
    View mLoadingView;

    @BindView(R.id.lark_load_state)
    TextView mLoadState;

    private Activity activity;
    private ViewDependency dependency;
    private DriveFilePickAdapter adapter;
    private Delegate delegate;

    DriveFileView(Activity activity, ViewDependency dependency) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void create() {
        // Runs before any view field is touched, since the lines after it use the bound views.
        dependency.attachView(this);
        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click listeners read the delegate when clicked, so setViewDelegate must have
                // been called before the user can tap.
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
        adapter.setOnItemClickListener(new DriveFilePickAdapter.OnItemClickListener() {
            @Override
            public void onFolderClicked(View view, AbstractDriveItem item) {
                // A folder tap hands the folder's NutFileInfo to the delegate, which decides
                // whether to open it.
                delegate.onFolderClick(item.getFileInfo());
            }

            @Override
            public void onFileSelectChanged(boolean selected, NutFileInfo nutFileInfo) {
                // the tab lists folders only
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Starts with sending disabled and the singular label for a count of 0.
        updateSendState(false, 0);
    }

    @Override
    public void destroy() {
        activity = null;
        dependency = null;
    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showLoading() {
        // Loading, empty and failed states share one layout: loading shows the spinner, while
        // empty and failed show the fail icon, each with its own message.
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_InLoading));
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mRecyclerView.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadFailView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mLoadState.setText(UIHelper.getString(R.string.Lark_Legacy_SendAttachedFileEmptyFolder));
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
    public void showItems(IDriveFileContract.DriveItems items) {
        adapter.updateItems(items);
    }

    @Override
    public void updateSendState(boolean enable, int count) {
        // A count of 0 or 1 takes the singular string and anything above takes the plural, with
        // the count filled into select_count. For example, 3 picks the plural with select_count=3.
        String selection = count <= 1
                ? UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesSinglular, "select_count", Integer.toString(count))
                : UIHelper.mustacheFormat(R.string.Lark_Legacy_FilesPlural, "select_count", Integer.toString(count));
        mSelectCountTv.setText(selection);
        // The layout and the button are both enabled or disabled together, so a tap on either one
        // follows the same state.
        mSendLayout.setEnabled(enable);
        mSendButton.setEnabled(enable);
    }

    @Override
    public void openFolder(ArrayList<NutFileInfo> selectedFiles, NutFileInfo folder) {
        // Opens the folder picker with the folder and the files picked so far. The result comes
        // back to the activity under FilePickerActivity.REQUEST_DRIVE_FILE.
        EasyRouter.build("/file/drive/picker")
                .withParam("extra.nut.folder", folder)
                .withParam("extra.nut.file.list", selectedFiles)
                .open(activity, FilePickerActivity.REQUEST_DRIVE_FILE);
    }

    @Override
    public void updateSelection(ArrayList<NutFileInfo> selectedFiles) {
        // Forwards the picked files to the dependency, which owns what happens with the selection.
        dependency.onFilesSelected(selectedFiles);
    }

    interface ViewDependency {
        void attachView(DriveFileView view);

        void onFilesSelected(ArrayList<NutFileInfo> fileList);
    }
}
