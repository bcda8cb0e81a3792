package com.ss.android.lark.calendar.impl.service;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.SaveCalendarsRequest;
import com.bytedance.lark.pb.SearchCalendarsRequest;
import com.bytedance.lark.pb.SearchCalendarsResponse;
import com.bytedance.lark.pb.SubscribeCalendarRequest;
import com.bytedance.lark.pb.UnsubscribeCalendarRequest;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Calendar subscriptions through the SDK: the subscribe screen finds calendars by name and
 * subscribes to them, the calendars manage screen unsubscribes one calendar or several by their
 * server ids.
 */
public class CalendarSDKService {

    private CalendarSDKService() {
    }

    /**
     * Unsubscribes the calendar of the server id; the callback gets true when the SDK took it away.
     */
    public static void unsubscribeCalendar(String serverId, final IGetDataCallback<Boolean> callback) {
        UnsubscribeCalendarRequest.Builder builder = new UnsubscribeCalendarRequest.Builder()
                .calendar_server_id(serverId);
        SdkSender.sendRequest(Command.UNSUBSCRIBE_CALENDAR, builder, callback, new SdkSender.IParser<Boolean>() {
            @Override
            public Boolean parse(byte[] bytes) throws IOException {
                new UnsubscribeCalendarParser().parse(bytes);
                return true;
            }
        });
    }

    /**
     * Unsubscribes the calendars one after another; the callback gets true when all are done, or the
     * first error (the calendars before it stay unsubscribed).
     */
    public static void batchUnsubscribeCalendars(List<String> serverIds, final IGetDataCallback<Boolean> callback) {
        unsubscribeFrom(new ArrayList<>(serverIds), 0, callback);
    }

    private static void unsubscribeFrom(final List<String> serverIds, final int index,
                                        final IGetDataCallback<Boolean> callback) {
        if (index >= serverIds.size()) {
            callback.onSuccess(true);
            return;
        }
        unsubscribeCalendar(serverIds.get(index), new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
                unsubscribeFrom(serverIds, index + 1, callback);
            }

            @Override
            public void onError(ErrorResult err) {
                callback.onError(err);
            }
        });
    }

    /** The calendars the user may subscribe to whose name holds the query (all for an empty one). */
    public static void searchCalendars(String query, final IGetDataCallback<List<Calendar>> callback) {
        SearchCalendarsRequest.Builder builder = new SearchCalendarsRequest.Builder().query(query);
        SdkSender.sendRequest(Command.SEARCH_CALENDARS, builder, callback, new SdkSender.IParser<List<Calendar>>() {
            @Override
            public List<Calendar> parse(byte[] bytes) throws IOException {
                return ModelParserCalendar.parseCalendarList(SearchCalendarsResponse.ADAPTER.decode(bytes).calendars);
            }
        });
    }

    /** Subscribes to the calendar of the server id; the callback gets the calendar as now subscribed. */
    public static void subscribeCalendar(String serverId, final IGetDataCallback<Calendar> callback) {
        SubscribeCalendarRequest.Builder builder = new SubscribeCalendarRequest.Builder().calendar_server_id(serverId);
        SdkSender.sendRequest(Command.SUBSCRIBE_CALENDAR, builder, callback, new SdkSender.IParser<Calendar>() {
            @Override
            public Calendar parse(byte[] bytes) throws IOException {
                return new SubscribeCalendarParser().parseResponse(bytes);
            }
        });
    }

    /** Saves the calendars as edited; the callback gets them as the SDK now keeps them. */
    public static void saveCalendars(List<Calendar> calendars, final IGetDataCallback<List<Calendar>> callback) {
        List<com.bytedance.lark.pb.Calendar> pbCalendars = new ArrayList<>();
        for (Calendar calendar : calendars) {
            pbCalendars.add(ModelParserCalendar.toPbCalendar(calendar));
        }
        SaveCalendarsRequest.Builder builder = new SaveCalendarsRequest.Builder().calendars(pbCalendars);
        SdkSender.sendRequest(Command.SAVE_CALENDARS, builder, callback, new SdkSender.IParser<List<Calendar>>() {
            @Override
            public List<Calendar> parse(byte[] bytes) throws IOException {
                return new SaveCalendarsParser().parseResponse(bytes);
            }
        });
    }
}
