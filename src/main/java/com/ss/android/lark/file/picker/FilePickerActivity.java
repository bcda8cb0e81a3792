/*
 * Shows the file picker screen and returns the choice to its caller as the activity result. The
 * presenter builds the tabbed view. When local paths or cloud-drive files are picked, the view
 * dependency packs them into the result intent and finishes the screen. Drive files coming back
 * from a started screen arrive in onActivityResult and go to the presenter, which either returns
 * them at once or updates the drive tab. The screen slides in from the bottom and closes toward
 * it.
 */
package com.ss.android.lark.file.picker;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件页面
 */
@Route("/file/picker")
public class FilePickerActivity extends BaseFragmentActivity {
    /**
     * Request code for drive screens; results with this code or with 520 are both read as drive
     * file lists.
     */
    public static final int REQUEST_DRIVE_FILE = 3;

    private FilePickerPresenter mPresenter;

    private FilePickerView.ViewDependency mViewDependency = new FilePickerView.ViewDependency() {
        @Override
        public void bindView(FilePickerView root) {
            // Binds the picker view's fields against this activity's content.
            ButterKnife.bind(root, FilePickerActivity.this);
        }
        @Override
        public void setSelectedFiles(ArrayList<NutFileInfo> nutFileInfoList) {
            // A null or empty list still finishes the screen but sets no result, so the caller
            // receives the activity's default cancelled result.
            if (nutFileInfoList != null && !nutFileInfoList.isEmpty()) {
                Log.i("选中云盘地文件：" + nutFileInfoList.size());
                Intent intent = new Intent();
                intent.putExtra("extra.is.nut", true);
                // The list is copied into a new ArrayList for the extra; extra.is.nut tells the
                // caller which key holds the files.
                intent.putExtra("extra.nut.file.list", new ArrayList<>(nutFileInfoList));
                setResult(RESULT_OK, intent);
            } else {
                Log.w("没有选云盘中文件结束了页面");
            }
            finish();
        }

        @Override
        public void setSelectedPaths(List<String> paths) {
            if (paths != null && !paths.isEmpty()) {
                Log.i("选中本地文件：" + paths.size());
                Intent intent = new Intent();
                intent.putExtra("extra.is.nut", false);
                // Local picks go under a separate key as a string list, with extra.is.nut set to
                // false.
                intent.putStringArrayListExtra("extra.file.path.list", new ArrayList<>(paths));
                setResult(RESULT_OK, intent);
            } else {
                Log.w("没有选本地中文件结束了页面");
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        initMVP();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed before super.onDestroy, while the activity is still alive.
        mPresenter.destroy();
        super.onDestroy();
    }

    private void initMVP() {
        mPresenter = new FilePickerPresenter(this, mViewDependency);
        mPresenter.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires both a success result and a non-null intent; an intent with no list extra is
        // ignored.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_DRIVE_FILE || requestCode == 520) && data != null) {
            ArrayList<NutFileInfo> nutFileInfoList = (ArrayList<NutFileInfo>) data.getSerializableExtra("extra.nut.file.list");
            // isSend defaults to false, so without the flag the files update the drive tab instead
            // of ending the picker.
            boolean isSend = data.getBooleanExtra("extra.is.send.immediately", false);
            if (nutFileInfoList != null) {
                mPresenter.handleSelectedFiles(isSend, nutFileInfoList);
            }
        }
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom);
    }
}
