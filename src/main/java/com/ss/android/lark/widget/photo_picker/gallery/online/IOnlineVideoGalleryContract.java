package com.ss.android.lark.widget.photo_picker.gallery.online;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.player.entity.DataSource;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * The online video page: the model finds what to play (the local copy or the remote address) and
 * saves the video; the view plays it under its covers and offers its menu.
 */
public interface IOnlineVideoGalleryContract {

    interface IModel extends com.ss.android.mvp.IModel {
        void getVideoDataSource(PhotoItem photoItem, IGetDataCallback<DataSource> callback);

        void downloadVideo(PhotoItem photoItem, IGetDataCallback<String> callback);

        void setDelegate(Delegate delegate);

        interface Delegate {
            /** The save's progress in percent. */
            void updateProgress(int progress);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void setDelegate(Delegate delegate);

        /** Binds the page's views and lays the covers over the player. */
        void start();

        void onPause();

        /** The page became the selected one (or the only one): a video that was playing loads again. */
        void onSelected(boolean isSingleFragment);

        void onPhotoChanged(PhotoItem item);

        void onGestureScroll(float percent);

        void onGestureState(boolean isTouching);

        void playSource(DataSource dataSource, boolean exist, boolean playImmediately);

        void showLoadingState(int progress);

        void showToast(int resId);

        void hideLoading();

        void onSaveSuccess(String path);

        void release();

        void showMenuDialog(boolean cardMsg);

        void hideController();

        /** Whether the signed-in user belongs to the default tenant. */
        void setIsDefaultTenant(boolean isDefaultTenant);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void loadVideo(PhotoItem photoItem, boolean isMute, boolean showJumpChat);

            void onLongPress();

            void saveVideo(PhotoItem photoItem);

            void updateAccountState();
        }
    }
}
