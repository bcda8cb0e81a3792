/*
 * Drives the calendar drawer: a vertical list of calendars and chatters plus two icon buttons for
 * subscribing and for settings. The caller must bind the annotated views before calling attach().
 * attach() first hands this view to the dependency, then builds the list adapter and sets the
 * sidebar, icon visibility and tint. The show* methods forward data to that adapter. Taps on list
 * rows go to the delegate, while icon clicks open a route and then call
 * dependency.onDependencyReady().
 */
package com.ss.android.lark.calendar.subscription;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.utils.CalendarFeatureGating;
import com.ss.android.lark.calendar.utils.ImageViewUtil;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;

import java.util.List;

import org.chromium.base.ContextUtils;

public class CalendarSubscriptionView implements CalendarSubscriptionContract.ICalendarDrawerView {
    private final String tag = CalendarSubscriptionView.class.getSimpleName();
    /**
     * CalendarSubscriptionView_ViewBinding fills these four fields and its unbind() sets them back
     * to null, so they are usable only between those two calls.
     */
    @BindView(R.id.drawer_calendars_list)
    RecyclerView mCalendarsRecyclerView;
    @BindView(R.id.iv_drawer_subscribe)
    ImageView mSubscribeIv;
    @BindView(R.id.iv_drawer_setting)
    ImageView mSettingIv;
    @BindView(R.id.rl_drawer_sidebar)
    RelativeLayout mSideBar;

    /**
     * The adapter is created only in setupRecyclerView(). Until attach() runs, every show* call
     * finds it null and the data is dropped rather than kept for later.
     */
    private CalendarSubscriptionAdapter adapter;
    private CalendarSubscriptionContract.ViewDependency dependency;
    /**
     * The delegate is read when a click happens, not captured when the listener is built. A
     * setDelegate call made after attach() therefore still takes effect, and clicks are ignored
     * while it is null.
     */
    private CalendarSubscriptionContract.ICalendarSubscriptionViewDelegate delegate;

    public CalendarSubscriptionView(CalendarSubscriptionContract.ViewDependency dependency) {
        this.dependency = dependency;
    }


    @Override
    public void showChatters(List<Chatter> chatterList) {
        // Chatter data given before attach() is discarded, so a caller has to send it again once
        // the view is attached.
        if (adapter != null) {
            adapter.setChatters(chatterList);
        }
    }


    /**
     * @param calendarList 分组后的日历数据
     * @param hasMore      是否还有更多
     */
    @Override
    public void showCalendars(List<List<Calendar>> calendarList, boolean hasMore) {
        // The list is grouped, one inner list per group, and goes to the adapter together with the
        // hasMore flag unchanged.
        if (adapter != null) {
            adapter.setCalendars(calendarList, hasMore);
        }
    }

    @Override
    public void showLocalCalendars(List<List<Calendar>> localCalendarGroupList) {
        if (adapter != null) {
            adapter.setLocalCalendars(localCalendarGroupList);
        }
    }


    @Override
    public void attach() {
        // The dependency is told about this view before the adapter exists. On a first attach, any
        // show* call made from inside onDependencyChanged therefore lands on a null adapter.
        if (dependency != null) {
            dependency.onDependencyChanged(this);
        }
        // Each attach() builds a fresh adapter and replaces the one the RecyclerView held, along
        // with any data that adapter had.
        setupRecyclerView();
        updateViews();
    }

    private void setupRecyclerView() {
        adapter = new CalendarSubscriptionAdapter(mCalendarsRecyclerView.getContext(), mCalendarsRecyclerView);
        // The listener routes each row toggle by its kind. Local calendars go straight to
        // onLocalCalendarVisibilityChanged. Other calendars log a check or uncheck line first and
        // then go to onCalendarVisibilityChanged.
        adapter.setOnItemClickListener((calendarId, isChecked, isLocalCalendar) -> {
            if (delegate != null) {
                if (isLocalCalendar) {
                    delegate.onLocalCalendarVisibilityChanged(calendarId, isChecked);
                } else {
                    if (isChecked) {
                        Log.i(tag, LogMessageUtil.format("checkCal"));
                    } else {
                        Log.i(tag, LogMessageUtil.format("uncheckCal"));
                    }

                    delegate.onCalendarVisibilityChanged(calendarId, isChecked);
                }
            }
        });
        // The list lays out top to bottom, vertical and not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCalendarsRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        mCalendarsRecyclerView.setLayoutManager(layoutManager);
        mCalendarsRecyclerView.setAdapter(adapter);
    }

    /**
     * Package-private and reads the feature gate and the account state fresh on every call, so
     * calling it again updates the sidebar and the subscribe icon.
     */
    void updateViews() {
        //开启日历订阅功能时显示侧边栏，否则隐藏
        if (CalendarFeatureGating.isSubscriptionEnabled()) {
            mSideBar.setVisibility(View.VISIBLE);
        } else {
            mSideBar.setVisibility(View.GONE);
        }
        // The subscribe icon is hidden when the account manager reports a zero tenant id and shown
        // otherwise.
        IAccountManager iAccountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        mSubscribeIv.setVisibility(iAccountManager.isTenantIdZero() ? View.GONE : View.VISIBLE);

        // Enlarges the tappable area of the settings icon by 20 and 20 in ViewUtil's units,
        // without changing how it is drawn.
        ViewUtil.expandTouchArea(mSettingIv, 20, 20);
        // Both icons take one grey tint, read from the application context rather than from the
        // view's own context.
        int grey = ContextUtils.getApplicationContext().getResources().getColor(R.color.lkui_grey_8_05);
        ImageViewUtil.setTintColor(mSubscribeIv, grey);
        ImageViewUtil.setTintColor(mSettingIv, grey);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 设置事件回调
     */
    @Override
    public void setDelegate(CalendarSubscriptionContract.ICalendarSubscriptionViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The binding class attaches this handler with a debouncing listener. The handler records the
     * hit point, opens the subscribe route and then signals dependency.onDependencyReady(); the
     * settings handler below follows the same order.
     */
    @OnClick(R.id.iv_drawer_subscribe)
    void jumpToSubscribeCalendar() {
        CalendarHitPoint.clickSubscribeCalendar();
        EasyRouter.build("/calendar/subscribe").open(mSubscribeIv.getContext());
        dependency.onDependencyReady();
    }

    @OnClick(R.id.iv_drawer_setting)
    void jumpToSettingPage() {
        CalendarHitPoint.clickCalendarSetting();
        EasyRouter.build("/calendar/setting").open(mSettingIv.getContext());
        dependency.onDependencyReady();
    }


}
