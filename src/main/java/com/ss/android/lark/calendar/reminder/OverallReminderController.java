/*
 * Shows calendar reminders as floating windows and tracks which ones are on screen. showReminder
 * turns the reminder data into a unit and wraps it in a handler whose close and detail callbacks
 * drop the unit and notify the model. It registers that handler with FloatDialogHelper and posts a
 * push notice. reminderUnits and reminderHandlers are parallel lists: the handler at index i
 * belongs to the unit at index i, so every add or remove touches both at the same index.
 */
package com.ss.android.lark.calendar.reminder;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.calendar.calendarView.CalendarDaysContract;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.OverallReminderData;
import com.ss.android.lark.calendar.service.entity.OverallReminderUnit;
import com.ss.android.lark.calendar.utils.EventDetailActivityHelper;
import com.ss.android.lark.calendar.utils.EventReminderHelper;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.chat.service.entity.Notice;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;

import java.util.ArrayList;
import java.util.List;

public class OverallReminderController {
    private CalendarDaysContract.ICalendarDaysModel model;
    private Activity activity;
    private IPushService pushService;
    /**
     * Units of registered reminders in the order they were shown; each index lines up with
     * reminderHandlers.
     */
    private List<OverallReminderUnit> reminderUnits = new ArrayList<>();
    private List<OverallReminderHandler> reminderHandlers = new ArrayList<>();

    public OverallReminderController(CalendarDaysContract.ICalendarDaysModel model, Activity activity, IPushService pushService) {
        this.model = model;
        this.activity = activity;
        this.pushService = pushService;
    }

    public void showReminder(final OverallReminderData reminderData) {
        OverallReminderUnit reminderUnit = toUnit(reminderData);
        final OverallReminderHandler handler = new OverallReminderHandler(new OverallReminderView.OnReminderClickedListener() {
            @Override
            public void onCloseClicked(OverallReminderData overallReminderData) {
                // The unit is rebuilt from the clicked data to find and drop the entry by
                // equality, while the model is told about the unit captured when the reminder was
                // shown.
                removeUnit(toUnit(overallReminderData));
                model.closeReminder(reminderUnit);
            }

            @Override
            public void onDetailClicked(final OverallReminderData overallReminderData) {
                removeUnit(toUnit(overallReminderData));
                model.closeReminder(reminderUnit);
                // The detail screen starts 300 ms later, after the entry has already been dropped
                // from both lists and the model has been told.
                UICallbackExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventDetailActivityHelper.startEventDetail(activity, overallReminderData);
                    }
                }, 300L);
            }
        });

        handler.setData(reminderData);

        // With no handlers left in the helper, any entries still in the lists are stale, so they
        // are discarded before the new unit is compared against them.
        if (FloatDialogHelper.getInstance().getHandlerCount() == 0) {
            reminderUnits.clear();
            reminderHandlers.clear();
        }
        // A unit equal to one already listed is neither shown again nor re-announced.
        if (reminderUnits.isEmpty() || !reminderUnits.contains(reminderUnit)) {
            FloatDialogHelper.getInstance().addHandler(handler);
            // indexOfUnit uses matches instead of equals, so it can find an entry that is not
            // equal but matches; that entry's window is removed by key and its entry replaced by
            // the new one.
            int index = indexOfUnit(reminderUnit);
            if (!reminderUnits.isEmpty() && index != -1) {
                OverallReminderHandler h = reminderHandlers.get(index);
                String key = h.getKey();
                FloatDialogHelper.getInstance().removeHandler(key);
                reminderUnits.remove(index);
                reminderHandlers.remove(index);
            }
            reminderUnits.add(reminderUnit);
            reminderHandlers.add(handler);

            /*推送通知通告*/
            Notice notice = new Notice();
            // The notice is built and pushed only for a newly registered reminder; its content
            // joins the time text and location text.
            notice.id = reminderData.getEventId();
            notice.content = EventReminderHelper.getTimeText(reminderData) + EventReminderHelper.getLocationText(reminderData);
            String temp = reminderData.getTitle();
            // A null or empty title falls back to the localized no-title string.
            String title = TextUtils.isEmpty(temp) ?
                    ResUtil.getString(R.string.Calendar_Common_NoTitle) :
                    temp;
            notice.title = title;
            notice.type = 10001;
            JSONObject json = new PushBaseJSONObject(false, false);
            json.put("key_param_notice", notice);
            json.put("command", "PUSH_MESSAGES");
            json.put("params_from_server_pipe", false);
            json.put("isOfflinePush", false);
            pushService.pushRustNotice(json);
        }
    }

    public void dismissReminder(OverallReminderUnit unit) {
        // The lookup uses equals, unlike the matches-based search in showReminder; an unknown unit
        // leaves both the lists and the helper untouched.
        int index = reminderUnits.indexOf(unit);
        if (index != -1) {
            OverallReminderHandler h = reminderHandlers.get(index);
                String key = h.getKey();
                FloatDialogHelper.getInstance().removeHandler(key);
                removeUnit(unit);
        }
    }

    private void removeUnit(OverallReminderUnit unit) {
        // This changes only the two lists, not FloatDialogHelper; dismissReminder removes the
        // handler by key before calling it.
        int index = reminderUnits.indexOf(unit);
        if (index != -1) {
            reminderUnits.remove(index);
            reminderHandlers.remove(index);
        }
    }

    private int indexOfUnit(OverallReminderUnit unit) {
        for (int i = 0; i < reminderUnits.size(); i++) {
            if (unit.matches(reminderUnits.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies the five fields that identify a reminder occurrence, the same ones that make up the
     * handler key.
     */
    private OverallReminderUnit toUnit(OverallReminderData data) {
        OverallReminderUnit unit = new OverallReminderUnit();
        unit.setCalendarId(data.getCalendarId());
        unit.setKey(data.getKey());
        unit.setMinutes(data.getMinutes());
        unit.setOriginalTime(data.getOriginalTime());
        unit.setStartTime(data.getStartTime());
        return unit;
    }
}
