/*
 * Shows the top-level cloud-drive file list inside the wider file picker: it loads the items once
 * on create and keeps the send state in step with the selection. A folder click hands the current
 * selection and the folder to the view's openFolder. A send click passes the selection to the
 * owning FilePickerPresenter. Selections reported back through updateSelection are saved in the
 * model and reflected in the send state.
 */
package com.ss.android.lark.file.picker.drive;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.FilePickerPresenter;
import com.ss.android.lark.statistics.drive.DriveHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;

public class DriveFilePresenter extends BasePresenter {
    /**
     * Owning picker presenter, which receives the files when send is clicked.
     */
    private final FilePickerPresenter filePickerPresenter;

    DriveFilePresenter(IDriveFileContract.IModel model, IDriveFileContract.IView view, FilePickerPresenter filePickerPresenter) {
        super(model, view);
        this.filePickerPresenter = filePickerPresenter;
    }

    @Override
    public void create() {
        super.create();
        loadItems();
    }

    /**
     * The callback is wrapped in UIGetDataCallback before it reaches the model, and every view
     * change after the loading state happens inside it.
     */
    private void loadItems() {
        IGetDataCallback<IDriveFileContract.DriveItems> dataCallback = new IGetDataCallback<IDriveFileContract.DriveItems>() {
            @Override
            public void onSuccess(IDriveFileContract.DriveItems data) {
                if (data.folders.isEmpty() && data.files.isEmpty()) {
                    ((IDriveFileContract.IView) getView()).showEmpty();
                } else {
                    ((IDriveFileContract.IView) getView()).showContent();
                    ((IDriveFileContract.IView) getView()).showItems(data);
                }

            }

            @Override
            public void onError(ErrorResult errorResult) {
                ((IDriveFileContract.IView) getView()).showLoadFailed();
            }
        };
        ((IDriveFileContract.IView) getView()).showLoading();
        ((IDriveFileContract.IModel) getModel()).loadDriveItems(new UIGetDataCallback<>(dataCallback));
    }


    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    protected IDriveFileContract.IView.Delegate createDelegate() {
        return new Delegate();
    }

    void updateSelection(ArrayList<NutFileInfo> latestSelections) {
        // A null list is ignored and keeps the old selection and send state; an empty list is
        // saved and disables send with a count of 0.
        if (latestSelections != null) {
            ((IDriveFileContract.IModel) getModel()).saveSelection(latestSelections);
            ((IDriveFileContract.IView) getView()).updateSendState(!latestSelections.isEmpty(), latestSelections.size());
        }
    }

    class Delegate implements IDriveFileContract.IView.Delegate {

        private Delegate() {}

        @Override
        public void onSendClick() {
            // Tracks the send with the file count, then hands the list over with the send flag set
            // to true.
            final ArrayList<NutFileInfo> nutFileInfos = ((IDriveFileContract.IModel) getModel()).getSelectedFiles();
            DriveHitPoint.trackSendFiles(nutFileInfos.size(), 0, nutFileInfos.size());//埋点
            filePickerPresenter.handleSelectedFiles(true, nutFileInfos);
        }

        @Override
        public void onFolderClick(NutFileInfo nutFileInfo) {
            DriveHitPoint.trackOpenFolder();
            // The current selection is passed to openFolder together with the clicked folder.
            ArrayList<NutFileInfo> nutFileInfos = ((IDriveFileContract.IModel) getModel()).getSelectedFiles();
            ((IDriveFileContract.IView) getView()).openFolder(nutFileInfos, nutFileInfo);
        }

        @Override
        public void onSelectCountClick() {
            final ArrayList<NutFileInfo> nutFileInfos = ((IDriveFileContract.IModel) getModel()).getSelectedFiles();
            ((IDriveFileContract.IView) getView()).updateSelection(nutFileInfos);
        }
    }

}
