/*
 * Shows one drive folder for file picking and is opened by route with the folder to show and any
 * files already selected. It checks that the folder extra is present before setting the layout,
 * then builds the view, model and presenter from the intent extras. It sends the selection to the
 * selected-files screen, feeds the returned selection back to the presenter and leaves back
 * presses to the presenter.
 */
package com.ss.android.lark.file.picker.drive;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;

import java.util.ArrayList;

@Route("/file/drive/picker")
public class DriveFilePickerActivity extends BaseFragmentActivity {

    private DriveFilePickerPresenter mPresenter;
    /**
     * attachView binds view fields to this activity's layout, so it only works after
     * setContentView, which initMVP follows.
     */
    private DriveFilePickerView.ViewDependency mViewDependency = new DriveFilePickerView.ViewDependency() {
        @Override
        public void attachView(DriveFilePickerView view) {
            ButterKnife.bind(view, DriveFilePickerActivity.this);
        }

        @Override
        public void updateSelection(ArrayList<NutFileInfo> selectedFiles) {
            DriveFilePickerActivity activity = DriveFilePickerActivity.this;
            // Request code 520 is the one onActivityResult accepts, so the edited selection
            // returns to this activity.
            EasyRouter.build("/file/drive/selected")
                    .withParam("extra.nut.file.list", selectedFiles)
                    .open(activity, 520);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Finishes before setting any layout or presenter when the folder extra is missing, so
        // later callbacks can find mPresenter null.
        if (!checkValidity(extras)) {
            finish();
            return;
        }
        setContentView(R.layout.drive_file_picker_activity);
        initMVP();
    }

    private boolean checkValidity(Bundle bundle) {
        if (bundle == null) {
            Log.e("打开云盘目录，bundle为空！！！！");
            return false;
        }
        // The folder must be a serializable record under "extra.nut.folder"; the selected files
        // extra is optional.
        NutFileInfo folder = (NutFileInfo) bundle.getSerializable("extra.nut.folder");
        if (folder == null) {
            Log.e("打开云盘目录，path为空！！！！");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the selected-files screen with data present updates the
        // selection; cancelled or empty results keep the current one.
        if (resultCode == RESULT_OK && requestCode == 520 && data != null) {
            ArrayList<NutFileInfo> selectedFiles = (ArrayList<NutFileInfo>) data.getSerializableExtra("extra.nut.file.list");
            mPresenter.updateSelection(selectedFiles);
        }
    }

    @Override
    public void onDestroy() {
        // Null when onCreate finished early because the extras were invalid.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is left to the presenter's goBack.
        mPresenter.goBack();
    }

    private void initMVP() {
        DriveFilePickerView view = new DriveFilePickerView(this, mViewDependency);
        NutFileInfo baseFolder = (NutFileInfo) getIntent().getSerializableExtra("extra.nut.folder");
        // Null when the opener passed no selection; the model receives it unchanged.
        ArrayList<NutFileInfo> selectedFiles = (ArrayList<NutFileInfo>) getIntent().getSerializableExtra("extra.nut.file.list");
        DriveFilePickerModel model = new DriveFilePickerModel(baseFolder, selectedFiles);
        mPresenter = new DriveFilePickerPresenter(model, view);
        mPresenter.create();
    }


    interface ViewDependency {
    }
}
