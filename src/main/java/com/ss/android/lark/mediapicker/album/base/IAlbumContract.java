/*
 * Declares the contract between the album screen's view and its model. IView is set up with a
 * Context, a Dependency and a MediaPickerConfig, and it receives a presenter delegate. It is then
 * given media lists, folders, selections, loading state and a selected count. Dependency lets the
 * view call out to its host for back, cancel, editing, preview, selection changes and completion.
 * IModel holds the full and selected media lists, takes the config plus an optional starting
 * selection, loads media through a LoaderManager with a callback, validates single items, filters
 * lists and has a release step.
 */
package com.ss.android.lark.mediapicker.album.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.callback.ErrorListener;
import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public interface IAlbumContract {

    /**
     * 相册View接口,负责相册视图部分的绑定、交互工作
     */
    interface IView {
        /**
         * Host-side callbacks handed to the view in initialize.
         */
        interface Dependency {
            View getRootView();

            void onBack();

            void onCancel();

            /**
             * Receives the media to edit, the current selection, the selection limit, whether the
             * original option is on, and the config.
             */
            void openEditor(List<LocalMedia> media, List<LocalMedia> selected, int maxNum, boolean originSelected, MediaPickerConfig config);

            void openPreview(MediaPickerConfig config, List<LocalMedia> media);

            void onSelectionChanged(List<LocalMedia> selected, boolean full);

            void onComplete();
        }


        interface Delegate {
            void onLoad();

            void onDone();

            boolean onSelect(LocalMedia item);
        }

        void initialize(Context context, Dependency dependency, MediaPickerConfig config);

        void setDelegate(AlbumPresenter.ViewDelegate presenter);

        /**
         * 显示媒体列表
         */
        void showMedia(List<LocalMedia> mediaList);

        /**
         * 显示已选择媒体
         */
        void showSelectedMedia(List<LocalMedia> selected, List<LocalMedia> mediaList);

        /**
         * 显示全部文件夹
         */
        void showFolders(List<LocalMediaFolder> folders, List<LocalMedia> selected, List<LocalMedia> mediaList);

        /**
         * 显示加载状态
         */
        void setLoading(boolean loading);

        /**
         * 取消显示加载状态
         */
        void dismissProgress();

        void updateSelected(List<LocalMedia> selected);

        void showAlbumMedia(List<LocalMedia> selected);

        void setSelectedCount(int size);

        boolean isAlbumVisible();
    }


    interface IModel {
        List<LocalMedia> getSelectedMedia();

        List<LocalMedia> getMediaList();

        /**
         * The starting selection may be null, as the annotation allows.
         */
        void setConfig(MediaPickerConfig config, @Nullable ArrayList<LocalMedia> selected);

        void loadMedia(LoaderManager loaderManager, Context context, ILoadMediaCallback callback);

        /**
         * Problems with the item are reported through the listener, and the boolean gives the
         * result of the check.
         */
        boolean validateMedia(LocalMedia media, ErrorListener listener);

        void release();

        List<LocalMedia> filterMedia(List<LocalMedia> all);

        void setEditInfo(EditInfo editInfo);
    }
}
