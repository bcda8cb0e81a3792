/*
 * Coordinates the invitee picker. The constructor builds the view and a model that reads the
 * launching intent, attaches both, and gives the view a delegate wrapping this presenter. start
 * loads the invite list and renders it through UICallbackExecutor. The model reports selection
 * changes back through onSelectionChanged. createMultiVideoChatCallback supplies the callback for
 * a meeting launch, which closes the screen through the dependency once loading ends.
 */
package com.ss.android.lark.videochat.selectinvitee;

import android.content.Intent;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.videochat.selectinvitee.model.VideoChatInviteModel;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.selectinvitee.view.VideoChatInviteView;
import com.ss.android.lark.videochat.selectinvitee.view.VideoChatInviteViewDelegate;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.lark.videochat.service.impl.VideoConferenceStatistics;
import com.ss.android.mvp.BaseSimplePresenter;
import com.ss.android.vc.logger.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频会议 邀请 列表页面 Presenter
 */

public class VideoChatInvitePresenter extends BaseSimplePresenter<IVideoChatInviteContract.IModel, IVideoChatInviteContract.IView> implements VideoChatInviteModel.ModelDelegate {
    private static final String TAG = "VideoChatInvitePresenter";
    private VideoChatInviteView.ViewDependency dependency;

    /**
     * The model gets this presenter as its ModelDelegate, so onSelectionChanged can reach the
     * view. The delegate is set only after setModel has attached the view.
     */
    public VideoChatInvitePresenter(VideoChatInviteActivity context, Intent param, VideoChatInviteView.ViewDependency viewDependency) {
        this.dependency = viewDependency;
        IVideoChatInviteContract.IView attendeeView = new VideoChatInviteView(context, viewDependency);
        IVideoChatInviteContract.IModel videoChatInviteModel = new VideoChatInviteModel(param, this);
        setModel(attendeeView, videoChatInviteModel);
        attendeeView.setDelegate(new VideoChatInviteViewDelegate(this));
    }

    @Override
    public void start() {
        super.start();
        initData();
    }

    private void initData() {
        // The click event is sent only when the invite does not come from inside a meeting.
        if (!getModel().isInMeeting()) {
            VideoConferenceStatistics.sendEvent("vc_meeting_click", VideoConferenceStatistics.buildParams(null, "meeting"));
        }
        // The arguments map by position: isInMeeting goes to showList, isChatInvite to
        // isSearchMode and isSelectAllowed to isSelectedMode.
        getView().setViewState(getModel().isInMeeting(), getModel().isChatInvite(),
                getModel().isSelectAllowed());
        getView().showLoading();
        getModel().loadInviteList(new IGetDataCallback<List<InviteSelectBean>>() {

            @Override
            public void onSuccess(final List<InviteSelectBean> inviteItemEntities) {
                // Results are handed to UICallbackExecutor before the view is touched.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first ensures that a repeated load replaces the rows instead of
                        // adding to them.
                        getView().clearList();
                        getView().showInviteList(inviteItemEntities);
                        getView().showSelectedItemsWithCount(getModel().getSelectedItems(), getModel().getInMeetingUserCount());
                    }
                });

            }

            @Override
            public void onError(final ErrorResult errorResult) {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the error message is logged and shown as a toast, and the
                        // list is left empty.
                        Log.e(errorResult.getErrorMsg());
                        getView().clearList();
                        getView().showToast(errorResult.getErrorMsg());
                    }
                });

            }
        });
    }

    public IVideoChatInviteContract.IView getView() {
        return getAttachedView();
    }

    public IVideoChatInviteContract.IModel getModel() {
        return getAttachedModel();
    }

    public VideoChatInviteView.ViewDependency getViewDependency() {
        return dependency;
    }

    public void handleBackPressed() {
        getView().closeView();
    }

    public void onSelectedItemsResult(Intent data) {
        // The ids come from GlobalSP, not from the returned intent, under the key
        // VideoChatInviteActivity uses for the selected-items page.
        List<String> list = GlobalSP.getInstance().getList(VideoChatInviteActivity.EXTRA_SELECTED_ITEMS, String.class);
        getModel().setSelectedIds(list);
    }

    public VideoChatService.MultiVideoChatCallback createMultiVideoChatCallback() {
        return new VideoChatService.MultiVideoChatCallback() {
            // Each callback instance has its own flag, which onHideLoading sets. If creation is
            // reported first, closing waits for onHideLoading. If onHideLoading comes first, the
            // screen closes then, and a later onVideoChatCreated posts another close.
            AtomicBoolean loadingHidden = new AtomicBoolean(false);

            @Override
            public void onVideoChatCreated(String conferenceId) {
                Logger.i(TAG, "onCreateVideoChatSuccess: conferenceId = " + conferenceId);
                if (loadingHidden.get()) {
                  finishActivity();
                }
            }

            @Override
            public void onVideoChatFailed() {
                Logger.i(TAG, "onCreateVideoChatFailure");
                // On failure the selected count is reset to 0 and the loading dialog is dismissed,
                // and the screen stays open.
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().setSelectedCount(0);
                        getView().dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onShowLoading() {
                // Only logs. Nothing is shown here.
                Logger.i(TAG, "showVideoChatLoading");
            }

            @Override
            public void onHideLoading() {
                Logger.i(TAG, "hideVideoChatLoading");
                loadingHidden.set(true);
                finishActivity();
            }

            @Override
            public void onHostBusy() {
                UICallbackExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // A busy host only dismisses the loading dialog. The selection and the
                        // screen stay as they are.
                        getView().dismissLoadingDialog();
                    }
                });
            }
        };
    }

    /**
     * Posts the close through UICallbackExecutor. dependency.onInitialized finishes the activity.
     */
    private void finishActivity() {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // 关闭页面
                dependency.onInitialized();
            }
        });
    }

    @Override
    public void onSelectionChanged() {
        // Updates both the selection shown with the in-meeting count and the plain selected items,
        // from the same map.
        getView().showSelectedItemsWithCount(getModel().getSelectedItems(), getModel().getInMeetingUserCount());
        getView().showSelectedItems(getModel().getSelectedItems());
    }
}
