/*
 * Presenter for the meeting edit screen, wiring a MultiMeetingView to a MultiMeetingModel built
 * from the launching intent. It applies attendee picker results to both the model and the view. It
 * also builds the callback that is passed to VideoChatService when a meeting is launched. That
 * callback posts its UI work through UICallbackExecutor: success closes the screen through the
 * view dependency, while failure or a busy host hides loading and re-enables the start button.
 * Loading events are only logged.
 */
package com.ss.android.lark.videochat.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.videochat.meeting.model.MultiMeetingModel;
import com.ss.android.lark.videochat.meeting.view.MultiMeetingDelegate;
import com.ss.android.lark.videochat.meeting.view.MultiMeetingView;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.mvp.BaseSimplePresenter;
import com.ss.android.vc.logger.Logger;

import java.util.ArrayList;

public class MultiMeetingPresenter extends BaseSimplePresenter<IMultiMeetingContract.IModel, IMultiMeetingContract.IView> {
    private static final String TAG = "MultiMeetingPresenter";

    private MultiMeetingView.ViewDependency viewDependency;

    public MultiMeetingPresenter(
            Activity activity, Intent intent, MultiMeetingView.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
        // The delegate is attached only after init has registered the view and the model with the
        // base presenter.
        IMultiMeetingContract.IView view = new MultiMeetingView(activity, this.viewDependency);
        init(view, new MultiMeetingModel(intent));
        view.setDelegate(new MultiMeetingDelegate(this));
    }

    @Override
    public void create() {
        super.create();
    }

    public IMultiMeetingContract.IModel getModel() {
        return this.obtainModel();
    }

    public IMultiMeetingContract.IView getView() {
        return this.obtainView();
    }

    public MultiMeetingView.ViewDependency getViewDependency() {
        return viewDependency;
    }

    public void handleAttendeeResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == MultiMeetingEditActivity.REQUEST_CODE_ADD_ATTENDEE) {
            // Requires a non-null data Intent whenever the result is OK for this request code.
            Bundle bundle = data.getExtras();
            ArrayList attendeeItems = null;
            if (bundle != null && bundle.containsKey("extra_attendee_items")) {
                attendeeItems = (ArrayList) bundle.get("extra_attendee_items");
            }
            // If the extra is missing, null is stored in the model and shown in the view,
            // replacing the earlier invitee list.
            getModel().setInvitees(attendeeItems);
            getView().showAttendees(attendeeItems);
        }
    }


    public VideoChatService.MultiVideoChatCallback createMultiVideoChatCallback() {
        return new VideoChatService.MultiVideoChatCallback() {
            @Override
            public void onVideoChatCreated(String s) {
                Logger.i(TAG, "onCreateVideoChatSuccess: conferenceId = " + s);
                finishAfterMeetingStart();
            }

            @Override
            public void onVideoChatFailed() {
                Logger.i(TAG, "onCreateVideoChatFailure");
                resetViewAfterFailure();
            }

            @Override
            public void onShowLoading() {
                Logger.i(TAG, "showVideoChatLoading");
            }

            @Override
            public void onHideLoading() {
                Logger.i(TAG, "hideVideoChatLoading");
            }

            @Override
            public void onHostBusy() {
                Logger.i(TAG, "onVideoChatGoing");
                resetViewAfterFailure();
            }
        };
    }

    private void resetViewAfterFailure() {
        // Both failure paths share this step: loading is hidden and the start button is enabled
        // again so the user can retry.
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                obtainView().hideLoading();
                obtainView().enableMeetingNowBtn();
            }
        });
    }

    private void finishAfterMeetingStart() {
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Closing goes through the view dependency, which for MultiMeetingEditActivity
                // finishes the hosting activity.
                getViewDependency().onClose();
            }
        });
    }
}
