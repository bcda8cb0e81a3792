/*
 * Runs one video page of the online gallery. It builds the player covers, turns presenter requests
 * into VideoView calls, and passes user input back out. The presenter reaches it through
 * setDelegate. Cover taps go to the ViewDependency, while loads, saves and long presses go to the
 * delegate. onPause and onSelected share wasPlaying and shouldReportHit, so a page reloads on
 * selection only if it was playing and the play event is reported once per stretch between pauses.
 * showMenuDialog builds a bottom menu for saving the video locally, saving it to drive and jumping
 * to its chat.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.HapticFeedbackConstants;
import android.view.View;

import butterknife.BindView;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.chat.entity.media.MediaExtra;
import com.ss.android.lark.chat.entity.message.MessageIdentity;
import com.ss.android.lark.download.service.IDownloadModule;
import com.ss.android.lark.download.service.IDownloadService;
import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.IDriveService;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.player.cover.ReceiverGroup;
import com.ss.android.lark.player.entity.DataSource;
import com.ss.android.lark.player.touch.OnTouchGestureListener;
import com.ss.android.lark.player.widget.VideoView;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.AppPermission;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.AnimationUtil;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;
import com.ss.android.lark.widget.photo_picker.gallery.online.statistics.VideoHitPoint;
import com.ss.android.lark.widget.photo_picker.video.OnlineControllerCover;
import com.ss.android.lark.widget.photo_picker.video.OnlineErrorCover;
import com.ss.android.lark.widget.photo_picker.video.OnlineLoadingCover;
import com.ss.android.lark.widget.photo_picker.video.OnlineNetworkStatusCover;
import com.ss.android.lark.widgets.R;

/**
 * View side of the online video gallery contract. Covers exist only after start, and
 * mVideoView must already be bound by OnlineVideoGalleryView_ViewBinding before any playback call.
 */
public class OnlineVideoGalleryView implements IOnlineVideoGalleryContract.IView {

    /**
     * Callbacks to the host: start hands this view to attachView, and a cover tap calls
     * onCoverTapped after the controller has been hidden.
     */
    public interface ViewDependency {
        void onCoverTapped();

        void attachView(OnlineVideoGalleryView view);
    }

    /**
     * Filled by the generated binding class; it is null before binding and again after unbind.
     */
    @BindView(2131493977)
    public VideoView mVideoView;

    private final ViewDependency dependency;
    private IOnlineVideoGalleryContract.IView.Delegate delegate;
    private final IRequestCreator requestCreator;
    private final FragmentActivity activity;
    private final PhotoItem photoItem;
    /**
     * When true, every source applied through playSource is muted before playback, and nothing in
     * this class unmutes it.
     */
    private final boolean muted;

    private OnlineControllerCover controllerCover;
    private OnlineErrorCover errorCover;
    private OnlineNetworkStatusCover networkStatusCover;
    private OnlineLoadingCover loadingCover;

    /**
     * Starts true, so the first onSelected on a single page loads and plays; after that, each
     * onPause records the player's real state.
     */
    private boolean wasPlaying = true;
    /**
     * Set back to true by each onPause, so the next automatic start or play tap reports again.
     */
    private boolean shouldReportHit = true;

    private IDownloadService downloadService;
    private IDriveService driveService;

    private boolean prepared;
    private boolean isDefaultTenant;
    private boolean jumpToChatEnabled = true;
    private ImagePagerFragment.OnDialogMenuClickListener menuClickListener;

    /**
     * Takes the fragment's activity and an image request creator tied to the fragment, and looks
     * up the download and drive services once; the covers are not built until start.
     */
    public OnlineVideoGalleryView(final OnlineVideoGalleryFragment fragment,
                                  ViewDependency viewDependency,
                                  PhotoItem photoItem,
                                  boolean muted,
                                  boolean jumpToChatEnabled,
                                  ImagePagerFragment.OnDialogMenuClickListener onDialogMenuClickListener) {
        activity = fragment.getActivity();
        requestCreator = ImageLoader.createRequestCreator(fragment);
        this.dependency = viewDependency;
        this.photoItem = photoItem;
        this.muted = muted;
        this.jumpToChatEnabled = jumpToChatEnabled;
        downloadService = LarkModuleManager.getModule(IDownloadModule.class).getDownloadService();
        driveService = LarkModuleManager.getModule(IDriveModule.class).getDriveService();
        menuClickListener = onDialogMenuClickListener;
    }

    @Override
    public void setDelegate(IOnlineVideoGalleryContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void start() {
        // Covers are created only here. playSource, showLoadingState, hideLoading, onSaveSuccess,
        // hideController and the cover taps dereference them without a null check, so
        // start must come first.
        dependency.attachView(this);
        setupCovers(mVideoView, photoItem);
    }

    @Override
    public void onPause() {
        // Re-arming the report and recording whether the player was running lets onSelected decide
        // later whether to load again.
        shouldReportHit = true;
        wasPlaying = mVideoView.isPlaying();
        // pause is issued only while the player is in a playback state.
        if (mVideoView.isInPlaybackState()) {
            mVideoView.pause();
        }
    }

    @Override
    public void onSelected(boolean isSingleFragment) {
        prepared = true;
        // Only a single-fragment page that was playing, or was never paused, loads again; the load
        // is deferred through UICallbackExecutor instead of running inside this callback.
        if (isSingleFragment && wasPlaying) {
            UICallbackExecutor.post(new Runnable() {
                public void run() {
                    delegate.loadVideo(photoItem, false, true);
                }
            });
        }
    }

    @Override
    public void onPhotoChanged(final PhotoItem item) {
    }

    @Override
    public void onGestureScroll(float percent) {
        // Unlike the other cover calls, these two check controllerCover for null, so they do
        // nothing before start.
        if (controllerCover != null) {
            controllerCover.setDragPercent(percent);
        }
    }

    @Override
    public void onGestureState(boolean isTouching) {
        if (!isTouching && controllerCover != null) {
            controllerCover.resetDrag();
        }
    }

    @Override
    public void playSource(DataSource dataSource, boolean exist, boolean playImmediately) {
        // The controller is shown first; applyPlayback hides it again when playback starts at
        // once.
        controllerCover.setControllerVisible(true);

        if (dataSource.isLocal()) {
            mVideoView.setDataSource(dataSource);
            applyPlayback(playImmediately);
        } else {
            mVideoView.setDataSource(dataSource);
            applyPlayback(playImmediately);
        }
    }

    @Override
    public void showLoadingState(int progress) {
        loadingCover.showProgress(progress);
    }

    @Override
    public void showToast(int resId) {
        UIToast.showRes(activity, resId);
    }

    @Override
    public void hideLoading() {
        loadingCover.hideProgress();
    }

    /**
     * Asks for a media scan of the saved path, shows a toast, then completes the loading cover's
     * progress.
     */
    @Override
    public void onSaveSuccess(String path) {
        FileUtils.notifyMediaScan(activity, path);
        UIToast.showRes(activity, R.string.Lark_Legacy_SaveSuccess);
        loadingCover.finishProgress();
    }

    @Override
    public void release() {
        mVideoView.stopPlayback();
    }

    /**
     * Builds four covers, registers them under the fixed keys controller, error, status and
     * loading in one ReceiverGroup, and attaches that group to videoView together with the video
     * cache directory; every listener routes back into this class.
     */
    private void setupCovers(VideoView videoView, final PhotoItem photoItem) {
        controllerCover = new OnlineControllerCover(activity, requestCreator, photoItem);
        errorCover = new OnlineErrorCover(activity);
        networkStatusCover = new OnlineNetworkStatusCover(activity);
        loadingCover = new OnlineLoadingCover(activity);

        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("controller", controllerCover);
        receiverGroup.addReceiver("error", errorCover);
        receiverGroup.addReceiver("status", networkStatusCover);
        receiverGroup.addReceiver("loading", loadingCover);

        networkStatusCover.setNetworkStatusGetter(new OnlineNetworkStatusCover.NetworkStatusGetter() {
        });
        networkStatusCover.setOnNetworkClickListener(new OnlineNetworkStatusCover.OnClickListener() {
            @Override
            public void onRetry() {
                onCoverTapped();
            }

            @Override
            public void onContinuePlay() {
                // Loads with the second flag set to true, whereas the play button and onSelected
                // pass false.
                delegate.loadVideo(photoItem, true, true);
            }
        });

        errorCover.setOnErrorListener(new OnlineErrorCover.OnErrorListener() {
            @Override
            public void onDownloadRetry() {
                // The path lookup and the download request run on the IO scheduler, away from the
                // UI thread; the target file path is derived from the video's mime type and media
                // key.
                RxScheduledExecutor.justInIO(new Runnable() {
                    @Override
                    public void run() {
                        MediaExtra mediaExtra = photoItem.getMediaExtra();
                        String key = mediaExtra.getKey();
                        String fileName = FileUtil.getVideoDownloadPath(activity, mediaExtra.getMime(), key);
                        downloadService.downloadMessageFile(photoItem.getMessageIdentity(), key, fileName, null, null);
                    }
                });
            }
        });

        errorCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverTapped();
            }
        });

        controllerCover.setOnLongPressListener(new OnTouchGestureListener.OnLongPressListener() {
            @Override
            public void onLongPress() {
                // Gives haptic feedback on the video view before handing the long press to the
                // delegate.
                mVideoView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                delegate.onLongPress();
            }
        });

        controllerCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverTapped();
            }
        });

        controllerCover.setOnPlayListener(new OnlineControllerCover.OnPlayListener() {
            @Override
            public void onPlay() {
                // Outside a playback state, the delegate is asked to load the video; inside one,
                // the player simply resumes.
                if (!mVideoView.isInPlaybackState()) {
                    delegate.loadVideo(photoItem, false, true);
                } else {
                    mVideoView.resume();
                }

                // Called after either branch, but it still reports at most once until the next
                // pause.
                reportHitPoint();
            }
        });

        videoView.setReceiverGroup(receiverGroup);
        videoView.setCachePath(FileUtil.getVideoCacheDirPath(activity));
    }

    /**
     * Hides the controller before the host reacts to the tap.
     */
    private void onCoverTapped() {
        controllerCover.setControllerVisible(false);
        dependency.onCoverTapped();
    }

    // Reports the play event once until the next pause.
    private void reportHitPoint() {
        // For example, if applyPlayback starts the video and the user later taps play with no
        // onPause in between, only the first of the two is reported.
        if (shouldReportHit) {
            VideoHitPoint.Companion.reportVideoPlay(photoItem.getMessageIdentity().getMessageId());
            shouldReportHit = false;
        }
    }

    /**
     * Inflates the menu, shows it sliding up from the bottom, and wires each row; every row except
     * save dismisses the dialog itself after acting.
     */
    @Override
    public void showMenuDialog(boolean cardMsg) {
        final View dialogContent = UIHelper.inflate(R.layout.video_menu_layout, null);
        final Dialog dialog = DialogUtils.generateCustomViewDialog(activity, dialogContent);
        AnimationUtil.showDialogFromBottom(activity, dialog);

        dialogContent.findViewById(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback pauses and the dialog closes before the permission prompt; saveVideo
                // runs only if storage permission is granted, and otherwise a toast explains the
                // refusal.
                mVideoView.pause();
                dialog.dismiss();

                AppPermission.checkStoragePermission(activity, new AppPermission.PermissionResult() {
                    public void permissionGranted(boolean yes) {
                        if (yes) {
                            delegate.saveVideo(photoItem);
                        } else {
                            UIToast.showRes(activity, R.string.Lark_Legacy_Writeexternalstorage);
                        }
                    }
                });
            }
        });

        View driveDivider = dialogContent.findViewById(R.id.save_to_drive_divider);
        View driveSave = dialogContent.findViewById(R.id.save_to_drive_tv);
        // The drive option appears only for card messages; otherwise both the row and its divider
        // are hidden.
        if (!cardMsg) {
            driveDivider.setVisibility(View.GONE);
            driveSave.setVisibility(View.GONE);
        } else {
            driveSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    driveService.saveToNutStore(photoItem.getMessageIdentity(), null);
                    UIToast.showRes(activity, R.string.Lark_Legacy_WillSaveToLarkDrive);
                    dialog.dismiss();
                }
            });
        }

        View jumpToChatDivider = dialogContent.findViewById(R.id.jump_to_chat);
        View jumpToChatText = dialogContent.findViewById(R.id.jump_to_chat_tv);
        // Shown only when a listener was supplied and the constructor flag allows it; if the
        // message identity is null, the tap just closes the dialog.
        if (canJumpToChat()) {
            jumpToChatDivider.setVisibility(View.VISIBLE);
            jumpToChatText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageIdentity msgIdentity = photoItem.getMessageIdentity();
                    if (msgIdentity != null) {
                        menuClickListener.onJumpToChatClicked(msgIdentity.getMessageId());
                    }
                    dialog.dismiss();
                }
            });
        } else {
            jumpToChatDivider.setVisibility(View.GONE);
        }

        dialogContent.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both conditions must hold, so a null listener hides the option even when jumpToChatEnabled
     * is true.
     */
    private boolean canJumpToChat() {
        return menuClickListener != null && jumpToChatEnabled;
    }

    @Override
    public void setIsDefaultTenant(boolean isDefaultTenant) {
        this.isDefaultTenant = isDefaultTenant;
    }

    @Override
    public void hideController() {
        controllerCover.setControllerVisible(false);
    }

    /**
     * Mute is applied first, so an immediate start never plays sound when muted is set.
     */
    private void applyPlayback(boolean startImmediately) {
        if (muted) {
            mVideoView.setMute(true);
        }
        // Starting at once hides the controller and reports the play hit; otherwise the controller
        // stays visible and nothing starts.
        if (startImmediately) {
            mVideoView.start();
            controllerCover.setControllerVisible(false);
            reportHitPoint();
        }
    }
}
