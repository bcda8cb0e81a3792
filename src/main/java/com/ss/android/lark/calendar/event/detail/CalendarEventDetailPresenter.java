/*
 * Presenter for the calendar event detail page: it chooses a model from the entry source passed in
 * the intent and wires model and view together through two delegates. Model callbacks, such as an
 * event loaded, updated or removed, are turned into view rendering: organizer lookup, calendar
 * header and the visibility of the attendee entry. View callbacks, such as reply, delete, quit,
 * share, join meeting and open the meeting chat, become model requests whose async results update
 * the view or close the page. create must run after construction to register EventBus and push
 * listeners, and destroy undoes that. An attendee editor fragment can overlay the page, and while
 * it is shown it takes back presses.
 */
package com.ss.android.lark.calendar.event.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.eventbus.EventBus;
import com.ss.android.eventbus.Subscribe;
import com.ss.android.eventbus.ThreadMode;
import com.ss.android.lark.calendar.calendarView.CalendarManager;
import com.ss.android.lark.calendar.calendarView.widget.RequestLoadingDialog;
import com.ss.android.lark.calendar.event.append.CalendarBaseEventFragment;
import com.ss.android.lark.calendar.event.append.editattendee.EditAttendeeFragment;
import com.ss.android.lark.calendar.event.append.editattendee.EditAttendeePresenter;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.MeetingEventRefF;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.service.entity.Meeting;
import com.ss.android.lark.calendar.utils.CalendarInstanceHelper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.event.QuitMeetingEvent;
import com.ss.android.lark.http.netstate.NetworkUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日历模块的事件详情基础presenter类
 *
 */
public class CalendarEventDetailPresenter extends BasePresenter<CalendarEventDetailContract.IEventDetailModel,
        CalendarEventDetailContract.IEventDetailView> {
    /**
     * Log tag built from BaseEventDetailModel's simple name, so log lines carry that name rather
     * than this presenter's.
     */
    private static final String TAG = BaseEventDetailModel.class.getSimpleName();
    private CalendarEventDetailContract.IEventDetailView view;
    private CalendarEventDetailContract.IEventDetailModel model;
    /**
     * Read from the "enterDetailSource" intent extra, which defaults to 0. It chooses the model
     * class in initialize and is also passed to the model as its remind index.
     */
    private int detailSource;//当前详情页的入口

    private CalendarEventDetailContract.ViewDependency dependency;

    /**
     * The overlay fragment currently shown over the detail page. While it is non-null,
     * onBackPressed forwards to it instead of finishing the page; the attendee delegate clears it
     * when the editor closes.
     */
    private CalendarBaseEventFragment baseEventFragment;

    /**
     * Kept after the editor is hidden, so a later open calls refreshViewData on the same instance
     * instead of building and adding a new one.
     */
    private EditAttendeeFragment editAttendeeFragment;
    /**
     * This animation pair is used for every add, show and hide of the overlay fragment.
     */
    private int enterAnim = R.anim.slide_right_left;
    private int exitAnim = R.anim.slide_left_right;

    private PushAnnotationCollector pushCollector;

    /**
     * Cancel and confirm both hide the current overlay and null baseEventFragment, so the next
     * back press finishes the page. The confirmed result is not applied to the event from here.
     */
    private EditAttendeePresenter.EditAttendeeDelegate attendeeDelegate = new EditAttendeePresenter.EditAttendeeDelegate() {
        @Override
        public void onCancel() {
            dependency.hideFragment(baseEventFragment,enterAnim,exitAnim);
            baseEventFragment = null;
        }

        @Override
        public void onConfirm(EventAttendeeViewData result) {
            dependency.hideFragment(baseEventFragment,enterAnim,exitAnim);
            baseEventFragment = null;
        }
    };

    /**
     * Set first thing in destroy. Async callbacks for the meeting and chat check it so that they
     * stop touching the view or opening a chat after teardown.
     */
    private boolean isDestroyed = false;

    /**
     * Returns a new delegate on each call, separate from the instance that initialize installs on
     * the view.
     */
    @Override
    protected CalendarEventDetailContract.IEventDetailView.ViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    /**
     * init the presenter class by its intent parameter
     * @param intent received its Activity by the user clicks
     */
    public CalendarEventDetailPresenter(Intent intent, CalendarEventDetailContract.ViewDependency dependency) {
        //初始化详情页的基础页面数据
        this.dependency = dependency;
        // Created before initialize so it exists when create registers listeners; the collector is
        // bound to this presenter instance.
        this.pushCollector = new PushAnnotationCollector(this);
        initialize(intent, dependency);
    }

    /**
     * 日历the initialization of the mvp framework
     * refresh with the datas from the previous activity
     * @param intent 上个页面传过来的intent
     */
    private void initialize(Intent intent, CalendarEventDetailContract.ViewDependency dependency) {
        // The view gets the same dependency that is kept in the field, which supplies context,
        // fragments and finish.
        this.view = new CalendarEventDetailView(dependency);
        this.detailSource = intent.getIntExtra("enterDetailSource",0);
        // Entry sources map to models as follows: 1 and 3 to TriplesEventDetailModel, 2 to
        // FeedEventDetailModel, 4 to ReminderEventDetailModel, 5 to ShareEventDetailModel, 0 and 6
        // to CalendarViewEventDetailModel, and 7 to LocalSystemDetailModel. For example, an intent
        // without the extra gives 0 and so the calendar-view model.
        switch (detailSource){
            case 1:
            case 3:
                model = new TriplesEventDetailModel(intent);
                break;
            case 2://从通知
                model = new FeedEventDetailModel(intent);
                break;
            case 4:
                model = new ReminderEventDetailModel(intent);
                break;
            case 5://从share onevent
                model = new ShareEventDetailModel(intent);
                break;
            case 0:
            case 6:
                model = new CalendarViewEventDetailModel(intent);
                break;
            case 7:
                model = new LocalSystemDetailModel(intent);
                break;
        }
        // mvp的初始化
        this.view.setViewDelegate(createViewDelegate());
        // Both delegates must be set before setView and setModel, so that callbacks fired by the
        // model reach EventDetailModelDelegate.
        model.setModelDelegate(createModelDelegate());
        //设置当前页面的入口类型
        model.setRemindIndex(detailSource);
        // Registers the instances with BasePresenter, which getView and getModel read from here
        // on.
        setView(this.view);
        setModel(model);
    }

    private CalendarEventDetailContract.IEventDetailModel.ModelDelegate createModelDelegate() {
        return new EventDetailModelDelegate();
    }

    protected CalendarEventDetailContract.IEventDetailView.ViewDelegate createViewDelegate() {
        return new EventDetailViewDelegate();
    }

    @Override
    public void create() {
        // The super call comes first; then this presenter subscribes to EventBus for
        // onQuitMeetingEvent and turns on the push listeners. destroy reverses both.
        super.create();
        EventBus.getDefault().register(this);
        pushCollector.registerAnnotatedListeners();
    }

    /**
     * 展示一个已更新日历事件详情信息
     *
     * @param calendarEvent 日历事件
     * @param calendar 日历
     */
    private void showEventDetail(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, Calendar calendar) {
        // Used when the model delivers the event together with its calendar. A LIMITED event gets
        // only the plain instance view, with no organizer or header; the calendar is shown in both
        // cases.
        getView().hideLoading();
        if (calendarEvent.getDisplayType() != CalendarEvent.DisplayType.LIMITED) {
            getView().updateEventInstance(calendarEvent, calendarEventInstance);
            showOrganizer(calendarEvent, calendarEventInstance, false, false);
            getView().bindEventHeader(calendarEvent, calendarEventInstance);
        } else {
            getView().showEventInstance(calendarEvent, calendarEventInstance);
        }
        getView().showCalendar(calendar);
    }

    /**
     * 展示部分基础数据
     * @param calendarEvent 日历事件
     * @param calendarEventInstance 日历事件实例
     */
    private void showEventWithFlags(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance){
        // isNoPermission is true here, so showOrganizer runs the organizer lookup even when the
        // guest list is empty or hidden. Loading is hidden before the title-only layout is drawn.
        showOrganizer(calendarEvent, calendarEventInstance, false, true);
        getView().hideLoading();
        getView().showEventInstanceWithTitle(calendarEvent,calendarEventInstance,getModel().getEventKey());
    }

    /**
     * 刷新一个日历事件的内容
     *
     * @param calendarEvent 日历事件
     * @param calendarEventInstance 日历事件实例
     */
    private void refreshEvent(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        // A null event is ignored. Otherwise the calendar header is always requested first, and
        // the page is closed when the user was removed from the event or the event is INVISIBLE.
        if (calendarEvent == null) {
            return;
        }
        //更新头部布局
        fetchCalendar(calendarEvent.getCalendarId());
        if(calendarEvent.getSelfAttendeeStatus() != CalendarEventAttendee.Status.REMOVED && calendarEvent.getDisplayType() != CalendarEvent.DisplayType.INVISIBLE) {
            //更新底部入口
            updateAddAttendeeVisibility(calendarEvent, calendarEventInstance,getModel().getSelfAttendee(), getModel().getRemindIndex());
            //更新中间布局
            Calendar calendar = CalendarManager.getInstance().getCalendar(calendarEvent.getCalendarId());
            if (calendarEvent.getDisplayType() == CalendarEvent.DisplayType.LIMITED) {
                getView().showEventInstance(calendarEvent, calendarEventInstance);
                if (calendar != null) {
                    Calendar.Type calendarType = calendar.getType();
                    // For LIMITED events in RESOURCES or GOOGLE_RESOURCE calendars the organizer
                    // is shown in booking mode, which sets attendeeSource to 0. Any other calendar
                    // type gets the private event layout.
                    if (calendarType == Calendar.Type.RESOURCES || calendarType == Calendar.Type.GOOGLE_RESOURCE) {
                        showOrganizer(calendarEvent, calendarEventInstance, true, false);
                        getView().hideLoading();
                    } else {
                        getView().showPrivateEventDetail();
                    }
                }
            } else {
                // This branch handles full-display events. It updates the instance, shows the
                // organizer and then refreshes the rendered instance.
                if (getView() != null) {
                    getView().updateEventInstance(calendarEvent, calendarEventInstance);
                    showOrganizer(calendarEvent, calendarEventInstance, false, false);
                    getView().refreshEventInstance(calendarEvent, calendarEventInstance);
                }
            }
        } else {
          this.dependency.finish();
        }
    }

    /**
     * 更新添加参与人的可见性
     *
     * @param calendarEvent          日历事件
     * @param calendarEventInstance  日历事件实例
     * @param selfAttendee           当前参与人
     */
    private void updateAddAttendeeVisibility(CalendarEvent calendarEvent,
                                             CalendarEventInstance calendarEventInstance, CalendarEventAttendee selfAttendee, int detailSource) {
        // The detailSource parameter shadows the field; the caller passes the model's remind
        // index. The attendee entry is shown only when every outer and inner condition holds.
        // Otherwise it is hidden.
        List<CalendarEventAttendee> attendees = EventDetailHelper
                .flattenAttendees(calendarEvent.getAttendees());
        boolean isAttendee = EventDetailHelper.isCurrentUserAttendee(calendarEvent);
        boolean isMeeting = CalendarEvent.Type.MEETING.equals(calendarEvent.getType());
        // Outer checks: the event is not from GOOGLE or ANDROID, it has at least 2 flattened
        // attendees or is a meeting, guests may see other guests, and the source is not 6. For
        // example, a single-attendee event that is not a meeting fails here and the entry is
        // hidden.
        if (calendarEvent.getSource() != CalendarEvent.Source.GOOGLE &&
                calendarEvent.getSource() != CalendarEvent.Source.ANDROID &&
                (attendees.size() >= 2 || isMeeting) &&
                calendarEvent.isGuestsCanSeeOtherGuests() &&
                detailSource != 6) {//编辑入口是否可以展示判断部分
            // Inner checks: the current calendar owns the event, the instance is editable, the
            // event is editable or the user attends, and the event is not cross-tenant. After
            // shareEvent marks an event cross-tenant, this check fails.
            if (EventDetailHelper.isCurrentCalendarOwned(calendarEvent)
                    && CalendarInstanceHelper.isEditable(calendarEventInstance) &&
                    (calendarEvent.getIsEditable() || isAttendee) &&
                    (!calendarEvent.isCrossTenant())) {//编辑权限
                getView().setEnterMeetingVisible(true);
                return;
            }
        }
        getView().setEnterMeetingVisible(false);
    }

    /**
     * 展示 GROUP 组织者或者创建者，检查联系人可见性。
     *
     * @param calendarEvent       日历事件
     * @param calendarEventInstance 日历事件实例
     * @param isBookingResource   资源场地日历
     */
    private void showOrganizer(final CalendarEvent calendarEvent,
                               final CalendarEventInstance calendarEventInstance,
                               boolean isBookingResource,
                               boolean isNoPermission) {
        // && binds tighter than ||, so the condition reads as (event non-null and has sorted
        // attendees and guests viewable), or isBookingResource, or isNoPermission. Either flag
        // alone enters the block.
        if (calendarEvent != null && !CollectionUtils.isEmpty(EventDetailHelper.getSortedAttendees(calendarEvent)) &&
                EventDetailHelper.canViewGuests(calendarEvent, calendarEventInstance) ||
                isBookingResource || isNoPermission) {
            CalendarEventAttendee theOrganizer = null;
            int attendeeSource = 2;
            // A successor is used only in booking mode, and the creator is shown as the attendee
            // next to it. Otherwise the organizer is preferred and the creator is the fallback.
            if (calendarEvent.getSuccessor() != null && isBookingResource) {
                theOrganizer = calendarEvent.getSuccessor();
                attendeeSource |= 2;
                getView().showAttendee(calendarEvent.getCreator());
            } else {
                if (calendarEvent.getOrganizer() != null) {
                    theOrganizer = calendarEvent.getOrganizer();
                    // Organizer flags: 6 | 6 = 6 when the organizer attends, and 6 | 32 = 38 when
                    // not. For the creator fallback the result is 10 or 10 | 32 = 42.
                    attendeeSource = 6 | (calendarEvent.isOrganizerIsAttend() ? 6 : 32);
                } else {
                    if (calendarEvent.getCreator() != null) {
                        theOrganizer = calendarEvent.getCreator();
                        attendeeSource = 10 | (calendarEvent.isCreatorIsAttend() ? 10 : 32);
                    }
                }
            }
            if (theOrganizer != null) {
                IAccountManager mAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
                String loginTenantId = mAccountManager.getLoginInfo().getTenantId();
                // Adds 16 when the organizer is outside the login tenant and the account's tenant
                // id is not zero. For example, 38 becomes 54.
                attendeeSource |= theOrganizer.isOuterUser(loginTenantId) &&
                        !mAccountManager.isTenantIdZero() ? 16 : 0;
            }
            // Booking mode discards all computed flags, so the chatter is shown with source 0.
            if (isBookingResource) {
                attendeeSource = 0;
            }
            if (theOrganizer != null) {
                // When no organizer or creator is found, the view still gets a call with a null
                // attendee and chatter, so the organizer row is updated either way.
                fetchAttendeeChatter(theOrganizer, attendeeSource);
            } else {
                getView().showAttendeeChatter(null, null, attendeeSource);
            }
        }
    }

    /**
     * fetch rhe calendar by its id from the backend
     *
     * @param calendarId calendar id resent from the backend
     */
    private void fetchCalendar(String calendarId) {
        // The result arrives async and is dropped when no view is attached; a failure shows its
        // message through the view.
        if (getModel() == null) {
            return;
        }
        getModel().fetchCalendar(calendarId, new IFetchDataCallback<Calendar>() {
            @Override
            public void onSuccess(Calendar calendar) {
                if (getView() != null) {
                    getView().showCalendar(calendar);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (getView() != null) {
                    getView().showErrorMessage(errorMessage);
                }
            }
        });
    }

    /**
     * fetch the organizer of the detail page in the backend
     *
     * @param theOrganizer 组织者
     * @param attendeeSource
     */
    private void fetchAttendeeChatter(final CalendarEventAttendee theOrganizer, final int attendeeSource) {
        // An organizer without an attendee calendar id is skipped entirely, so the view gets no
        // organizer call at all. On failure the organizer is still shown, with a null chatter.
        if (getModel() == null || theOrganizer == null || TextUtils.isEmpty(theOrganizer.getAttendeeCalendarId())) {
            return;
        }
        getModel().fetchChatter(theOrganizer.getAttendeeCalendarId(), new IFetchDataCallback<Chatter>() {
            @Override
            public void onSuccess(Chatter chatter) {
                if (getView() != null) {
                    getView().showAttendeeChatter(theOrganizer, chatter, attendeeSource);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (getView() != null) {
                    getView().showAttendeeChatter(theOrganizer, null, attendeeSource);
                }
            }
        });
    }

    /**
     * 日历check network state and synchronize the new data from the backend
     * will display different contents in the interface according to the result
     */
    private void checkNetworkAndRefresh() {
        // Runs on both model data errors and data updates. With a network connection it calls
        // finishView; offline it only shows the disconnected toast and the page stays open.
        if (getView() != null) {
            if (NetworkUtils.isNetworkAvailable(dependency.getContext())) {
                getView().finishView();
            } else {
                getView().showToast(R.string.Calendar_Toast_Disconnected);
            }
        }
    }

    /**
     * hand the items actions of the SettingInfoView
     *
     * @param tag the tag set by the item on it
     */
    private void handleItemAction(String tag) {
        // Only the "ID_attendees" tag does anything, and only when the instance is not LIMITED.
        // Any other tag is ignored.
        switch (tag) {
            case "ID_attendees":
                if (getModel().getCalendarEventInstance().getDisplayType() !=
                        CalendarEvent.DisplayType.LIMITED)
                    showAttendeeEditor();
                break;
        }
    }

    /**
     * 日历showing the fragment of the AttendeeEditor when it was needed
     */
    private void showAttendeeEditor() {
        //演出展示一个人员编辑界面
        CalendarEvent calendarEvent = getModel().getCalendarEvent();
        // The same sorted list fills both the attendees and the uneditable attendees, and the
        // current user's attendee record is passed as the editor.
        EventAttendeeViewData inTent = new EventAttendeeViewData(
                true, true);
        inTent.setAttendees(EventDetailHelper.getSortedAllAttendees(calendarEvent));
        inTent.setUnEditableAttendees(EventDetailHelper.getSortedAllAttendees(calendarEvent));
        inTent.setEditorAttendee(getModel().getSelfAttendee());
        inTent.setIsStatusBarAttached(true);
        // A new fragment must be added to the container; a reused one is only shown again after
        // its data is refreshed.
        boolean isNewFragment = editAttendeeFragment == null ? true : false;
        if (isNewFragment){
            editAttendeeFragment = new EditAttendeeFragment(attendeeDelegate,inTent);
        } else {
            editAttendeeFragment.refreshViewData(inTent);
        }
        showFragment(editAttendeeFragment,isNewFragment);
    }

    /**
     * 日历展示一个Fragment
     */
    private void showFragment(Fragment fragment,boolean isAdded){
        // isAdded true means the fragment is new and goes through addFragment; false means an
        // existing one goes through showFragment. The cast requires every fragment passed here to
        // be a CalendarBaseEventFragment.
        if (isAdded){
            dependency.addFragment(fragment,enterAnim,exitAnim);
        } else {
            dependency.showFragment(fragment,enterAnim,exitAnim);
        }
        baseEventFragment = (CalendarBaseEventFragment) fragment;
    }

    /**
     * 日历hand the backPress data here
     * default return the  main the calendar page
     */
    public void onBackPressed() {
        // Also reached from the view's onPause. With an overlay shown, the overlay decides what
        // happens; with none, the page finishes.
        if (baseEventFragment != null) {
            baseEventFragment.onBackPressed();
        } else {
            dependency.finish();
        }
    }

    @Override
    public void destroy() {
        // The flag is set before teardown so in-flight meeting and chat callbacks bail out.
        // Unregistering mirrors the registration order in create.
        isDestroyed = true;
        getView().destroy();
        EventBus.getDefault().unregister(this);
        pushCollector.unregisterListeners();
        super.destroy();
    }

    /**
     * Delivered on the main thread. Any QuitMeetingEvent closes this page, whatever event it
     * refers to.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void onQuitMeetingEvent(QuitMeetingEvent event) {
        dependency.finish();
    }

    ////////////////////////////////// mvp callback code start /////////////////////////////////////////////////////////

    class EventDetailViewDelegate implements CalendarEventDetailContract.IEventDetailView.ViewDelegate {

        /**
         * Opens the append route with request code 1, passing the current instance and event. Edit
         * results come back through onActivityResult.
         */
        @Override
        public void onJoinMeetingClicked(Context context) {
            CalendarEvent calendarEvent = getModel().getCalendarEvent();
            CalendarEventInstance calendarEventInstance = getModel().getCalendarEventInstance();
            EasyRouter.build("/calendar/append")
                    .withParam("calendarInstance", calendarEventInstance)
                    .withParam("calendarEvent", calendarEvent)
                    .open(context,1);
        }

        @Override
        public void onReplyClicked(CalendarEventAttendee.Status status, CalendarEvent.Span span) {
            updateAttendeeStatus(status, span);
        }

        /**
         * The two numbers passed to forwardCalendarEvent are handed to the old-app module as they
         * are.
         */
        @Override
        public void onCalendarClicked(Context context) {
            LarkModuleManager.getModule(IOldAppModule.class).forwardCalendarEvent(context, getModel().getCalendarEvent(),
                    8, 4);
        }

        @Override
        public void onUrlClicked(String key) {
            fetchEventByKey(key);
        }

        @Override
        public void onBackClicked() {
            CalendarEvent calendarEvent = getModel().getCalendarEvent();
            if (getView() != null) {
                getView().showEvent(calendarEvent);
            }
        }

        @Override
        public void onCopyClicked(String tag) {
            handleItemAction(tag);
        }

        @Override
        public void onSwitchChanged(boolean shouldRelease) {
            fetchMeeting(shouldRelease);
        }

        @Override
        public void onMoreClicked() {
            fetchMeeting(true);
        }

        /**
         * Organizers get the editable state from the model; everyone else gets the navigator shown
         * instead.
         */
        @Override
        public void onRefresh() {
            if (getModel().isOrganizer()) {
                getView().setEditable(getModel().isEditable());
            } else {
                getView().showNavigator();
            }
        }

        /**
         * Model data is reloaded on each resume, so changes made on pages opened from here appear
         * on return.
         */
        @Override
        public void onResume() {
            getModel().refreshData();
        }

        /**
         * Pausing is handled like a back press, so an open overlay receives it, and with no
         * overlay the page finishes.
         */
        @Override
        public void onPause() {
            onBackPressed();
        }

        @Override
        public void onReminderClicked() {
            dependency.finish();
        }

        @Override
        public void onFooterClicked() {
            getView().showFooter();
            getModel().refreshData();
        }

        @Override
        public void onDeleteClicked(CalendarEvent.Span visibility) {
            deleteEventWithSpan(visibility);
        }

        @Override
        public void onEditClicked(CalendarEvent.Span visibility) {
            updateEventWithSpan(visibility);
        }

        /**
         * An attendee of a meeting goes straight to fetching the meeting chat. Any other
         * combination only updates the footer from the two flags.
         */
        @Override
        public void onNavigatorClicked() {
            CalendarEvent calendarEvent = getModel().getCalendarEvent();
            boolean isAttendee = EventDetailHelper.isCurrentUserAttendee(calendarEvent);
            boolean isMeeting = CalendarEvent.Type.MEETING.equals(calendarEvent.getType());
            if (isAttendee && isMeeting) {
                fetchMeetingChatId();
            } else {
                getView().setFooterState(isMeeting, isAttendee);
            }
        }
    }

    /**
     * Maps model events to rendering. Loaded and updated are handled the same way, hiding loading
     * and then running refreshEvent; a data error and a data update both run the network check.
     */
    class EventDetailModelDelegate implements CalendarEventDetailContract.IEventDetailModel.ModelDelegate  {

        @Override
        public void onEventLoaded(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
            getView().hideLoading();
            refreshEvent(calendarEvent, calendarEventInstance);
        }

        @Override
        public void onEventUpdated(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
            getView().hideLoading();
            refreshEvent(calendarEvent, calendarEventInstance);
        }

        @Override
        public void onDataError() {
            checkNetworkAndRefresh();
        }

        @Override
        public void onDataUpdated() {
            checkNetworkAndRefresh();
        }

        @Override
        public void onEventRemoved(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
            showEventWithFlags(calendarEvent,calendarEventInstance);
        }

        @Override
        public void onEventWithCalendarLoaded(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, Calendar calendar) {
            showEventDetail(calendarEvent, calendarEventInstance, calendar);
        }

        @Override
        public void onEventDeleted() {
            getView().hideLoading();
        }

    }

    ////////////////////////////////////////////// mvp callback code end //////////////////////////////////////////////////

    /**
     * fetch the calendarEvent by its key value
     *
     * @param key the identity key form the backend
     */
    private void fetchEventByKey(String key) {
        // The loading dialog is created only when a view exists and may be null. It is copied into
        // a final local so the anonymous callback can capture it.
        if (getModel() == null) {
            return;
        }
        RequestLoadingDialog requestLoadingDialog = null;
        if (getView() != null) {
            requestLoadingDialog = getView().createLoadingDialog(2);
        }
        final RequestLoadingDialog requestLoadingDialog1 = requestLoadingDialog;
        // On success the footer is hidden, the fetched event is stored in the model and the dialog
        // progress is advanced. On error the error code goes to the dialog.
        getModel().fetchEvent(key, new IGetDataCallback<CalendarEvent>() {
            @Override
            public void onSuccess(CalendarEvent item) {
                if (getView() != null) {
                    getView().hideFooter();
                    saveEvent(item);
                    getView().setDialogProgress(requestLoadingDialog1, 2);
                }
            }

            @Override
            public void onError(ErrorResult error) {
                if (getView() != null) {
                    int errorCode = error.getErrorCode();
                    getView().setDialogProgressRange(requestLoadingDialog1, 2,
                            errorCode);
                }
            }
        });
    }

    /**
     * update the datas which is fetched from the backend
     * @param item the calendarEvent
     */
    private void saveEvent(CalendarEvent item) {
        // Stores the event through the model; the view is not redrawn from here.
        getModel().saveEvent(item);
    }

    /**
     * update the attendee' status in the backend and local db of the calendar
     * @param status status
     * @param span  visibility
     */
    private void updateAttendeeStatus(CalendarEventAttendee.Status status,
                                      CalendarEvent.Span span) {
        if (getModel() == null) {
            return;
        }
        // The dialog comes from the view's existing loading dialog rather than a new one, and is
        // null when no view is attached.
        final RequestLoadingDialog requestLoadingDialog;
        if (getView() != null) {
            requestLoadingDialog = getView().getLoadingDialog();
        } else {
            requestLoadingDialog = null;
        }
        getModel().replyToEvent(status, span, new
                IFetchDataCallback<CalendarEvent>() {
                    @Override
                    public void onSuccess(CalendarEvent item) {
                        if (getView() != null) {
                            getView().setDialogCancelable(requestLoadingDialog,true);
                        }
                    }

                    // On failure the model's current event is shown again through showEvent,
                    // replacing what the view showed for the attempted reply, and the dialog is
                    // made non-cancelable.
                    @Override
                    public void onFailure(String errorMessage) {
                        if (getView() != null) {
                            CalendarEvent event = getModel().getCalendarEvent();
                            getView().showEvent(event);
                            getView().setDialogCancelable(requestLoadingDialog,false);
                        }
                    }
                });
    }

    /**
     * 删除日历事件
     * @param span  visibility
     */
    private void deleteEventWithSpan(CalendarEvent.Span span) {
        // The page closes whether the delete succeeds or fails; a failure first shows the
        // delete-failed toast.
        getModel().deleteEvent(span, new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean item) {
                finishPage();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                onDeleteFailed();
            }
        }));
    }

    /**
     * 更新日历事件
     * @param span  visibility
     */
    private void updateEventWithSpan(CalendarEvent.Span span) {
        // Sends quitEvent for the given span. Success and failure close the page just as delete
        // does, and a failure shows the same delete-failed toast.
        getModel().quitEvent(span, new UIGetDataCallback<Boolean>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean item) {
                finishPage();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                onDeleteFailed();
            }
        }));
    }

    /**
     * execute delete operation success callback
     */
    private void finishPage() {
        dependency.finish();
    }

    /**
     * execute delete operation failed callback
     */
    private void onDeleteFailed() {
        // The toast is shown before finish so it appears as the page closes.
        getView().showToast(R.string.Calendar_Common_DeleteFailedTip);
        dependency.finish();
    }

    /**
     * 处理日历Fragment返回的数据
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode only; requestCode is not checked. Code 3 is an edit result, 4 a
        // share result and 2 a plain close. Other codes do nothing.
        switch (resultCode) {
            case 3: {
                CalendarEvent result = (CalendarEvent) data.getSerializableExtra("editCalendarEventResult");
                if (result == null) {
                    return;
                }
                // Events whose source is ANDROID are only handed to model.updateEvent, and the
                // page stays open.
                if (result.getSource() == CalendarEvent.Source.ANDROID) {//日历系统事件请求
                    getModel().updateEvent(result);
                    return;
                }
                // The result must be stored before reading it back, because openDetailPage builds
                // its bundle from the model's event. A new detail page opens and then this one
                // finishes.
                getModel().setCalendarEvent(result);
                CalendarEvent calendarEvent = getModel().getCalendarEvent();
                CalendarEventInstance calendarEventInstance = getModel().getCalendarEventInstance();
                openDetailPage(calendarEvent, calendarEventInstance);
                getView().updateEventInstance(calendarEvent, calendarEventInstance);
                getView().refreshEventInstance(calendarEvent,calendarEventInstance);
                dependency.finish();
            }
            return;
            case 4: {//分享回调
                List<String> result = data.getStringArrayListExtra("shareCalendarEventResult");
                boolean isCrossTenant = data.getBooleanExtra("shareCalendarEventExternalAlert", false);
                // A null or empty id list skips the share request. Sharing always uses ALL_EVENTS.
                if (result != null && result.size() != 0) {
                    shareEvent(result, CalendarEvent.Span.ALL_EVENTS, isCrossTenant);
                }
            }
            return;
            case 2: {
                dependency.finish();
            }
        }
    }

    /**
     * 进行数据分享事件的请求
     * @param result        回调的数据
     * @param span          visibility
     * @param isCrossTenant 是否是跨租户的分享
     */
    private void shareEvent(List<String> result, CalendarEvent.Span span, boolean isCrossTenant) {
        if (getModel() == null) {
            return;
        }
        // isCrossTenant is captured by the callback, so it must remain effectively final.
        final RequestLoadingDialog shareLoadingDialog;
        if (getView() != null) {
            shareLoadingDialog = getView().createLoadingDialog(1);
        } else {
            shareLoadingDialog = null;
        }
        getModel().shareCalendarEvent(result, span, new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean items) {
                if (getView() != null) {
                    // A cross-tenant share marks the event as cross-tenant and hides the
                    // navigator; the next updateAddAttendeeVisibility then hides the attendee
                    // entry.
                    if (isCrossTenant) {
                        getModel().getCalendarEvent().setIsCrossTenant(true);
                        getView().hideNavigator();
                    }
                    getView().setDialogProgress(shareLoadingDialog,1);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (getView() != null) {
                    getView().setDialogProgressRange(shareLoadingDialog,1,errorResult.getErrorCode());
                }
            }
        });
    }

    /**
     * openPage the detail page of the calendar event by its event and instance
     * @param calendarEvent  日历事件
     * @param calendarEventInstance 日历事件实例
     */
    private void openDetailPage(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        // The bundle carries enterDetailSource 0, which initialize maps to
        // CalendarViewEventDetailModel. The route opens from the application context, not the
        // activity.
        long originTime = calendarEvent.getOriginalTime();
        String key = calendarEvent.getKey();
        String calendarId = calendarEvent.getCalendarId();
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putString("calendar_id", calendarId);
        bundle.putLong("origin_time", originTime);
        bundle.putInt("enterDetailSource", 0);
        bundle.putSerializable("calendarInstance", calendarEventInstance);
        bundle.putString("calendar_meeting_title", calendarEvent.getSummary());
        bundle.putInt("calendar_event_type", calendarEvent.getType().getNumber());
        EasyRouter.build("/calendar/detail")
                .withBundle(bundle)
                .open(CommonConstants.getAppContext());
    }

    /**
     * fetch the meeting in the backend
     * @param shouldRelease if it should release its activity
     */
    private void fetchMeeting(final boolean shouldRelease) {
        // The header is shown before the request. A successful result that arrives after destroy
        // is dropped.
        getView().showHeader();
        getModel().fetchMeeting(new IGetDataCallback<Meeting>() {
            @Override
            public void onSuccess(Meeting meeting) {
                if (isDestroyed) {
                    return;
                }
                // Only the switch change with true and the more action reload model data before
                // the chat lookup.
                if (shouldRelease) {
                    getModel().refreshData();
                }
                // A null meeting or an empty chat id disables save. Otherwise the chat id is
                // resolved through fetchJoinUrl and then opened.
                if (meeting != null) {
                    String chatId = meeting.getChatId();
                    if (!TextUtils.isEmpty(chatId)) {
                        fetchChatIdByKey(chatId);
                    } else {
                        getView().setSaveEnabled(false);
                    }
                } else {
                    getView().setSaveEnabled(false);
                }
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // Error code 8008 refreshes attendees, 8019 hides the header, and any other code
                // disables save.
                if(errorResult.getErrorCode() == 8008) {
                    getView().refreshAttendees();
                } else if(errorResult.getErrorCode() == 8019) {
                    getView().hideHeader();
                } else {
                    getView().setSaveEnabled(false);
                }
            }
        });
    }

    /**
     * fetch the chatId by its event key
     */
    private void fetchMeetingChatId() {
        // The meeting URL result is used directly as the chat id to open; openChat itself ignores
        // results that arrive after destroy.
        getView().showHeader();
        getModel().fetchMeetingUrl(new IGetDataCallback<String>() {

            @Override
            public void onSuccess(String chatId) {
                openChat(chatId);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (!isDestroyed) {
                    getView().setSaveEnabled(false);
                }
            }
        });
    }

    /**
     * fetch the chatId by its key
     * @param key the unique code of the calendarEvent
     */
    private void fetchChatIdByKey(String key) {
        // The key passed in is the meeting's chat id from fetchMeeting. The id returned by
        // fetchJoinUrl is the one opened.
        getModel().fetchJoinUrl(key, new IGetDataCallback<String>() {
            @Override
            public void onSuccess(String chatId) {
                openChat(chatId);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                if (!isDestroyed) {
                    getView().setSaveEnabled(false);
                }
            }
        });
    }

    /**
     * open the chat by its chatId
     * @param chatId  id of the chat
     */
    private void openChat(String chatId) {
        // Opens the chat from the dependency's context, enables save and records the
        // enter-meeting-chat hit point, all skipped after destroy.
        if (!isDestroyed) {
            LarkModuleManager.getModule(IChatModule.class).openChat(dependency.getContext(), ChatBundle
                    .builder().chatId(chatId).build());
            getView().setSaveEnabled(true);
            CalendarHitPoint.trackEnterMeetingChat();
        }
    }

    /**
     * Presenter-local callback that reports failure as a plain message string. fetchCalendar,
     * fetchChatter and replyToEvent use it; the other requests use IGetDataCallback with an
     * ErrorResult.
     */
    public interface IFetchDataCallback<T> {
        void onSuccess(T item);
        void onFailure(String errorMessage);
    }

    @Push("pushCalendarMeetingNotification")
    public void onPushCalendarMeetingNotification(JSONObject jsonObject) {
        Log.i(TAG, LogMessageUtil.formatMessage("push meeting notification"));
        try {
            // The raw cast only checks that the value is an ArrayList. A missing key yields null,
            // which is passed to the model, while a value of another type throws and is logged
            // below.
            ArrayList<MeetingEventRefF> meetingRefs = (ArrayList) jsonObject.get("calendar_meeting_event_ref");
            getModel().setMeetingRefs(meetingRefs);
        } catch (Exception e) {
            Log.e(TAG, LogMessageUtil.formatMessage("push meeting notification err!"));
        }
    }
}
