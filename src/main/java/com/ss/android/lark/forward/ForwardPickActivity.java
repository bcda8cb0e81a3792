/*
 * Hosts the forward picker screen. onCreate reads a from-type and intent extras, builds a
 * forwarder through ForwardFactory, and quits at once if that forwarder cannot forward. Otherwise
 * it derives two flags from the from-type and the carried message or calendar event: whether to
 * filter outer tenants and whether to offer a new chat. It hands both flags and the forwarder to a
 * ForwardPresenter, which drives the view. The view calls back through mViewDependency to bind
 * views, close the screen, return picked chat and chatter ids as the result, or start group
 * creation, whose result is routed back into the presenter.
 */
package com.ss.android.lark.forward;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.ss.android.easyrouter.annotation.Route;
import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.create.groupchat.ICreateGroupModule;
import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.lark.forward.constract.IForwardViewContract;
import com.ss.android.lark.forward.forwarder.ForwardFactory;
import com.ss.android.lark.forward.forwarder.IForwarder;
import com.ss.android.lark.forward.view.BaseForwardView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发模态框, 包括拍拍转发和日历转发, 使用参数区分类型
 */
@Route("/chat/forward/select")
public class ForwardPickActivity extends BaseFragmentActivity {
    public final static int REQUEST_FORWARD_FAVORITE = 2304;
    /**
     * Request code for the group-creation screen; the presenter acts only on results carrying this
     * code.
     */
    public final static int REQUEST_CREATE_GROUP = 3;
    public static final String SERIALIZABLE_MESSAGE = "serializable_message";
    public static final String KEY_SPECIFIC_TRANSITION = "key_specific_transition";
    /**
     * Intent extra holding the int from-type; if it is absent, the type is 0.
     */
    public static String KEY_FROM_TYPE = "key_from_type";
    private ForwardPresenter mPresenter;
    /**
     * Set in onCreate and read later by getExitAnimationConfig; it stays 0 until onCreate runs.
     */
    private int mFromType = 0;

    /**
     * Callbacks the forward view uses to act on this activity: binding its fields, closing,
     * returning picks and starting group creation.
     */
    BaseForwardView.ViewDependency mViewDependency = new BaseForwardView.ViewDependency() {

        @Override
        public void bindView(IForwardViewContract.IBaseView view) {
            // Binds the view's ButterKnife-annotated fields against this activity's views, so
            // setContentView must already have run.
            ButterKnife.bind(view, ForwardPickActivity.this);
        }

        @Override
        public void finish() {
            ForwardPickActivity.this.finish();
        }

        @Override
        public void finishWithResult(List<CommonPickBean> pickList) {
            // Picks are split by view type: TYPE_CHAT targets go to chatIds, TYPE_CHATTER targets
            // go to chatterIds, and any other type is dropped. A null or empty list still finishes
            // with RESULT_OK and two empty lists. For example, two chats and one chatter give a
            // chatIds of size 2 and a chatterIds of size 1.
            ArrayList<String> chatterIds = new ArrayList<>();
            ArrayList<String> chatIds = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(pickList)) {
                for (CommonPickBean pickBean : pickList) {
                    if (pickBean.getViewType() == ForwardBean.ViewType.TYPE_CHAT) {
                        chatIds.add(pickBean.getTargetId());
                    } else if (pickBean.getViewType() == ForwardBean.ViewType.TYPE_CHATTER) {
                        chatterIds.add(pickBean.getTargetId());
                    }
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("param_chatter_ids", chatterIds);
            intent.putStringArrayListExtra("param_chat_ids_for_calendar", chatIds);
            ForwardPickActivity.this.setResult(RESULT_OK, intent);
            ForwardPickActivity.this.finish();
        }

        @Override
        public void onFuncClick() {
            //新建群聊
            LarkModuleManager.getModule(ICreateGroupModule.class).startCreateGroupForResult(ForwardPickActivity.this, REQUEST_CREATE_GROUP);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_pick_chat);
        Intent intent = getIntent();
        mFromType = intent.getIntExtra(KEY_FROM_TYPE, 0);
        // The forwarder is built before anything else because its canForward decides whether the
        // screen is shown at all.
        IForwarder forwarder = new ForwardFactory().createForwarder(mFromType, this, intent);
        //无法转发时直接退出
        if (!forwarder.canForward()) {
            finish();
            // Returning here leaves mPresenter null; onDestroy checks for this.
            return;
        }
        boolean needFilterOuterTenant = needFilterOuterTenant(mFromType, intent);
        boolean showCreateNewChat = isShowCreateNewChat(mFromType, intent);
        mPresenter = new ForwardPresenter(this, mFromType, forwarder, needFilterOuterTenant, showCreateNewChat, mViewDependency);
        mPresenter.create();

    }

    /**
     * Returns true only for from-type 8. In that case it reads the CalendarEvent extra and filters
     * when the event is a meeting or when the extra is missing.
     */
    private boolean calendarFilterOuterForShare(int fromType) {
        Intent intent = getIntent();
        if (fromType == 8) {
            CalendarEvent calendarEvent = (CalendarEvent) intent.getSerializableExtra("serializable_event");
            if (calendarEvent == null) {
                return true;
            }
            return calendarEvent.isMeeting();
        }
        return false;
    }

    /**
     * For a SHARE_CALENDAR_EVENT message, filtering applies unless the embedded event is present
     * and not a meeting; missing content or a missing event both count as filtering. Other message
     * types never filter here.
     */
    private boolean calendarFilterOuterForForward(Message message) {
        if (message.getType() == Message.Type.SHARE_CALENDAR_EVENT) {
            ShareCalendarEventContent shareCalendarEventContent = (ShareCalendarEventContent) message.getMessageContent();
            if (shareCalendarEventContent == null) {
                return true;
            }
            CalendarEvent calendarEvent = shareCalendarEventContent.getCalendarEvent();
            if (calendarEvent == null) {
                return true;
            }
            return calendarEvent.isMeeting();
        }
        return false;
    }

    /**
     * 是否需要过滤外部租户
     */
    private boolean needFilterOuterTenant(int fromType, Intent intent) {
        // Types 1 and 5 always filter, and type 8 filters according to
        // calendarFilterOuterForShare. For example, type 8 with no event extra returns true.
        if (fromType == 1
            || fromType == 5
            || calendarFilterOuterForShare(fromType)) {
            return true;
        }

        // Type 0 carries a Message extra. It filters when the message shares a group chat, or
        // shares a calendar event that is a meeting or is incomplete; other messages fall through
        // to false.
        if (fromType == 0) {
            Message msg = (Message) intent.getSerializableExtra(SERIALIZABLE_MESSAGE);
            if (msg.getType() == Message.Type.SHARE_GROUP_CHAT
                    || calendarFilterOuterForForward(msg)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否显示新建聊天选项
     */
    private boolean isShowCreateNewChat(int fromType, Intent intent) {
        // Types 5 and 8 never show the new-chat entry. Type 0 hides it only for a shared calendar
        // event message, and every other case, including unknown types, shows it.
        if (fromType == 5 || fromType == 8) {
            return false;
        }

        if (fromType == 0) {
            Message msg = (Message) intent.getSerializableExtra(SERIALIZABLE_MESSAGE);
            if (msg.getType() == Message.Type.SHARE_CALENDAR_EVENT) {
                return false;
            }
        }

        return true;
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        // Slides in from the bottom only when the caller set KEY_SPECIFIC_TRANSITION to true; a
        // missing extras bundle falls back to the default animation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getBoolean(KEY_SPECIFIC_TRANSITION)) {
            return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityEnterFromBottom);
        } else {
            return super.getEnterAnimationConfig();
        }
    }

    @Override
    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        // Closes toward the bottom only for from-type 5, regardless of which enter animation was
        // chosen.
        if (mFromType == 5) {
            return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.activityCloseToBottom);
        } else {
            return super.getExitAnimationConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is null when onCreate quit early because the forwarder could not forward.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on; the presenter itself filters by request code and result code.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }
}
