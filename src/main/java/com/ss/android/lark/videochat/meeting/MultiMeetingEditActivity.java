/*
 * Screen for composing a multi-person video meeting. onCreate builds a MultiMeetingPresenter from
 * the intent and from the dependency callbacks through which the view reaches back into this
 * activity. It then registers a receiver so the static dismiss method can finish every registered
 * instance by broadcast. Attendee picking runs as a result request, and confirming launches the
 * meeting through VideoChatService with a callback that the presenter builds.
 */
package com.ss.android.lark.videochat.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.videochat.meeting.view.MultiMeetingView;
import com.ss.android.lark.videochat.service.IVideoChatConstants;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.util.KeyboardUtils;

@Route("/videochat/meeting/edit")
public class MultiMeetingEditActivity extends BaseFragmentActivity {
    public static final int REQUEST_CODE_ADD_ATTENDEE = 10;
    private static final String DISMISS_MEETING_EDIT_ACTION = "videomeeting.edit.dismiss";
    private MultiMeetingPresenter multiMeetingPresenter;
    /**
     * Finishes this activity on any delivery; the filter set up in onCreate limits deliveries to
     * the dismiss action.
     */
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MultiMeetingEditActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_meeting_edit);

        // dependency is a field initializer, so it is already set here even though it is declared
        // lower down.
        multiMeetingPresenter = new MultiMeetingPresenter(this, getIntent(), dependency);
        multiMeetingPresenter.create();

        IntentFilter dismissFilter = new IntentFilter();
        dismissFilter.addAction(DISMISS_MEETING_EDIT_ACTION);
        // Paired with the unregister call in onDestroy; removing either side leaks the receiver or
        // makes unregistering throw.
        registerReceiver(dismissReceiver, dismissFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        multiMeetingPresenter.destroy();
        unregisterReceiver(dismissReceiver);
    }

    /**
     * Works through the application context, so callers need no activity reference; if no edit
     * screen is open, the broadcast has no receiver.
     */
    public static void dismiss() {
        Intent intent = new Intent();
        intent.setAction(DISMISS_MEETING_EDIT_ACTION);
        CommonConstants.getAppContext().sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded; the presenter acts only on RESULT_OK for
        // REQUEST_CODE_ADD_ATTENDEE.
        multiMeetingPresenter.handleAttendeeResult(requestCode, resultCode, data);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom);
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom);
    }

    MultiMeetingView.ViewDependency dependency = new MultiMeetingView.ViewDependency() {

        @Override
        public void bindView(IMultiMeetingContract.IView view) {
            ButterKnife.bind(view, MultiMeetingEditActivity.this);
        }

        @Override
        public void onClose() {
            MultiMeetingEditActivity.this.finish();
        }

        @Override
        public void onStartMeeting() {
            KeyboardUtils.hideKeyboard((Context) MultiMeetingEditActivity.this);
        }

        @Override
        public void onAttendeesClick() {
            // Sends the chat id and the current invitees; the presenter reads the picked list back
            // under the same extra_attendee_items key.
            EasyRouter.build("/videochat/invite")
                    .withExtra("extra_page_from", IVideoChatConstants.InvitePageSource.VIDEO_CHAT)
                    .withExtra("extra.chat.id", multiMeetingPresenter.getModel().getChatId())
                    .withExtra("extra_attendee_items", multiMeetingPresenter.getModel().getInvitees())
                    .startForResult(MultiMeetingEditActivity.this, REQUEST_CODE_ADD_ATTENDEE);
        }

        @Override
        public void onMeetingConfirmed() {
            // Takes the ids and chat id from the model and the title from the view; the
            // presenter's callback closes this screen on success.
            VideoChatService.getInstance().launchVideoMeeting(multiMeetingPresenter.getModel().getInviteeIds(), multiMeetingPresenter.getModel().getChatId(),
                    true, multiMeetingPresenter.getView().getMeetingTitle(), multiMeetingPresenter.createMultiVideoChatCallback());
        }
    };
}
