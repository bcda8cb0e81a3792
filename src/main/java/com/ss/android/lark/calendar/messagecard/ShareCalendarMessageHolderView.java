/*
 * Renders a chat message card for a shared calendar event and handles its two actions: opening the
 * event detail and joining the event. When the list binds a row, bindItemViewHolder casts the data
 * to a MessageInfo, and bindContentHolder unpacks the message, the share content and the event,
 * stopping at the first null. Sharable content fills in the title, time and conflict, meeting
 * rooms, location, repeat and the join button. Otherwise the card is shown as expired, with the
 * extra rows hidden and both click listeners cleared. Each bind builds two nested listeners that
 * keep this row's share content and message id, and joining goes through the shared static event
 * service and reports progress and result in a loading dialog.
 */
package com.ss.android.lark.calendar.messagecard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.calendarView.widget.RequestLoadingDialog;
import com.ss.android.lark.calendar.event.detail.EventDetailHelper;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarEventService;
import com.ss.android.lark.calendar.service.ICalendarEventService;
import com.ss.android.lark.calendar.service.entity.CalendarContent;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.calendar.utils.CalendarDateTimeShowUtil;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.LanguageSupport;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.RepeatModeUtils;
import com.ss.android.lark.calendar.utils.RequestDialogUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.ui.util.UiUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.util.UIUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShareCalendarMessageHolderView extends MultiTypeItemHolderView {
    private final String tag = ShareCalendarMessageHolderView.class.getSimpleName();
    /**
     * Static, so every holder view instance sends its join requests through this one service
     * object.
     */
    static ICalendarEventService calendarEventService = CalendarEventService.getInstance();
    /**
     * Supplies the current locale used to format the date of a recurring conflict in
     * bindTimeConflict.
     */
    ILanguageSettingService languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
    /**
     * Consulted by bindExternalLabel: the external label is shown only when the account's tenant
     * id is not zero.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    @Override
    public void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, Object data) {
        // The casts require the list to pair this view type with holders made by
        // createContentHolder and with MessageInfo items; any other pairing throws
        // ClassCastException.
        bindContentHolder((ShareCalendarEventContentHolder) holder, position, (MessageInfo) data);
    }

    /**
     * createItemViewHolder delegates here, so a subclass can override this to supply its own
     * holder.
     */
    protected ShareCalendarEventContentHolder createContentHolder(LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ShareCalendarEventContentHolder.create(inflater, parent);
    }
    public ShareCalendarMessageHolderView(Context context) {
        super(context);
    }
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, @NonNull final ViewGroup parent) {
        return createContentHolder(inflater, parent);
    }
    public void bindContentHolder(
            @NonNull ShareCalendarEventContentHolder holder,
            final int position,
            final MessageInfo messageInfo) {
        Message message = messageInfo.getMessage();
        // Each early return leaves the holder's views and listeners as the previous bind set them.
        if (message == null) {
            Log.i(tag, LogMessageUtil.formatNullInfo("message = null"));
            return;
        }
        String messageId = message.getId();
        // The cast assumes every message routed to this view carries share-event content.
        ShareCalendarEventContent shareCalendarEventContent = (ShareCalendarEventContent) message.getMessageContent();
        if (shareCalendarEventContent == null) {
            Log.i(tag, LogMessageUtil.formatNullInfo("shareEventContent = null"));
            return;
        }
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        if (shareEvent == null) {
            Log.i(tag, LogMessageUtil.formatNullInfo("shareEvent = null"));
            return;
        }
        Log.i(tag, LogMessageUtil.formatReceiveInfo("pushShare"));
        // Both listeners are rebuilt on every bind, so they capture this row's content and message
        // id rather than those of a recycled row.
        OpenDetailClickListener openDetailClickListener = new OpenDetailClickListener(shareCalendarEventContent, messageId);
        // This is built even for joined or expired cards, because its constructor creates the
        // loading dialog; the holder's context must be an Activity for that cast to succeed.
        JoinActionClickListener joinListener = new JoinActionClickListener(holder, shareCalendarEventContent, messageId);
        holder.holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press is wired on every bind, expired cards included, and its result comes
                // from the base class handler.
                return ShareCalendarMessageHolderView.this.onItemLongClick(view, position, messageInfo);
            }
        });

        // Runs before the branch, so the label's visibility is reset on a recycled holder
        // whichever state the card is in.
        bindExternalLabel(holder, shareEvent);

        // Each step in this branch sets its own rows' content and visibility, and bindExpired
        // hides the same rows, because a recycled holder can move between the two states.
        if (shareCalendarEventContent.isSharable()) {
            // The detail listener is attached only for sharable cards; bindExpired removes it.
            holder.holderView.setOnClickListener(openDetailClickListener);
            bindSummary(holder, shareCalendarEventContent);
            bindTimeConflict(holder, shareCalendarEventContent);
            bindMeetingRoom(holder, shareCalendarEventContent);
            bindLocation(holder, shareCalendarEventContent);
            bindRepeat(holder, shareCalendarEventContent);

            bindJoinAction(holder, shareCalendarEventContent, joinListener);
        } else {
            bindExpired(holder, shareCalendarEventContent);
        }
    }

    private void bindExternalLabel(ShareCalendarEventContentHolder viewHolder, CalendarEvent event) {
        // Both conditions must hold, a cross-tenant event and an account whose tenant id is not
        // zero; otherwise the label is hidden.
        if (event.isCrossTenant() && !accountManager.isTenantIdZero()) {
            Context context = viewHolder.holderView.getContext();
            String title = ResUtil.getString(R.string.Calendar_Detail_External);
            // The label is a bitmap drawn from the localized text, with its three sizes given in
            // dp and converted to pixels for the view's screen density.
            Drawable drawable = ViewUtil.createTextBitmapDrawable(context, title, UIUtils.dp2px(context, 10.0F), UiUtils.dp2px(context, 30.0F),
                    UiUtils.dp2px(context, 16.0F));
            viewHolder.mExternalEventLabel.setImageDrawable(drawable);
            viewHolder.mExternalEventLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mExternalEventLabel.setVisibility(View.GONE);
        }
    }

    private void bindSummary(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        // The blue background is set on every bind because bindExpired puts a gray one on the same
        // view.
        viewHolder.mEventSummaryBg.setBackground(ResUtil.getDrawable(R.drawable.bg_share_event_blue_corner));
        String summary = shareEvent.getSummary();
        // Null and empty summaries both fall back to the localized no-title text.
        if (TextUtils.isEmpty(summary)) {
            summary = ResUtil.getString(R.string.Calendar_Common_NoTitle);
        }
        viewHolder.mEventSummary.setText(summary);
    }

    private void bindExpired(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        viewHolder.mEventSummaryBg.setBackground(ResUtil.getDrawable(R.drawable.bg_share_event_gray_corner));
        viewHolder.mEventSummary.setText(ResUtil.getString(R.string.Calendar_Share_Expired));
        // The time row stays visible on expired shares and still shows the event's time.
        CalendarDateTimeShowUtil.bindTimeShow(viewHolder.mTime, shareEvent);
        viewHolder.mTimeConflict.setVisibility(View.GONE);
        viewHolder.mRepeatContainer.setVisibility(View.GONE);
        viewHolder.mLocationContainer.setVisibility(View.GONE);
        viewHolder.mMeetingRoomContainer.setVisibility(View.GONE);
        viewHolder.mEventAction.setText(ResUtil.getString(R.string.Calendar_Share_Expired));
        // The gray color and the null listeners make the action inert; bindJoinAction restores
        // both when the holder is later reused for a sharable card.
        viewHolder.mEventAction.setTextColor(ResUtil.getColor(R.color.gray_d1d4db));
        viewHolder.holderView.setOnClickListener(null);
        viewHolder.mEventAction.setOnClickListener(null);
    }

    private void bindTimeConflict(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        Locale locale = languageSettingService.getCurrentLocale();
        CalendarDateTimeShowUtil.bindTimeShow(viewHolder.mTime, shareEvent);
        // There are three cases: NORMAL shows a fixed conflict tip, RECURRENCE shows the date of
        // the conflict, and any other type hides the row.
        if (shareCalendarEventContent.getConflictType() == CalendarContent.ConflictType.NORMAL) {
            viewHolder.mTimeConflict.setText(R.string.Calendar_Bot_ConflictTip);
            viewHolder.mTimeConflict.setVisibility(View.VISIBLE);

        } else if (shareCalendarEventContent.getConflictType() == CalendarContent.ConflictType.RECURRENCE) {

            // The conflict time is in seconds and is scaled to milliseconds for formatting, so 90
            // becomes 90000.
            String date = LanguageSupport.formatDate(locale, shareCalendarEventContent.getConflictTime() * 1000L);

            String toPrint = UIHelper.mustacheFormat(R.string.Calendar_Common_ConflictWith, "time", date);
            // If the filled template comes back empty, the Calendar_Bot_ConflictTipIn30Days string
            // is shown instead of blank text.
            if (TextUtils.isEmpty(toPrint)) {
                viewHolder.mTimeConflict.setText(R.string.Calendar_Bot_ConflictTipIn30Days);
            } else {
                viewHolder.mTimeConflict.setText(toPrint);
            }
            viewHolder.mTimeConflict.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTimeConflict.setVisibility(View.GONE);
        }
    }

    private void bindJoinAction(
            ShareCalendarEventContentHolder viewHolder,
            ShareCalendarEventContent shareCalendarEventContent,
            JoinActionClickListener joinListener) {
        // Joined cards get a gray label with no listener. Otherwise the blue join label gets this
        // bind's listener, so a recycled row never keeps an old one.
        if (shareCalendarEventContent.isJoined()) {
            viewHolder.mEventAction.setText(ResUtil.getString(R.string.Calendar_Share_Joined));
            viewHolder.mEventAction.setTextColor(ResUtil.getColor(R.color.lkui_grey_5));
            viewHolder.mEventAction.setOnClickListener(null);
        } else {
            viewHolder.mEventAction.setText(ResUtil.getString(R.string.Calendar_Share_Join));
            viewHolder.mEventAction.setTextColor(ResUtil.getColor(R.color.lkui_blue_6));
            viewHolder.mEventAction.setOnClickListener(joinListener);
        }
    }

    private void bindRepeat(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        String repeat = null;
        String rrule = shareEvent.getRRule();
        // Null and empty rules both leave repeat as null, so no repeat text is passed on.
        if (!TextUtils.isEmpty(rrule)) {
            repeat = RepeatModeUtils.getRepeatText(rrule);
        }
        ViewUtil.setTextAndVisibility(viewHolder.mRepeatContainer, viewHolder.mRepeat, repeat);
    }

    private void bindLocation(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        String placeName = null;

        // placeName stays null when the event has no location object.
        if (shareEvent.getLocation() != null) {
            placeName = shareEvent.getLocation().getLocation();
        }
        //set text
        ViewUtil.setTextAndVisibility(viewHolder.mLocationContainer, viewHolder.mLocation, placeName);
    }

    private void bindMeetingRoom(ShareCalendarEventContentHolder viewHolder, ShareCalendarEventContent shareCalendarEventContent) {
        CalendarEvent shareEvent = shareCalendarEventContent.getCalendarEvent();
        // Only resource attendees are kept from the event's attendee list before their names are
        // joined.
        List<CalendarEventAttendee> roomAttendees = EventDetailHelper.filterResourceAttendees(shareEvent.getAttendees());
        String meetingRoom = joinAttendeeNames(roomAttendees);
        ViewUtil.setTextAndVisibility(viewHolder.mMeetingRoomContainer, viewHolder.mMeetingRoom, meetingRoom);
    }

    /**
     * Joins the display names of rooms that have not declined, separated by a comma and a space.
     * For rooms A (accepted), B (declined) and C it returns "A, C"; an empty or all-declined list
     * gives an empty string, not null.
     */
    private String joinAttendeeNames(List<CalendarEventAttendee> roomAttendees) {
        StringBuilder roomNames = new StringBuilder();
        boolean isHasRoom = false;
        for (CalendarEventAttendee attendee : roomAttendees) {
            if (attendee.getStatus() != CalendarEventAttendee.Status.DECLINE) {
                // The flag puts the separator before every kept name except the first, so declined
                // entries at the start add no leading comma.
                if (isHasRoom) {
                    roomNames.append(", ");
                }
                roomNames.append(attendee.getLocalizedDisplayName());
                isHasRoom = true;
            }
        }
        return roomNames.toString();
    }

    /**
     * One instance is made per bind. It holds the share content and message id for the join
     * request and owns the loading dialog that shows the request's progress and result.
     */
    static class JoinActionClickListener implements View.OnClickListener {
        private final String tag = JoinActionClickListener.class.getSimpleName();
        private ShareCalendarEventContent content;
        private String messageId;
        /**
         * The creation time in milliseconds serves as a session id that ties the request log in
         * onClick to the response or error log in the callback.
         */
        String sessionId = Long.toString((new Date()).getTime());
        String action = "joinCalendarEvent";
        private RequestLoadingDialog loadingDialog;

        public JoinActionClickListener(
                ShareCalendarEventContentHolder viewHolder,
                ShareCalendarEventContent content,
                String messageId) {
            this.content = content;
            this.messageId = messageId;
            this.loadingDialog = new RequestLoadingDialog((Activity) viewHolder.mEventAction.getContext());
        }

        /**
         * A fresh callback is built per click and wrapped in UIGetDataCallback before it is handed
         * to the service.
         */
        private IGetDataCallback<CalendarEvent> createJoinCallback() {
            return new UIGetDataCallback<CalendarEvent>(new IGetDataCallback<CalendarEvent>() {

                @Override
                public void onSuccess(CalendarEvent event) {
                    String key = event == null ? "event = null" : event.getKey();
                    Log.i(tag, LogMessageUtil.formatResponseInfo(sessionId, action, "key", key));
                    // A success that carries a null event is reported as a failure, with error
                    // code 0 passed to the failure tip lookup.
                    if (event != null) {
                        //打点埋点
                        CalendarHitPoint.sendShareJoinEvent();
                        if (loadingDialog != null) {
                            int successCode = RequestDialogUtil.getSuccessTip(2);
                            loadingDialog.showSuccess(successCode);
                        }
                    } else {
                        if (loadingDialog != null) {
                            int failureCode = RequestDialogUtil.getFailureTip(2, 0);
                            loadingDialog.showFailure(failureCode);
                        }
                    }

                }

                @Override
                public void onError(ErrorResult error) {
                    Log.e(tag, LogMessageUtil.formatErrorInfo(sessionId, action, error));
                    if (loadingDialog != null) {
                        // The server's error code selects the failure tip, unlike the null-event
                        // case, which passes 0.
                        int failureCode = RequestDialogUtil.getFailureTip(2, error.getErrorCode());
                        loadingDialog.showFailure(failureCode);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            Log.i(tag, LogMessageUtil.formatClickInfo("shareJoin"));
            CalendarEvent shareEvent = content.getCalendarEvent();
            // Returns before the dialog is shown, so no loading state is opened when there is no
            // event.
            if (null == shareEvent) return;
            // The dialog is shown before the request is sent, and the callback later switches it
            // to the success or failure tip.
            loadingDialog.showReplyingText(R.string.Calendar_Share_Joining);
            Log.i(tag, LogMessageUtil.formatRequestInfo(sessionId, action,
                    "key", shareEvent.getKey(),
                    "calendar_id", shareEvent.getCalendarId(),
                    "original_time", "" + shareEvent.getOriginalTime(),
                    "message_id", messageId));

            // The same four values logged above are sent, so the request log matches the call.
            calendarEventService.joinSharedEvent(
                    shareEvent.getCalendarId(),
                    shareEvent.getKey(),
                    shareEvent.getOriginalTime(),
                    messageId,
                    createJoinCallback()
            );

        }
    }

    /**
     * Opens the event detail screen for the shared event. It extends DebouncingClickListener, so
     * onDebouncedClick is the entry point rather than onClick.
     */
    static class OpenDetailClickListener extends DebouncingClickListener {
        private final String tag = OpenDetailClickListener.class.getSimpleName();
        String eventId;
        ShareCalendarEventContent content;

        OpenDetailClickListener(ShareCalendarEventContent shareCalendarEventContent, String messageId) {
            // eventId holds the message id, which is passed on to startEventDetail.
            eventId = messageId;
            content = shareCalendarEventContent;
        }

        @Override
        public void onDebouncedClick(View v) {
            Log.i(tag, LogMessageUtil.formatClickInfo("shareCard"));
            CalendarEvent shareEvent = content.getCalendarEvent();

            // The clicked view's context must be an Activity for this cast.
            EventDetailActivityHelper
                    .startEventDetail((Activity) v.getContext(), shareEvent, eventId);

        }
    }
}
