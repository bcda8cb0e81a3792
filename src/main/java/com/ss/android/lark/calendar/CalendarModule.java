/*
 * Exposes the calendar feature through the ICalendarModule API, mostly by handing out singletons,
 * new adapter objects or factories from the calendar packages. The login module's account-change
 * observer is captured once at construction. init subscribes to it under key 7 so that an account
 * change reaches the UI controller and CalendarInit, and afterInit removes that same key. The
 * parser and UI controller are requested through one shared ModuleApiFetcher, while the service
 * and share dependency are new anonymous objects on every call.
 */
package com.ss.android.lark.calendar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.calendarView.CalendarTabPageSpec;
import com.ss.android.lark.calendar.chatwindow.ICalendarMeetingChatWindowDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMeetingDependency;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMessageDependency;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.service.CalendarEventService;
import com.ss.android.lark.calendar.impl.service.CalendarService;
import com.ss.android.lark.calendar.impl.ui.CalendarUIController;
import com.ss.android.lark.calendar.init.ICalendarInit;
import com.ss.android.lark.calendar.meeting.CalendarForChatWindowImpl;
import com.ss.android.lark.calendar.messagecard.ChatWindowCalendarMessage;
import com.ss.android.lark.calendar.service.ICalendarParser;
import com.ss.android.lark.calendar.service.ICalendarService;
import com.ss.android.lark.calendar.service.entity.ShareCalendarEventContent;
import com.ss.android.lark.calendar.service.impl.CalendarEntityParser;
import com.ss.android.lark.calendar.shareevent.IShareModuleDependencyFromCalendar;
import com.ss.android.lark.calendar.utils.CalendarDateTimeShowUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.maincore.TabPageSpec;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;

/**
 * 日历模块入口类
 */
@ImplementModule(module = ICalendarModule.class)
public class CalendarModule implements ICalendarModule {

    /**
     * Obtained in the constructor, so the login module must already be resolvable through
     * LarkModuleManager when this class is instantiated. init and afterInit both dereference it.
     */
    IAccountChangeObserver accountObserver;

    /**
     * Shared by getParser and getUIController. Each passes its interface class as the key and a
     * factory whose create the fetcher invokes; how often create runs is decided inside the
     * fetcher.
     */
    ModuleApiFetcher apiFetcher = new ModuleApiFetcher();

    public CalendarModule() {
         this.accountObserver = LarkModuleManager.getModule(ILoginModule.class).getAccountChangeObserver();
    }

    @Override
    public ICalendarInit getInit() {
        return CalendarInit.getInstance();
    }

    @Override
    public ICalendarService getCalendarService() {
        // A stateless adapter, built fresh on each call, that forwards getChat to
        // CalendarEventService and startPush to CalendarService.
        return new ICalendarService() {
            @Override
            public void getChat(String chatId, IGetDataCallback<Chat> callback) {
                CalendarEventService.getInstance().getChat(chatId, callback);
            }

            @Override
            public void startPush() {
                CalendarService.getInstance().startPush();
            }
        };
    }

    @Override
    public ICalendarParser getParser() {
        return apiFetcher.getOrCreate(ICalendarParser.class, new ModuleApiFetcher.IFetcher<ICalendarParser>
                () {

            @Override
            public ICalendarParser create(Class<ICalendarParser> clazz) {
                CalendarEntityParser parser = new CalendarEntityParser();
                return parser;
            }
        });
    }


    @Override
    public IChatWindowCalendarMeetingDependency createChatWindowMeetingDependency(Activity activity, String chatId, String chatName, ICalendarMeetingChatWindowDependency calendarMeetingChatWindowDependency) {
        return CalendarForChatWindowImpl.create(activity, chatId, chatName,
                calendarMeetingChatWindowDependency);
    }

    @Override
    public IChatWindowCalendarMessageDependency getChatWindowMessageDependency() {
        return ChatWindowCalendarMessage.getInstance();
    }

    @Override
    public TabPageSpec createTabPageSpec(Context context, IMenuController iMenuController) {
        return new CalendarTabPageSpec(context, iMenuController);
    }

    @Override
    public IShareModuleDependencyFromCalendar getShareDependency() {
        return new IShareModuleDependencyFromCalendar() {

            @Override
            public void bindContent(TextView title, TextView longDesc, ImageView image, ShareCalendarEventContent
                    calendarEventContent) {
                // All three views are forced visible before filling, so any of them left hidden
                // beforehand is shown again.
                title.setVisibility(View.VISIBLE);
                longDesc.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.forward_icon_share_event);
                String titleStr;
                // For example, a sharable event with summary "Standup" shows "Standup", and one
                // with a null or empty summary shows the no-title string. An expired share shows
                // the expired string wrapped in parentheses.
                if (calendarEventContent.isSharable()) {
                    titleStr = calendarEventContent.getCalendarEvent().getSummary();
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = ResUtil.getString(R.string.Calendar_Common_NoTitle);
                    }
                } else {
                    titleStr = "(" + ResUtil.getString(R.string.Calendar_Share_Expired) + ")";
                }
                title.setText(titleStr);
                // The time line is filled from the event in both branches, including for an
                // expired share.
                longDesc.setText(CalendarDateTimeShowUtil.formatEventTime(calendarEventContent
                        .getCalendarEvent()));
            }
        };
    }

    @Override
    public ICalendarUIController getUIController() {
        return apiFetcher.getOrCreate(ICalendarUIController.class, new ModuleApiFetcher.IFetcher<ICalendarUIController>
                () {

            @Override
            public ICalendarUIController create(Class<ICalendarUIController> clazz) {
                return CalendarUIController.getInstance();
            }
        });
    }

    @Override
    public void openCalendarSetting(Activity activity) {
        // Opens the settings route with the boolean flag
        // calendar_setting_is_launched_by_system_setting set to true, launching from the given
        // activity.
        EasyRouter.build("/calendar/setting")
                .withParam("calendar_setting_is_launched_by_system_setting", true).open(activity);
    }

    @Override
    public void init() {
        // Key 7 is the handle for this registration, and afterInit must remove the same key. Each
        // account change first notifies the UI controller and then refreshes CalendarInit.
        accountObserver.addObserver(7, new IAccountChangeObserver.AccountInfoChangeListener() {
            @Override
            public void onAccountInfoChanged(LoginInfo loginInfo) {
                getUIController().notifyAccountChanged();
                CalendarInit.refresh();
            }
        });
    }

    @Override
    public void afterInit() {
        // Unregisters the listener added in init, so account changes after this call no longer
        // reach the calendar.
        accountObserver.removeObserver(7);
    }

    @Override
    public String getTabName() {
        // Equals the simple class name of CalendarTabPageSpec, the page type that
        // createTabPageSpec builds.
        return "CalendarTabPageSpec";
    }
}
