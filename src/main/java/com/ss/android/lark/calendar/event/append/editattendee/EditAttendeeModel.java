/*
 * Supplies the attendee editing screen with its stored view data, the login account's tenant
 * details and chatter lookups. updateViewData and getViewData only swap a single reference, so the
 * presenter and the view work on the same EventAttendeeViewData object. fetchChatter turns one
 * calendar id into a single-element request to the calendar service and adapts the returned map
 * into one Chatter or a failure message for the caller.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.calendar.event.detail.CalendarEventDetailPresenter;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.service.ICalendarInternalService;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 参与人编辑页业务接口的默认实现.
 */

public class EditAttendeeModel extends BaseModel implements IEditAttendeeContract.IModel {

    private static final String logTag = "EditAttendeeModel";

    /**
     * 账号管理
     */
    IAccountManager accountManager;

    /**
     * 业务接口
     */
    ICalendarInternalService calendarService;

    /**
     * View层所需要的业务数据
     */
    private EventAttendeeViewData viewData;

    public EditAttendeeModel() {
        // Both collaborators are looked up once here and kept for the model's whole lifetime.
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        calendarService = CalendarService.getInstance();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public EventAttendeeViewData getViewData() {
        return viewData;
    }

    @Override
    public void updateViewData(EventAttendeeViewData viewData) {
        this.viewData = viewData;
    }

    @Override
    public void fetchChatter(String calendarId, final CalendarEventDetailPresenter.IFetchDataCallback<Chatter> callback) {
        List<String> ids = new ArrayList<>();
        ids.add(calendarId);
        // Current time in milliseconds serves as the key that ties the request log line to its
        // response or error log line.
        final String startTime = Long.toString(new Date().getTime());
        Log.i(logTag, LogMessageUtil.formatRequestLog(startTime, "getAttendeeChatter", "calendar_ids", calendarId));
        // The callback is wrapped through the base model's callback manager before being handed to
        // the service; a null caller callback is allowed, and results are then only logged.
        UIGetDataCallback<Map<String, Chatter>> iUIGetDataCallback = getCallbackManager().wrapAndAddCallback(new IGetDataCallback<Map<String, Chatter>>() {
            @Override
            public void onSuccess(Map<String, Chatter> stringChatterMap) {
                final String size = stringChatterMap == null ? "null" : stringChatterMap.size() + "";
                Log.i(logTag, LogMessageUtil.formatResponseLog(startTime, "getAttendeeChatter", "chatters_size", size));
                if (callback != null) {
                    // A null or empty map is reported as a failure with the message "no chatter"
                    // rather than as success.
                    if (CollectionUtils.isEmpty(stringChatterMap)) {
                        callback.onFailure("no chatter");
                    } else {
                        // Only the first value of the map is delivered; with one id requested this
                        // is that calendar's chatter, but with several entries which one comes
                        // first depends on the map's iteration order.
                        List<Chatter> chatters = new ArrayList<>(stringChatterMap.values());
                        Chatter chatter = chatters.get(0);
                        callback.onSuccess(chatter);
                    }
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(logTag, LogMessageUtil.formatErrorLog(startTime, "getAttendeeChatter", errorResult));
                if (callback != null) {
                    // The service's error message is passed to the caller unchanged.
                    callback.onFailure(errorResult.getErrorMsg());
                }
            }
        });
        calendarService.getChattersByCalendarIds(ids, iUIGetDataCallback);
    }

    /**
     * 当前登录账号的租户Id是否为0.
     */
    @Override
    public boolean isEditable() {
        return accountManager.isTenantIdZero();
    }

    /**
     * 当前登录用户的租户Id
     *
     * @return 当前登录用户的租户Id
     */
    @Override
    public String getCurrentUserId() {
        return accountManager.getLoginInfo().getTenantId();
    }
}
