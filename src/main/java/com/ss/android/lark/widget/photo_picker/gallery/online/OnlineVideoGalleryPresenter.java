/*
 * Connects the online video gallery view and model. The constructor builds both, sets them on the
 * base presenter, and gives each a delegate to call back into. The view delegate runs model work
 * (loading the playable source, saving the video, reading the tenant state) on the shared cached
 * thread pool and turns the results into view calls. The model delegate turns download progress
 * into a loading state on the view. The public methods are the fragment's entry points, and each
 * casts the base view to the contract view, so they rely on setView having run in the constructor.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.player.entity.DataSource;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widgets.R;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;

public class OnlineVideoGalleryPresenter extends BasePresenter {
    /**
     * Resolved once per presenter at construction and read only by updateAccountState.
     */
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Each call returns a new ViewDelegate, separate from the one the constructor hands the
        // view; both call into this same presenter.
        return createViewDelegate();
    }

    public OnlineVideoGalleryPresenter(
            OnlineVideoGalleryFragment fragment,
            PhotoItem photoItem, boolean isMute,
            boolean showJumpChat,
            OnlineVideoGalleryView.ViewDependency dependency,
            ImagePagerFragment.OnDialogMenuClickListener listener) {
        // The model and the view both receive the same photo item; only the view gets the display
        // flags and the menu listener.
        OnlineVideoGalleryModel model = new OnlineVideoGalleryModel(photoItem);
        setModel(model);
        OnlineVideoGalleryView view = new OnlineVideoGalleryView(
                fragment,
                dependency,
                photoItem,
                isMute,
                showJumpChat,
                listener);
        setView(view);
        // The delegates reach the model and view through getModel and getView when they are
        // called, so both are set before any delegate is handed out.
        view.setDelegate(createViewDelegate());
        model.setDelegate(createModelDelegate());
    }

    @Override
    public void create() {
        super.create();
    }


    protected IOnlineVideoGalleryContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    private IOnlineVideoGalleryContract.IModel.Delegate createModelDelegate() {
        return new ModelDelegate();
    }

    public void pauseView() {
        ((IOnlineVideoGalleryContract.IView) getView()).onPause();
    }

    /**
     * Resume and visibility changes both go through onSelected, so the view gets the same signal
     * whether the page became visible by resuming or by paging.
     */
    public void resumeWithVisibility(boolean isVisibleToUser) {
        ((IOnlineVideoGalleryContract.IView) getView()).onSelected(isVisibleToUser);
    }

    public void notifyPageScrolled(float positionOffset) {
        ((IOnlineVideoGalleryContract.IView) getView()).onGestureScroll(positionOffset);
    }

    public void setUserVisible(boolean isVisibleToUser) {
        ((IOnlineVideoGalleryContract.IView) getView()).onSelected(isVisibleToUser);
    }

    /**
     * An activity finish is passed on as release, separate from destroy, which the fragment calls
     * when its view goes.
     */
    public void notifyActivityFinish() {
        ((IOnlineVideoGalleryContract.IView) getView()).release();
    }

    public void refreshCurrentPage(PhotoItem item) {
        ((IOnlineVideoGalleryContract.IView) getView()).onPhotoChanged(item);
    }

    /**
     * Not static, so each instance reads the enclosing presenter's current model and view.
     */
    class ViewDelegate implements IOnlineVideoGalleryContract.IView.Delegate {
        private ViewDelegate() {}

        //播放视频
        @Override
        public void loadVideo(final PhotoItem photoItem, final boolean isMute, final boolean showJumpChat) {
            // The model call starts on a pool thread, and its result comes back through a
            // UIGetDataCallback wrapper before the view plays it with the given flags.
            CoreThreadPool.getDefault().getCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    //获取视频播放地址
                    ((IOnlineVideoGalleryContract.IModel) getModel()).getVideoDataSource(photoItem, new UIGetDataCallback<>(new IGetDataCallback<DataSource>() {
                        @Override
                        public void onSuccess(DataSource data) {
                            // 更新ui状态
                            ((IOnlineVideoGalleryContract.IView) getView()).playSource(data, isMute, showJumpChat);
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            // A failure only logs; the view gets no call and keeps whatever it was
                            // showing.
                            Log.e("播放视频失败了");
                        }
                    }));
                }
            });
        }

        /**
         * A long press opens the menu dialog with false; the view decides what that flag controls.
         */
        @Override
        public void onLongPress() {
            ((IOnlineVideoGalleryContract.IView) getView()).showMenuDialog(false);
        }

        /*下载视频*/
        @Override
        public void saveVideo(final PhotoItem photoItem) {
            // Same thread pattern as loadVideo. The model's isDownloading flag turns a repeated
            // save into -5439 instead of a second download.
            CoreThreadPool.getDefault().getCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    ((IOnlineVideoGalleryContract.IModel) getModel()).downloadVideo(photoItem, new UIGetDataCallback<>(new IGetDataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            //成功
                            ((IOnlineVideoGalleryContract.IView) getView()).onSaveSuccess(data);
                        }

                        @Override
                        public void onError(ErrorResult error) {
                            // The codes come from downloadVideo. -5439 (already downloading) is
                            // ignored, and -5438 (file already exists) shows the already-saved
                            // toast. Any other code is a failed save.
                            switch (error.getErrorCode()) {
                                case -5439:
                                    //正在下载
                                    break;
                                case -5438:
                                    //已经存在
                                    ((IOnlineVideoGalleryContract.IView) getView()).showToast(R.string.Lark_Legacy_HaveSavedVideoTip);
                                    break;
                                default:
                                    //下载失败了
                                    ((IOnlineVideoGalleryContract.IView) getView()).showToast(R.string.Lark_Legacy_SaveFailTip);
                                    ((IOnlineVideoGalleryContract.IView) getView()).hideLoading();
                                    break;
                            }
                        }
                    }));
                }
            });

        }

        @Override
        public void updateAccountState() {
            CoreThreadPool.getDefault().getCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    // The tenant check runs on a pool thread, and only its boolean result is
                    // posted back for the view.
                    final boolean isDefaultTenant = accountManager.isDefaultTenant();
                    UICallbackExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ((IOnlineVideoGalleryContract.IView) getView()).setIsDefaultTenant(isDefaultTenant);
                        }
                    });
                }
            });
        }
    }

    class ModelDelegate implements IOnlineVideoGalleryContract.IModel.Delegate {
        private ModelDelegate() {}

        @Override
        public void updateProgress(final int progress) {
            // Progress from the download listener is posted through UICallbackExecutor before it
            // reaches the view, the same way updateAccountState delivers its result.
            UICallbackExecutor.post(new Runnable() {
                @Override
                public void run() {
                    ((IOnlineVideoGalleryContract.IView) getView()).showLoadingState(progress);
                }
            });
        }
    }
}
