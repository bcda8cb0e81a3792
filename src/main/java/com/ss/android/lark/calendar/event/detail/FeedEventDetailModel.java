/*
 * Event detail model for an event reached from a chat, found through a chat id rather than an
 * instance id. The chat id comes from the launching intent; loading prepares that chat, requests
 * the meeting data for it, applies the result to the model and then hands the event and instance
 * to the delegate, or reports a data error.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Intent;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.MeetingDependency;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.log.Log;

import java.util.Date;

class FeedEventDetailModel extends BaseEventDetailModel {
    private static final String TAG = "FeedEventDetailModel";

    /**
     * Reads the chat id from the intent's extras and marks the model loaded straight away.
     */
    public FeedEventDetailModel(Intent intent) {
        setChatId(intent.getExtras().getString("calendar_meeting_chat_id"));
        setLoaded(true);
    }

    /**
     * Fetch, update and save do nothing here; event data arrives only through loadEventData.
     */
    @Override
    public void fetchEvent(String eventInstanceId, IGetDataCallback<CalendarEvent> callback) {
    }

    @Override
    public void updateEvent(CalendarEvent event) {
    }

    @Override
    public void saveEvent(CalendarEvent event) {
    }

    @Override
    protected void loadEventData() {
        String chatId = getChatId();
        prepareChatWindow(chatId);
        final String requestId = Long.toString(new Date().getTime());
        Log.i(TAG, LogMessageUtil.buildRequestMessage(requestId, "getMeetingByChatId", "chat_ids", chatId));
        IGetDataCallback<MeetingDependency> callback = new IGetDataCallback<MeetingDependency>() {
            @Override
            public void onSuccess(MeetingDependency meetingDependency) {
                Log.i(FeedEventDetailModel.TAG, LogMessageUtil.buildResponseMessage(requestId, "getMeetingByChatId"));
                FeedEventDetailModel.this.applyMeetingDependency(meetingDependency);
                // The result is applied first because the event and instance handed to the
                // delegate are read back from the model.
                FeedEventDetailModel.this.delegate.onEventLoaded(FeedEventDetailModel.this.getCalendarEvent(), FeedEventDetailModel.this.getCalendarEventInstance());
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(FeedEventDetailModel.TAG, LogMessageUtil.buildErrorMessage(requestId, "getMeetingByChatId", errorResult));
                FeedEventDetailModel.this.delegate.onDataError();
            }
        };
        fetchMeetingDependency(getChatId(), callback);
    }
}
