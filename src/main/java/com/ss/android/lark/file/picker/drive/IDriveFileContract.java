package com.ss.android.lark.file.picker.drive;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.drive.service.NutFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract of the drive tab of the file picker: the drive's top folders and the files picked so far.
 */
public interface IDriveFileContract {

    /**
     * One listing: its folders, then its files.
     */
    class DriveItems {
        public final List<DriveFolderItem> folders = new ArrayList<>();
        public final List<DriveFileItem> files = new ArrayList<>();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showLoading();

        void showContent();

        void showEmpty();

        void showLoadFailed();

        void showItems(DriveItems items);

        void updateSendState(boolean enable, int count);

        /**
         * Opens the folder picker in the folder, with the files picked so far.
         */
        void openFolder(ArrayList<NutFileInfo> selectedFiles, NutFileInfo folder);

        /**
         * Shows the files picked so far.
         */
        void updateSelection(ArrayList<NutFileInfo> selectedFiles);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onSendClick();

            void onFolderClick(NutFileInfo folder);

            void onSelectCountClick();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {

        void loadDriveItems(IGetDataCallback<DriveItems> callback);

        ArrayList<NutFileInfo> getSelectedFiles();

        void saveSelection(ArrayList<NutFileInfo> selectedFiles);
    }
}
