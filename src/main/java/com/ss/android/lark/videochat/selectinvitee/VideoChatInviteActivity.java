/*
 * Hosts the invitee picker reached through the route "/videochat/invite". onCreate sets the layout
 * and starts a presenter built from the launching intent. Through ViewDependency it handles the
 * platform tasks the view cannot do itself: the soft keyboard, finishing, launching a meeting and
 * opening the selected-items page. A private broadcast lets any caller close the screen through
 * the static dismiss method. Results from the selected-items page come back through
 * onActivityResult to the presenter.
 */
package com.ss.android.lark.videochat.selectinvitee;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;
import com.ss.android.lark.videochat.selectinvitee.view.VideoChatInviteView;
import com.ss.android.lark.videochat.service.IVideoChatConstants;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.videochat.service.impl.VideoChatService;
import com.ss.android.lark.videochat.share.VideoChatShareItem;
import com.ss.android.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议邀请 入口页面
 */
@Route("/videochat/invite")
public class VideoChatInviteActivity extends BaseFragmentActivity {
    /**
     * Intent extra keys for conference context passed to this screen. EXTRA_PAGE_FROM also decides
     * the animations.
     */
    public static final String EXTRA_CONFERENCE_ID = "extra.conference.id";
    public static final String EXTRA_INMEETING_USER_COUNT = "extra.inmeeting.user.count";
    public static final String EXTRA_CHAT_ID = "extra.chat.id";
    public static final String EXTRA_IS_MEETING_INVITE = "extra.is.meeting.invite";
    public static final String EXTRA_ATTENDEE_ITEMS = "extra_attendee_items";
    /**
     * Flag and storage key shared with the selected-items page. The item list travels through
     * GlobalSP under EXTRA_SELECTED_ITEMS rather than as an intent extra.
     */
    public static final String EXTRA_SELECTED_FROM_INVITE = "bundle_selected_from_invite";
    public static final String EXTRA_SELECTED_ITEMS = "bundle_selected_items";
    public static final String EXTRA_PAGE_FROM = "extra_page_from";
    /**
     * Request code for starting the selected-items page. onActivityResult checks only the result
     * code, not this value.
     */
    public static final int requestCode = 10000;
    public static final String TAG = "VideoChatInviteActivity";
    /**
     * Assigned in onCreate. The dependency callbacks that use it assume onCreate has already run.
     */
    VideoChatInvitePresenter mPresenter;
    /**
     * The static dismiss method sends a broadcast with this action, and each instance that is
     * still registered finishes itself on receiving it.
     */
    private static final String DISMISS_VIDEOCHAT_INVITE_ACTION = "videochat.invite.dismiss";
    private BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VideoChatInviteActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videochat_invite);
        // The dependency field is set by its initializer while the object is constructed, so it is
        // already non-null here even though it is declared further down. setContentView must come
        // first because the view binds to this layout.
        mPresenter = new VideoChatInvitePresenter(this, getIntent(), dependency);
        mPresenter.start();
        IntentFilter filter = new IntentFilter();
        filter.addAction(DISMISS_VIDEOCHAT_INVITE_ACTION);
        // Stays registered from creation until onDestroy, so a paused instance still finishes when
        // dismiss is called.
        registerReceiver(dismissReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(dismissReceiver);
        super.onDestroy();
    }

    /** 结束当前Activity */
    public static void dismiss() {
        // Static and sent through the application context, so code with no reference to the
        // activity can close it.
        Intent intent = new Intent();
        intent.setAction(DISMISS_VIDEOCHAT_INVITE_ACTION);
        CommonConstants.getAppContext().sendBroadcast(intent);
    }

    VideoChatInviteView.ViewDependency dependency = new VideoChatInviteView.ViewDependency() {
        @Override
        public void attachView(IVideoChatInviteContract.IView view) {
            // Binds the view's annotated fields to views in this activity's content view. This
            // depends on setContentView having already run.
            ButterKnife.bind(view, VideoChatInviteActivity.this);
        }

        @Override
        public void onInitialized() {
            // Ends the screen. The presenter calls this after a meeting launch, and
            // onSelectionRestored calls it after setting the result.
            finish();
        }

        @Override
        public void onSearchBarClicked() {
            KeyboardUtils.showKeyboard(VideoChatInviteActivity.this);
        }

        @Override
        public void onUserActionDone() {
            KeyboardUtils.hideKeyboard((Context) VideoChatInviteActivity.this);
        }

        @Override
        public void onSearchFocusChanged(boolean focused, View searchEdit) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // With focus the keyboard is forced open for the search field, and without focus it is
            // hidden through the field's window token. If there is no InputMethodManager, nothing
            // happens.
            if (imm != null && focused)
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
            else if (imm != null)
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

        @Override
        public void onLettersChanged(List<String> list, String conferenceId, boolean useZoom) {
            // The presenter's callback closes this screen once the service reports that its
            // loading has ended.
            VideoChatService.getInstance().launchMeeting(
                    list, conferenceId,
                    useZoom, mPresenter.createMultiVideoChatCallback());
        }

        @Override
        public void onSelectionRestored(ArrayList<InviteSelectBean> list) {
            // The ArrayList is passed through the Serializable overload of putExtra and returned
            // to the caller with RESULT_OK before the screen finishes.
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ATTENDEE_ITEMS, list);
            setResult(Activity.RESULT_OK, intent);
            onInitialized();
        }

        @Override
        public void onListChanged(List<InviteSelectBean> items) {
            // Turns each bean into a share item, passing false and null for the two extra
            // constructor arguments.
            List<VideoChatShareItem> list = new ArrayList<>();
            for (InviteSelectBean itemEntity : items) {
                list.add(new VideoChatShareItem(
                        itemEntity.getId(),
                        itemEntity.getName(),
                        itemEntity.getAvatarKey(),
                        itemEntity.getDescription(),
                        false,
                        itemEntity.getChatterDescription(), null));

            }
            // The presenter's onSelectedItemsResult reads this same GlobalSP key when the
            // selected-items page returns RESULT_OK.
            GlobalSP.getInstance().putList(EXTRA_SELECTED_ITEMS, list);
            EasyRouter.build("/videochat/share/selected")
                    .withBoolean(EXTRA_SELECTED_FROM_INVITE, true)
                    .startForResult(VideoChatInviteActivity.this, requestCode);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, leaves the selection unchanged. The returned intent
        // itself is not read here.
        if (resultCode == Activity.RESULT_OK) {
            mPresenter.onSelectedItemsResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so the view decides how to close, through closeView.
        mPresenter.handleBackPressed();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before pausing so it does not stay open over the next screen.
        KeyboardUtils.hideKeyboard((Context) this);
        super.onPause();
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        // When opened from inside a meeting the screen slides in from the right. Otherwise it
        // rises from the bottom, and the exit animation mirrors the entry.
        if (isFromMeetingInPage()) {
            return new ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.slideRightIn);
        } else {
            return new ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.activityEnterFromBottom);
        }
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        if (isFromMeetingInPage()) {
            return new ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.slideRightOut);
        } else {
            return new ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.activityCloseToBottom);
        }
    }

    /**
     * A null intent or a missing extra gives the default -1, so the check returns false unless
     * IN_MEETING happens to equal -1.
     */
    private boolean isFromMeetingInPage() {
        Intent param = getIntent();
        return param != null &&
                param.getIntExtra(EXTRA_PAGE_FROM, -1)
                        == IVideoChatConstants.InvitePageSource.IN_MEETING;
    }

}
