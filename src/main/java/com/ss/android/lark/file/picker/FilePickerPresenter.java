/*
 * Builds the picker's tabs and routes file choices back to the view. The constructor first gets
 * the drive service. It then reads from the activity intent whether drive is allowed and the
 * maximum number of picks, and creates the tab list, view and model. A local tab is always added,
 * and a drive tab only when drive is enabled and the service is logged in. Local paths and
 * immediate drive picks go to the view; other drive picks update the drive tab.
 */
package com.ss.android.lark.file.picker;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.drive.DriveFileFragment;
import com.ss.android.lark.file.picker.local.LocalFilePickerFragment;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.List;

public class FilePickerPresenter extends BasePresenter {
    private boolean enableDrive = true;
    /**
     * Integer.MAX_VALUE when the caller gives no limit; it is exposed through getMaxNum.
     */
    private int maxNum = Integer.MAX_VALUE;
    /**
     * Stays null when no drive tab was created, which handleSelectedFiles checks before using it.
     */
    private DriveFileFragment driveFileFragment;
    IDriveService driveService;

    @Override
    protected IView.IViewDelegate buildViewDelegate() {
        return createViewDelegate();
    }

    FilePickerPresenter(FragmentActivity activity, FilePickerView.ViewDependency dependency) {
        // Must be set before initialize runs, since createFragmentList asks the service whether
        // the user is logged in.
        driveService = LarkModuleManager.getModule(IDriveModule.class).getDriveService();
        initialize(activity, dependency);
    }

    protected IFilePickerContract.IView.Delegate createViewDelegate() {
        return new Delegate();
    }

    public void showLocalFiles(List<String> paths) {
        ((IFilePickerContract.IView) getView()).setSelectedPaths(paths);
    }

    public void handleSelectedFiles(boolean isSend, ArrayList<NutFileInfo> nutFileInfoList) {
        // When isSend is true, the files return to the caller at once. Otherwise they become the
        // drive tab's selection, or are dropped with an error log when there is no drive tab.
        if (isSend) {
            ((IFilePickerContract.IView) getView()).setSelectedFiles(nutFileInfoList);
        } else {
            if (driveFileFragment != null) {
                driveFileFragment.updateSelectDriveFile(nutFileInfoList);
            } else {
                Log.e("没有初始化mDriveFileFragment");
            }
        }
    }

    public int getMaxNum() {
        return maxNum;
    }

    private void initialize(FragmentActivity activity, FilePickerView.ViewDependency dependency) {
        Intent intent;
        intent = activity.getIntent();
        // Read before createFragmentList runs, because the drive tab depends on enableDrive.
        enableDrive = intent.getBooleanExtra("extra.enable.drive", true);
        maxNum = intent.getIntExtra("extra.max.num", Integer.MAX_VALUE);

        List<FragmentInfo> fragmentList = createFragmentList();
        FilePickerView view = new FilePickerView(activity, fragmentList, dependency);
        FilePickerModel model = new FilePickerModel();

        setView(view);
        setModel(model);

        // The view gets its delegate here directly from createViewDelegate.
        view.setViewDelegate(createViewDelegate());

    }

    // 构建FragmentList
    @NonNull
    private List<FragmentInfo> createFragmentList() {
        // 最多2个Fragment
        List<FragmentInfo> fragmentList = new ArrayList<>(2);

        //添加本地Fragment
        LocalFilePickerFragment localFragment = new LocalFilePickerFragment();
        localFragment.setOuterPresenter(this);
        String title = UIHelper.getString(R.string.Lark_Legacy_SendAttachedFile);
        fragmentList.add(new FragmentInfo(localFragment, title));

        //添加云盘Fragment
        if (enableDrive && driveService.isLoggedIn()) {
            driveFileFragment = new DriveFileFragment();
            driveFileFragment.setOuterPresenter(this);
            String titleDrive = UIHelper.getString(R.string.Lark_Legacy_DriveFiles);
            fragmentList.add(new FragmentInfo(driveFileFragment, titleDrive));
        }

        return fragmentList;
    }

    class Delegate implements IFilePickerContract.IView.Delegate {
        private Delegate() {
        }
    }
}
