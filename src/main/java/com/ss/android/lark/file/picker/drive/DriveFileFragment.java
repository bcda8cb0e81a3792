/*
 * Shows one cloud drive page inside the picker and wires its own view, model and presenter once
 * the fragment's view exists. It connects to the outer picker presenter, which must be set
 * beforehand. Selection changes reach it through updateSelectDriveFile. It opens the selected file
 * list screen through a router, and it records a one-time statistics event the first time the page
 * becomes visible.
 */
package com.ss.android.lark.file.picker.drive;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.FilePickerPresenter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.statistics.Statistics;

import java.util.ArrayList;

public class DriveFileFragment extends BaseFragment {

    /**
     * Root of the inflated layout; attachView binds the drive view's fields against it, so it must
     * be set before initMVP.
     */
    private View mView;

    private DriveFileView.ViewDependency mViewDependency = new DriveFileView.ViewDependency() {
        @Override
        public void attachView(DriveFileView view) {
            ButterKnife.bind(view, mView);
        }

        @Override
        public void onFilesSelected(ArrayList<NutFileInfo> fileList) {
            // Skips navigation once the fragment has no host activity, which can happen when it is
            // detached.
            if (getActivity() == null) {
                Log.e("打开选中文件列表页面时getActivity为空！");
                return;
            }
            // Sends the current selection to the selected files screen with request code 520, the
            // same code the picker activity checks in onActivityResult.
            EasyRouter.build("/file/drive/selected")
                    .withParam("extra.nut.file.list", fileList)
                    .open(getActivity(), 520);
        }
    };

    private FilePickerPresenter mFilePickerPresenter;
    private DriveFilePresenter mPresenter;

    /**
     * Must be called before onViewCreated, because initMVP hands this presenter to the drive
     * presenter at that point; later calls do not reach the already-built presenter.
     */
    public void setOuterPresenter(FilePickerPresenter filePickerPresenter) {
        this.mFilePickerPresenter = filePickerPresenter;

    }

    /**
     * Ensures the page-shown event is sent at most once per fragment instance, even if the user
     * swipes back and forth.
     */
    private boolean mIsShown;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mIsShown) {
            mIsShown = true;
            Statistics.trackEvent("show_attach_clouddisk");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.drive_file_fragment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The MVP setup runs here rather than in onCreateView because attachView needs mView to be
        // assigned already.
        initMVP();
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created, for example when the fragment is
        // destroyed before it is shown.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    private void initMVP() {
        DriveFileView view = new DriveFileView(getActivity(), mViewDependency);
        DriveFileModel model = new DriveFileModel();
        mPresenter = new DriveFilePresenter(model, view, mFilePickerPresenter);
        mPresenter.create();
    }

    /**
     * 选中文件回调
     */
    public void updateSelectDriveFile(ArrayList<NutFileInfo> selectFileList) {
        // Before onViewCreated there is no presenter, so selection updates that arrive that early
        // are dropped.
        if (mPresenter != null) {
            mPresenter.updateSelection(selectFileList);
        }
    }

    interface ViewDependency {
    }
}
