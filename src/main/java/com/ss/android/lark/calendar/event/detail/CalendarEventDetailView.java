/*
 * Drives the event-detail screen. It hosts an EventDetailContentFragment for the body, fills the
 * header, title bar, enter-meeting button and footers, and forwards each user action to a
 * ViewDelegate. The constructor adds the fragment and converts the fade distances to pixels.
 * attach() then binds the views, and it has to run before any method that touches a bound field.
 * Header-binding calls register a one-shot layout listener that measures the header and title bar
 * to set the scroll threshold, the button margin and the background height. The scroll listener
 * then uses those measured values to fade header parts and shrink the enter-meeting button.
 * Request progress is shown through RequestLoadingDialog instances, one of which is held in
 * enterLoadingDialog.
 */
package com.ss.android.lark.calendar.event.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ss.android.lark.calendar.calendarView.widget.RequestLoadingDialog;
import com.ss.android.lark.calendar.event.append.widget.CalendarLoadingView;
import com.ss.android.lark.calendar.event.detail.widget.DetailNavigatorLayout;
import com.ss.android.lark.calendar.event.detail.widget.DetailSpanMenu;
import com.ss.android.lark.calendar.event.detail.widget.EnterMeetingView;
import com.ss.android.lark.calendar.event.detail.widget.FooterJoinView;
import com.ss.android.lark.calendar.event.detail.widget.FooterSelectView;
import com.ss.android.lark.calendar.event.detail.widget.HeaderPanel;
import com.ss.android.lark.calendar.event.detail.widget.HeaderPanelBackground;
import com.ss.android.lark.calendar.event.detail.widget.TitleBarPanel;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.Calendar;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.service.entity.CalendarEventInstance;
import com.ss.android.lark.calendar.utils.CalendarInstanceHelper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.RequestDialogUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.ViewUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.ui.util.UiUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventDetailView implements CalendarEventDetailContract.IEventDetailView {
    /**
     * Kept as a field so the menu's own callbacks can dismiss it. showSpanMenu replaces it with a
     * new instance each time it runs.
     */
    private DetailSpanMenu spanMenu;

    /**
     * Receives every user action from this view. It is set through setViewDelegate, and several
     * listeners call it without a null check, so it must be set before the user can interact.
     */
    private CalendarEventDetailContract.IEventDetailView.ViewDelegate viewDelegate;

    /**
     * Measured header height in pixels, written by updateScrollThreshold after layout. It stays 0
     * until the first layout pass. The time and rule fades divide by it.
     */
    private int scrollThreshold;

    /**
     * Button top margin in pixels, computed in layoutEnterMeeting. The scroll listener subtracts
     * scrollY from it so the button moves up with the content.
     */
    private int enterMeetingTopMargin;

    @BindView(2131493278)
    View mContainer;

    @BindView(2131493474)
    EnterMeetingView mEnterMeeting;

    @BindView(2131493641)
    FooterJoinView mFooterJoinZone;

    @BindView(2131493642)
    FooterSelectView mFooterZone;

    @BindView(2131493684)
    HeaderPanel mHeaderPanel;

    @BindView(2131493683)
    HeaderPanelBackground mHeaderPanelBackground;

    @BindView(2131494099)
    CalendarLoadingView mLoadingView;

    @BindView(2131494249)
    DetailNavigatorLayout mMeetingNavigatorLayout;

    @BindView(2131494975)
    TitleBarPanel mTitleBarPanel;

    /**
     * The single "entering" dialog opened by showHeader. hideHeader, refreshAttendees and
     * setSaveEnabled each finish it and reset it to null, so only the first result after
     * showHeader is shown.
     */
    private RequestLoadingDialog enterLoadingDialog;

    private final String tag = CalendarEventDetailView.class.getSimpleName();

    private final int headerBackgroundExtraDp = 4;

    /**
     * The three fade distances are placeholders. The constructor overwrites them with dp2px of
     * 100, 30 and 40, so the summary fades over 40dp and not over the 60 written here.
     */
    private float enterMeetingFadeDistance = 100.0f;

    private float titleFadeDistance = 30.0f;

    private float summaryFadeDistance = 60.0f;

    /**
     * Looked up once at construction. Its isTenantIdZero result decides whether the external tag
     * is added and whether hideNavigator does anything.
     */
    IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    /**
     * Maps the vertical scroll of the navigator layout onto header fades and the enter-meeting
     * button transition. It is registered again each time bindScrollListener runs.
     */
    private DetailNavigatorLayout.OnScrollListener scrollListener = new DetailNavigatorLayout.OnScrollListener() {

        @Override
        public void onScrolled(int scrollX, int scrollY, int oldScrollY) {
            // offset is the raw scrollY in pixels. The 1.0f factor leaves it unchanged.
            float offset = scrollY;
            float scaledOffset = offset * 1.0f;
            // Linear fade from 1 to 0 over summaryFadeDistance, clamped to [0,1]. With a 120px
            // distance, scrollY 30 gives 1 - 30/120 = 0.75, and scrollY 150 clamps to 0.
            float summaryAlpha = Math.min(Math.max(1.0f - scaledOffset / CalendarEventDetailView.this.summaryFadeDistance, 0.0f), 1.0f);
            CalendarEventDetailView.this.mHeaderPanel.setSummaryAlpha(summaryAlpha);
            // Time and recurrence-rule text fade over the whole header height (scrollThreshold).
            // They therefore vanish later than the summary.
            float timeAlpha = Math.min(Math.max(1.0f - scaledOffset / CalendarEventDetailView.this.scrollThreshold, 0.0f), 1.0f);
            CalendarEventDetailView.this.mHeaderPanel.setTimeAlpha(timeAlpha);
            float ruleAlpha = Math.min(Math.max(1.0f - scaledOffset / CalendarEventDetailView.this.scrollThreshold, 0.0f), 1.0f);
            CalendarEventDetailView.this.mHeaderPanel.setRuleAlpha(ruleAlpha);
            // The title only starts to appear once the summary is fully gone. It then reaches full
            // opacity over a further titleFadeDistance. With summary 120px and title 90px, scrollY
            // 165 gives (165-120)/90 = 0.5. Any scrollY of 120 or less gives 0.
            float titleAlpha = Math.min(Math.max((offset - CalendarEventDetailView.this.summaryFadeDistance) * 1.0f / CalendarEventDetailView.this.titleFadeDistance, 0.0f), 1.0f);
            CalendarEventDetailView.this.mTitleBarPanel.updateTitleAlpha(titleAlpha);
            // enterScale runs from 1 at scrollY 0 down to 0 at enterMeetingFadeDistance. enterAlpha eases out
            // cubically and reaches 0 when enterScale is 0.65. With a 200px distance, scrollY 35 gives enterScale
            // 0.825 and enterAlpha 1 - (0.175 / 0.35)^3 = 0.875.
            float enterScale = 1.0f - offset / CalendarEventDetailView.this.enterMeetingFadeDistance;
            float enterAlpha = 1.0f - (float) Math.pow(1.0f - enterScale, 3.0d) / (float) Math.pow(0.35000002f, 3.0d);
            // Outside (0.65, 1] both values are forced to 0. That covers scrolling 35% or more of
            // the fade distance, and a negative scrollY that pushes enterScale above 1.
            if (0.65f >= enterScale || enterScale > 1.0d) {
                enterScale = 0.0f;
                enterAlpha = 0.0f;
            }
            // The button's top is enterMeetingTopMargin - scrollY, so it keeps straddling the
            // header's bottom edge as the page scrolls.
            CalendarEventDetailView.this.mEnterMeeting.applyTransition(enterAlpha, enterScale, CalendarEventDetailView.this.enterMeetingTopMargin - scrollY);
        }

        @Override
        public void onScrollStopped() {
        }
    };

    private CalendarEventDetailContract.ViewDependency viewDependency;

    private Context context;

    private EventDetailContentFragment contentFragment;

    /**
     * The fragment is added to R.id.fragment_event_content with commit().
     * FragmentTransaction.commit is asynchronous, so the fragment's views are not created within
     * this constructor.
     */
    public CalendarEventDetailView(CalendarEventDetailContract.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
        this.context = this.viewDependency.getContext();
        this.contentFragment = new EventDetailContentFragment();
        FragmentTransaction beginTransaction = this.viewDependency.getFragmentManager().beginTransaction();
        beginTransaction.add(R.id.fragment_event_content, this.contentFragment);
        beginTransaction.commit();
        // Maps the two fragment callbacks onto delegate methods: a section click goes to
        // onCopyClicked(id) and view-ready goes to onFooterClicked(). There is no null check here,
        // so the delegate must be set before the fragment reports ready.
        this.contentFragment.setMainViewActionListener(new EventDetailContentFragment.OnMainViewActionListener() {

            @Override
            public void onSectionClick(String id) {
                CalendarEventDetailView.this.viewDelegate.onCopyClicked(id);
            }

            @Override
            public void onViewReady() {
                CalendarEventDetailView.this.viewDelegate.onFooterClicked();
            }
        });
        // Density-dependent pixel values replace the field defaults. The fades then cover the same
        // physical distance on every screen.
        this.enterMeetingFadeDistance = UIUtils.dp2px(this.context, 100.0f);
        this.titleFadeDistance = UIUtils.dp2px(this.context, 30.0f);
        this.summaryFadeDistance = UIUtils.dp2px(this.context, 40.0f);
    }

    @Override
    public void attach() {
        // Binding has to come first, because mLoadingView is a bound field used on the next line.
        this.viewDependency.bindView(this);
        // From the loading view's error state, reload calls the delegate's onResume() and close
        // calls onPause().
        this.mLoadingView.setOnLoadingViewClickedListener(new CalendarLoadingView.OnLoadingViewClickedListener() {

            @Override
            public void onReloadClicked() {
                CalendarEventDetailView.this.viewDelegate.onResume();
            }

            @Override
            public void onCloseClicked() {
                CalendarEventDetailView.this.viewDelegate.onPause();
            }
        });
    }

    @Override
    public void setViewDelegate(CalendarEventDetailContract.IEventDetailView.ViewDelegate viewDelegate) {
        this.viewDelegate = viewDelegate;
    }

    @Override
    public void updateEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        // Full header for a joined event: real summary, recurrence rule, and the instance's colour
        // index. Passing true allows the external tag.
        bindHeader(calendarEvent.getSummary(), calendarEventInstance, calendarEvent.getRRule(), calendarEventInstance.getmEventColor().getEventColorIndex());
        setupTitleBarActions(calendarEvent, calendarEventInstance, true);
        // Each call registers a fresh one-shot layout listener, so the measurements are redone
        // after the new header content is laid out.
        observeLayout();
        bindScrollListener();
    }

    @Override
    public void showEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        // Restricted variant: the summary is replaced by the "busy" string, the time rule is
        // empty, and false keeps the external tag out of the title bar.
        bindHeader(UIUtils.getString(this.context, R.string.Calendar_Detail_Busy), calendarEventInstance, "", calendarEventInstance.getmEventColor().getEventColorIndex());
        setupTitleBarActions(calendarEvent, calendarEventInstance, false);
        observeLayout();
        bindScrollListener();
    }

    @Override
    public void hideLoading() {
        // Only tells the fragment to show its content.
        this.contentFragment.showResource();
    }

    @Override
    public void showAttendeeChatter(CalendarEventAttendee calendarEventAttendee, Chatter chatter, int accessLabel) {
        this.contentFragment.updateOrganierOrCreator(calendarEventAttendee, chatter, accessLabel);
    }

    @Override
    public void refreshEventInstance(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        this.contentFragment.setEventDetailData(calendarEvent, calendarEventInstance);
        setupFooter(calendarEvent);
    }

    @Override
    public void showPrivateEventDetail() {
        this.contentFragment.setPrivateEventDetailData();
    }

    /**
     * The message depends on isAttendee: all-guests-join when the user is an attendee,
     * create-and-all-join otherwise. Confirm sends !isAttendee to onSwitchChanged. For example,
     * isAttendee true sends false.
     */
    private void showCreateMeetingDialog(final boolean isAttendee) {
        String string = isAttendee ? this.context.getResources().getString(R.string.Calendar_Meeting_AllGuestJoinMeetingAlert)
                : this.context.getResources().getString(R.string.Calendar_Meeting_CreateMeetingAndAllGuestJoinAlert);
        // The dialog's own message argument is empty. The visible message is added by
        // addDialogMessage as a styled TextView.
        addDialogMessage(DialogUtils.generateWhiteNormalDialog(this.context, this.context.getResources().getString(R.string.Calendar_Meeting_CreateMeetingAlert), "", this.context.getResources().getString(R.string.Calendar_Common_Confirm), this.context.getResources().getString(R.string.Calendar_Common_Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onSwitchChanged(!isAttendee);
                }
            }
        }, null).setButtonStyle(1), string);
    }

    /**
     * Confirm calls onMoreClicked() on the delegate. The dialog title is shrunk to 14 and greyed
     * to match the body text added below it.
     */
    private void showEnterMeetingDialog() {
        addDialogMessage(DialogUtils.generateWhiteNormalDialog(this.context, this.context.getResources().getString(R.string.Calendar_Meeting_EnterMeetingAlert), "", this.context.getResources().getString(R.string.Calendar_Common_Confirm), this.context.getResources().getString(R.string.Calendar_Common_Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onMoreClicked();
                }
            }
        }, null).setButtonStyle(1).setTitleTextSize(14).setTitleTextColor(ResUtil.getColor(R.color.lkui_grey_6)), this.context.getString(R.string.Calendar_Meeting_EnterGroupAndJoinEventAlert));
    }

    /**
     * Adds a centered grey message to the dialog's content area. The container is made VISIBLE and
     * its padding cleared, and the text gets 20dp side margins and wrap_content size.
     */
    private void addDialogMessage(CommonDialog commonDialog, String message) {
        ViewGroup container = commonDialog.getContentContainer();
        container.setVisibility(View.VISIBLE);
        container.setPadding(0, 0, 0, 0);
        TextView textView = new TextView(this.context);
        textView.setText(message);
        textView.setTextColor(this.context.getResources().getColor(R.color.lkui_grey_6));
        textView.setTextSize(14.0f);
        // Adds 3.5dp of extra spacing between lines, with the spacing multiplier left at 1.
        textView.setLineSpacing(UIHelper.dp2px(3.5f), 1.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UIHelper.dp2px(20.0f), 0, UIHelper.dp2px(20.0f), 0);
        layoutParams.gravity = 17;
        container.addView(textView, layoutParams);
    }

    @Override
    public void setEnterMeetingVisible(boolean visible) {
        // Showing the button also adds bottom padding to the header and top padding to the
        // fragment to make room for it. Hiding does not remove that padding or the click listener.
        if (visible) {
            this.mEnterMeeting.show();
            showMeetingPadding();
            this.mEnterMeeting.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Log.i(CalendarEventDetailView.this.tag, LogMessageUtil.formatAction("group"));
                    // A tap logs the "group" action and calls onNavigatorClicked().
                    CalendarEventDetailView.this.viewDelegate.onNavigatorClicked();
                }
            });
        } else {
            this.mEnterMeeting.hide();
        }
    }

    /**
     * Does nothing if either argument is null. The external tag needs a cross-tenant event, a
     * non-zero tenant id and the caller's permission. The event source then picks one action set:
     * GOOGLE, ANDROID, or every other source through setupEditableActions.
     */
    private void setupTitleBarActions(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, boolean showExternalTag) {
        if (calendarEventInstance != null && calendarEvent != null) {
            if (calendarEvent.isCrossTenant() && !this.accountManager.isTenantIdZero() && showExternalTag) {
                addExternalTag();
            }
            if (calendarEvent.getSource() == CalendarEvent.Source.GOOGLE) {
                setupGoogleEventActions(calendarEvent);
            } else if (calendarEvent.getSource() == CalendarEvent.Source.ANDROID) {
                setupLocalEventActions(calendarEventInstance);
            } else {
                setupEditableActions(calendarEvent, calendarEventInstance);
            }
        }
    }

    /**
     * The Google icon is always added as a non-clickable plain action. The secondary action is
     * added only when isDeletable holds, and its debounced tap calls onRefresh().
     */
    private void setupGoogleEventActions(CalendarEvent calendarEvent) {
        this.mTitleBarPanel.addPlainAction(UIUtils.getDrawable(this.context, R.drawable.icon_google_event));
        if (isDeletable(calendarEvent)) {
            this.mTitleBarPanel.addSecondaryAction(UIUtils.getDrawable(this.context, R.drawable.icon_delete_google_event), new DebouncingClickListener() {

                @Override
                public void onDebouncedClick(View view) {
                    if (CalendarEventDetailView.this.viewDelegate != null) {
                        CalendarEventDetailView.this.viewDelegate.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * True only for Deletable.ALL or Deletable.SELF. A null event, or any other value, gives
     * false.
     */
    private boolean isDeletable(CalendarEvent calendarEvent) {
        if (calendarEvent == null || (calendarEvent.getIsDeletable() != CalendarEvent.Deletable.ALL && calendarEvent.getIsDeletable() != CalendarEvent.Deletable.SELF)) {
            return false;
        }
        return true;
    }

    /**
     * Nothing is added for an instance that CalendarInstanceHelper reports as not editable.
     * Otherwise the share action is added when the event is SHARABLE, and the edit action is
     * always added.
     */
    private void setupEditableActions(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        if (!CalendarInstanceHelper.isEditable(calendarEventInstance)) {
            return;
        }
        if (calendarEvent.getSharability() == CalendarEvent.Sharability.SHARABLE) {
            addShareAction(calendarEvent);
        }
        addEditAction();
    }

    private void addEditAction() {
        // The debounced tap logs "edit" and calls onJoinMeetingClicked with the context.
        this.mTitleBarPanel.addAction(UIUtils.getDrawable(this.context, R.drawable.icon_edit_event), new DebouncingClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                Log.i(CalendarEventDetailView.this.tag, LogMessageUtil.formatAction("edit"));
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onJoinMeetingClicked(CalendarEventDetailView.this.context);
                }
            }
        });
    }

    private void addExternalTag() {
        // Renders the localized External string into a drawable using three dp sizes. It goes into
        // the title bar's back-action slot.
        Drawable drawable = ViewUtil.createTextBitmapDrawable(this.context, ResUtil.getString(R.string.Calendar_Detail_External), UIUtils.dp2px(this.context, 10.0f), UiUtils.dp2px(this.context, 30.0f), UiUtils.dp2px(this.context, 16.0f));
        this.mTitleBarPanel.addBackAction(drawable);
    }

    private void addShareAction(CalendarEvent calendarEvent) {
        // Share is skipped when the tenant id is zero. This check reads the account manager again
        // instead of using the field.
        if (LarkModuleManager.getModule(ILoginModule.class).getAccountManager().isTenantIdZero()) {
            return;
        }
        // The debounced tap logs "share_icon" and calls onCalendarClicked with the context.
        this.mTitleBarPanel.addTertiaryAction(UIUtils.getDrawable(this.context, R.drawable.icon_share_event), new DebouncingClickListener() {

            @Override
            public void onDebouncedClick(View view) {
                Log.i(CalendarEventDetailView.this.tag, LogMessageUtil.formatAction("share_icon"));
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onCalendarClicked(CalendarEventDetailView.this.context);
                }
            }
        });
    }

    /**
     * colorIndex is parsed as a decimal int and used as a row index into both colour tables, so
     * "3" picks row 3 of HEADER_COLORS and of ENTER_MEETING_COLORS. A non-numeric string throws
     * NumberFormatException, and an index past the table size throws
     * ArrayIndexOutOfBoundsException.
     */
    private void bindHeader(String summary, CalendarEventInstance calendarEventInstance, String timeRule, String colorIndex) {
        int parseInt = Integer.parseInt(colorIndex);
        this.mHeaderPanel.setSummary(summary);
        int[] headerColors = EventDetailColorMapConfig.HEADER_COLORS[parseInt];
        this.mHeaderPanelBackground.setRectColor(headerColors);
        this.mHeaderPanel.setTime(calendarEventInstance);
        this.mHeaderPanel.setTimeRule(timeRule);
        this.mTitleBarPanel.setTitle(summary);
        this.mEnterMeeting.setEnterMeetingColor(EventDetailColorMapConfig.ENTER_MEETING_COLORS[parseInt]);
    }

    /**
     * Centres the button vertically on the header's bottom edge: header height + title bar height
     * - half the button height. With 300, 56 and 80px, that gives 316. It relies on measured
     * sizes, so it is only called from the layout listener.
     */
    private void layoutEnterMeeting() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mEnterMeeting.getLayoutParams();
        this.enterMeetingTopMargin = this.mHeaderPanel.getMeasuredHeight() + this.mTitleBarPanel.getMeasuredHeight() - this.mEnterMeeting.getMeasuredHeight() / 2;
        layoutParams.topMargin = this.enterMeetingTopMargin;
        this.mEnterMeeting.setLayoutParams(layoutParams);
    }

    private void showMeetingPadding() {
        // Header bottom padding and fragment top padding together leave space for the button that
        // overlaps both.
        this.mHeaderPanel.showBottomPadding();
        this.contentFragment.showMeetingTopPadding();
    }

    private void layoutHeaderBackground() {
        // The background covers the header and title bar plus 4dp, so it reaches a little below
        // the header. At 3x density, 300 + 56 + 12 gives 368px.
        int extra = UIUtils.dp2px(this.context, 4.0f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mHeaderPanelBackground.getLayoutParams();
        layoutParams.height = this.mHeaderPanel.getMeasuredHeight() + this.mTitleBarPanel.getMeasuredHeight() + extra;
        this.mHeaderPanelBackground.setLayoutParams(layoutParams);
    }

    private void bindScrollListener() {
        // The same listener instance is set each time, so repeated calls do not stack listeners.
        this.mMeetingNavigatorLayout.setOnScrollListener(this.scrollListener);
    }

    private void observeLayout() {
        this.mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each observeLayout call measures exactly
                // once. The steps that follow read measured heights, which are only valid after
                // layout.
                CalendarEventDetailView.this.mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                CalendarEventDetailView.this.mTitleBarPanel.refreshTitle();
                // The threshold must be set before any scrolling. The time and rule fades and the
                // navigator layout both use it.
                CalendarEventDetailView.this.updateScrollThreshold();
                CalendarEventDetailView.this.layoutEnterMeeting();
                CalendarEventDetailView.this.layoutHeaderBackground();
            }
        });
    }

    private void updateScrollThreshold() {
        // Header height is the single value shared by the navigator layout's threshold and this
        // class's fades.
        this.scrollThreshold = getHeaderHeight();
        this.mMeetingNavigatorLayout.updateScrollThreshold(this.scrollThreshold);
    }

    private int getHeaderHeight() {
        return this.mHeaderPanel.getMeasuredHeight();
    }

    @Override
    public void showCalendar(Calendar calendar) {
        // The calendar info is shown by the fragment only.
        this.contentFragment.showCalendarDetail(calendar);
    }

    /**
     * Falls back to the default failure text when errorMessage is null or empty. The toast uses LENGTH_LONG
     * (1), and the delegate is notified afterwards.
     */
    @Override
    public void showErrorMessage(String errorMessage) {
        String message = TextUtils.isEmpty(errorMessage) ? this.context.getString(R.string.Calendar_Toast_FailToGetEvent) : errorMessage;
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
        this.viewDelegate.onReminderClicked();
    }

    /**
     * Instead of closing anything, this shows the loading view in its error state with the
     * failed-to-load text. Its reload and close buttons lead to the delegate calls wired in
     * attach().
     */
    @Override
    public void finishView() {
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mLoadingView.showError();
        this.mLoadingView.setErrorText(this.context.getResources().getString(R.string.Calendar_Common_FailedtoLoad1));
    }

    @Override
    public void showToast(int stringRes) {
        // Resolves the resource id to a string and shows it through UIToast.
        UIToast.showToast(this.context, this.context.getResources().getString(stringRes));
    }

    @Override
    public void hideNavigator() {
        // Only acts when the tenant id is non-zero. In that case it adds the external tag and
        // removes the enter-meeting button from layout. With a zero tenant id the method has no
        // effect.
        if (!this.accountManager.isTenantIdZero()) {
            addExternalTag();
            this.mEnterMeeting.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEvent(CalendarEvent calendarEvent) {
        // Only the footer is refreshed. The header is left unchanged.
        setupFooter(calendarEvent);
    }

    @Override
    public RequestLoadingDialog getLoadingDialog() {
        // A new dialog is created on every call and returned to the caller, starting in the
        // replying state. The context must be an Activity, or the cast throws ClassCastException.
        RequestLoadingDialog requestLoadingDialog = new RequestLoadingDialog((Activity) this.viewDependency.getContext());
        requestLoadingDialog.showReplying();
        return requestLoadingDialog;
    }

    @Override
    public void setDialogCancelable(RequestLoadingDialog requestLoadingDialog, boolean success) {
        // Shows the success or failure result on the given dialog. A null dialog is ignored.
        if (requestLoadingDialog != null) {
            requestLoadingDialog.showResult(success);
        }
    }

    @Override
    public void setEditable(final boolean hasFutureOption) {
        // The selection lives in a one-element array because the anonymous listeners can only
        // capture effectively final locals. It starts at 0, which maps to THIS_EVENT.
        final int[] selected = {0};
        String[] items = getSpanItems(hasFutureOption);
        new AlertDialog.Builder(this.context).setTitle(this.context.getResources().getString(R.string.Calendar_Alert_Tips)).setSingleChoiceItems(items, selected[0], new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selected[0] = i;
            }
        }).setPositiveButton(this.context.getResources().getString(R.string.Calendar_Common_Confirm), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The selected row index is turned into a span with the same hasFutureOption flag
                // that built the list, so the row labels and the spans stay aligned.
                CalendarEvent.Span span = CalendarEventDetailView.this.getSpan(selected[0], hasFutureOption);
                CalendarEventDetailView.this.viewDelegate.onDeleteClicked(span);
            }
        }).setNegativeButton(this.context.getResources().getString(R.string.Calendar_Common_Cancel), null).create().show();
    }

    /**
     * The order of entries here must match getSpan. The "this and following" entry sits at index 1
     * only when hasFutureOption is true.
     */
    private String[] getSpanItems(boolean hasFutureOption) {
        if (hasFutureOption) {
            return new String[]{this.context.getResources().getString(R.string.Calendar_Common_ThisEvent), this.context.getResources().getString(R.string.Calendar_Common_ThisAndFollowingEvent), this.context.getResources().getString(R.string.Calendar_Common_AllEvent)};
        }
        return new String[]{this.context.getResources().getString(R.string.Calendar_Common_ThisEvent), this.context.getResources().getString(R.string.Calendar_Common_AllEvent)};
    }

    /**
     * With hasFutureOption, indexes 0, 1 and 2 map to THIS, FUTURE and ALL. Without it, 0 maps to
     * THIS and any other index to ALL. For example, index 1 gives FUTURE_EVENTS or ALL_EVENTS
     * depending on the flag.
     */
    private CalendarEvent.Span getSpan(int index, boolean hasFutureOption) {
        if (hasFutureOption) {
            if (index == 0) {
                return CalendarEvent.Span.THIS_EVENT;
            }
            if (index == 1) {
                return CalendarEvent.Span.FUTURE_EVENTS;
            }
            return CalendarEvent.Span.ALL_EVENTS;
        } else if (index == 0) {
            return CalendarEvent.Span.THIS_EVENT;
        } else {
            return CalendarEvent.Span.ALL_EVENTS;
        }
    }

    @Override
    public void showNavigator() {
        // Confirm dialog using the delete-event message. Confirm calls onEditClicked with
        // NONE_SPAN, and cancel has no listener.
        DialogUtils.generateWhiteNormalDialog(this.context, this.context.getResources().getString(R.string.Calendar_Alert_Tips), this.context.getString(R.string.Calendar_Common_DeleteEventAlert), this.context.getResources().getString(R.string.Calendar_Common_Confirm), this.context.getResources().getString(R.string.Calendar_Common_Cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                CalendarEventDetailView.this.viewDelegate.onEditClicked(CalendarEvent.Span.NONE_SPAN);
            }
        }, null).setButtonStyle(1).setTitleTextSize(14).setTitleTextColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public RequestLoadingDialog createLoadingDialog(int type) {
        // A new dialog each call, built from the context field instead of the dependency's
        // context. Its text comes from RequestDialogUtil for the given request type.
        RequestLoadingDialog requestLoadingDialog = new RequestLoadingDialog((Activity) this.context);
        requestLoadingDialog.showReplyingText(RequestDialogUtil.getLoadingText(type));
        return requestLoadingDialog;
    }

    @Override
    public void setDialogProgress(RequestLoadingDialog requestLoadingDialog, int type) {
        if (requestLoadingDialog != null) {
            // The success tip is chosen by request type. A null dialog is ignored.
            requestLoadingDialog.showSuccess(RequestDialogUtil.getSuccessTip(type));
        }
    }

    @Override
    public void setDialogProgressRange(RequestLoadingDialog requestLoadingDialog, int type, int errorCode) {
        if (requestLoadingDialog != null) {
            // The failure tip depends on both the request type and the error code.
            requestLoadingDialog.showFailure(RequestDialogUtil.getFailureTip(type, errorCode));
        }
    }

    @Override
    public void showAttendee(CalendarEventAttendee calendarEventAttendee) {
        // The attendee is shown by the fragment as the creator detail.
        this.contentFragment.showEventCreatorDetail(calendarEventAttendee);
    }

    /**
     * Header for an event the user has not joined. eventKey is passed to the delegate when the join
     * footer is tapped.
     */
    @Override
    public void showEventInstanceWithTitle(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance, String eventKey) {
        bindNotJoinedHeader(calendarEvent, calendarEventInstance);
        if (calendarEvent.isCrossTenant() && !this.accountManager.isTenantIdZero()) {
            addExternalTag();
        }
        this.contentFragment.showEventDetailForNotJoin(calendarEvent, calendarEventInstance);
        showJoinFooter(eventKey);
    }

    /**
     * Like bindHeader, but the colour index comes from the event's own colour instead of the
     * instance's. It sets no enter-meeting colour, and it registers the layout and scroll
     * listeners itself. The same parse and index rules apply.
     */
    private void bindNotJoinedHeader(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        String summary = calendarEvent.getSummary();
        this.mHeaderPanel.setSummary(summary);
        String rRule = calendarEvent.getRRule();
        this.mHeaderPanel.setTimeRule(rRule);
        this.mHeaderPanel.setTime(calendarEventInstance);
        calendarEvent.getCalColor().getEventCardColor();
        int parseInt = Integer.parseInt(calendarEvent.getEventColor().getEventColorIndex());
        int[] headerColors = EventDetailColorMapConfig.HEADER_COLORS[parseInt];
        this.mHeaderPanelBackground.setRectColor(headerColors);
        this.mTitleBarPanel.setTitle(summary);
        observeLayout();
        bindScrollListener();
    }

    /**
     * These two only toggle the loading view: VISIBLE with spinner, or GONE.
     */
    @Override
    public void showFooter() {
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mLoadingView.showLoading();
    }

    @Override
    public void hideFooter() {
        // Hides the loading view entirely, taking it out of layout.
        this.mLoadingView.setVisibility(View.GONE);
        this.mLoadingView.hideLoading();
    }

    @Override
    public void bindEventHeader(CalendarEvent calendarEvent, CalendarEventInstance calendarEventInstance) {
        // The local (device) event detail is rendered by the fragment only.
        this.contentFragment.showLocalEventDetail(calendarEvent, calendarEventInstance);
    }

    @Override
    public void showCalendarDetail(Calendar calendar) {
        this.contentFragment.showLocalCalendarDetail(calendar);
    }

    @Override
    public void showHeader() {
        // Opens the entering dialog and keeps a reference to it. A second call replaces the
        // reference without finishing the earlier dialog.
        this.enterLoadingDialog = new RequestLoadingDialog((Activity) this.context);
        this.enterLoadingDialog.showReplyingText(R.string.Calendar_Toast_Entering);
    }

    @Override
    public void hideHeader() {
        // Ends the pending dialog with the meeting-create-limit message and clears it.
        if (this.enterLoadingDialog != null) {
            this.enterLoadingDialog.showFailure(R.string.Calendar_Meeting_MeetingCreateLimitTip);
            this.enterLoadingDialog = null;
        }
    }

    @Override
    public void refreshAttendees() {
        // Ends the pending dialog with the upgrade message and clears it.
        if (this.enterLoadingDialog != null) {
            this.enterLoadingDialog.showFailure(R.string.Calendar_Common_UpgradeTip);
            this.enterLoadingDialog = null;
        }
    }

    @Override
    public void setSaveEnabled(boolean success) {
        // On success the dialog is dismissed, otherwise it shows the retry message. Either way the
        // reference is cleared.
        if (this.enterLoadingDialog != null) {
            if (success) {
                this.enterLoadingDialog.dismiss();
            } else {
                this.enterLoadingDialog.showFailure(R.string.Calendar_Toast_Retry);
            }
            this.enterLoadingDialog = null;
        }
    }

    @Override
    public void refreshMeetingInfo() {
        // Only hides the join footer.
        this.mFooterJoinZone.setVisibility(View.GONE);
    }

    @Override
    public void setFooterState(boolean hasMeeting, boolean isAttendee) {
        // No meeting: the create dialog, with text depending on isAttendee. A meeting the user has
        // not joined: the enter dialog. A meeting the user attends: no dialog.
        if (!hasMeeting) {
            showCreateMeetingDialog(isAttendee);
        } else if (!isAttendee) {
            showEnterMeetingDialog();
        }
    }

    /**
     * The local-event icon is always added. The edit action depends on editability, and local
     * events never get a share action.
     */
    private void setupLocalEventActions(CalendarEventInstance calendarEventInstance) {
        setLocalEventIcon();
        if (CalendarInstanceHelper.isEditable(calendarEventInstance)) {
            addEditAction();
        }
    }

    private void setLocalEventIcon() {
        // The icon is placed through the title bar's close-action slot.
        this.mTitleBarPanel.addCloseAction(UIUtils.getDrawable(this.context, R.drawable.icon_local_event));
    }

    private void showJoinFooter(final String eventKey) {
        this.mFooterJoinZone.setVisibility(View.VISIBLE);
        // A tap calls onUrlClicked with the eventKey captured when the footer was shown.
        this.mFooterJoinZone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CalendarEventDetailView.this.viewDelegate.onUrlClicked(eventKey);
            }
        });
    }

    private void setupFooter(final CalendarEvent calendarEvent) {
        // The footer is shown only when the current user is an attendee, and it is preset to the
        // user's current reply status. Otherwise it is hidden.
        if (EventDetailHelper.isCurrentUserAttendee(calendarEvent)) {
            this.mFooterZone.setVisibility(View.VISIBLE);
            this.mFooterZone.setStatus(calendarEvent.getSelfAttendeeStatus());
            this.mFooterZone.setActionListener(new FooterSelectView.OnActionClickListener() {

                @Override
                public void onStatusSelected(CalendarEventAttendee.Status status) {
                    // A non-recurring event (empty RRule and originalTime 0) replies at once with
                    // NONE_SPAN. Either a recurrence rule or a non-zero originalTime routes the
                    // choice through the span menu instead.
                    if (TextUtils.isEmpty(calendarEvent.getRRule()) && calendarEvent.getOriginalTime() == 0L) {
                        if (CalendarEventDetailView.this.viewDelegate != null) {
                            CalendarEventDetailView.this.logReply(status, CalendarEvent.Span.NONE_SPAN);
                            CalendarEventDetailView.this.viewDelegate.onReplyClicked(status, CalendarEvent.Span.NONE_SPAN);
                        }
                    } else {
                        CalendarEventDetailView.this.showSpanMenu(status);
                    }
                }
            });
            return;
        }
        this.mFooterZone.setVisibility(View.GONE);
    }

    /**
     * The menu offers only THIS_EVENT and ALL_EVENTS, never FUTURE_EVENTS. It is shown at the
     * bottom before its listener is attached.
     */
    private void showSpanMenu(final CalendarEventAttendee.Status status) {
        this.spanMenu = new DetailSpanMenu(this.context, R.style.Dialog_Transparent);
        List<CalendarEvent.Span> spans = new ArrayList<>();
        spans.add(CalendarEvent.Span.THIS_EVENT);
        spans.add(CalendarEvent.Span.ALL_EVENTS);
        this.spanMenu.setData(status, spans);
        MenuUtils.showAtBottom(this.context, this.spanMenu);
        this.spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {

            @Override
            public void onCancel() {
                // Cancel tells the delegate through onBackClicked, then dismisses the menu.
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onBackClicked();
                }
                CalendarEventDetailView.this.spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span span) {
                // The reply is logged before the delegate call, and the menu is dismissed
                // afterwards even when the delegate is null.
                CalendarEventDetailView.this.logReply(status, span);
                if (CalendarEventDetailView.this.viewDelegate != null) {
                    CalendarEventDetailView.this.viewDelegate.onReplyClicked(status, span);
                }
                CalendarEventDetailView.this.spanMenu.dismiss();
            }
        });
    }

    private void logReply(CalendarEventAttendee.Status status, CalendarEvent.Span span) {
        // Maps each status and span pair to an action name, for example ACCEPT with ALL_EVENTS
        // gives "acceptAll". Any other span, such as FUTURE_EVENTS, is logged as an exception
        // message for that status.
        switch (status) {
            case ACCEPT:
                if (span == CalendarEvent.Span.ALL_EVENTS) {
                    Log.i(this.tag, LogMessageUtil.formatAction("acceptAll"));
                    break;
                }
                if (span == CalendarEvent.Span.THIS_EVENT) {
                    Log.i(this.tag, LogMessageUtil.formatAction("acceptThis"));
                    break;
                }
                if (span == CalendarEvent.Span.NONE_SPAN) {
                    Log.i(this.tag, LogMessageUtil.formatAction("accept"));
                    break;
                }
                Log.i(this.tag, LogMessageUtil.formatMessage("reply accept span exception = " + span));
                break;
            case DECLINE:
                if (span == CalendarEvent.Span.ALL_EVENTS) {
                    Log.i(this.tag, LogMessageUtil.formatAction("refuseAll"));
                    break;
                }
                if (span == CalendarEvent.Span.THIS_EVENT) {
                    Log.i(this.tag, LogMessageUtil.formatAction("refuseThis"));
                    break;
                }
                if (span == CalendarEvent.Span.NONE_SPAN) {
                    Log.i(this.tag, LogMessageUtil.formatAction("refuse"));
                    break;
                }
                Log.i(this.tag, LogMessageUtil.formatMessage("reply refuse span exception = " + span));
                break;
            case TENTATIVE:
                if (span == CalendarEvent.Span.ALL_EVENTS) {
                    Log.i(this.tag, LogMessageUtil.formatAction("udmAll"));
                    break;
                }
                if (span == CalendarEvent.Span.THIS_EVENT) {
                    Log.i(this.tag, LogMessageUtil.formatAction("udmThis"));
                    break;
                }
                if (span == CalendarEvent.Span.NONE_SPAN) {
                    Log.i(this.tag, LogMessageUtil.formatAction("udm"));
                    break;
                }
                Log.i(this.tag, LogMessageUtil.formatMessage("reply udm span exception = " + span));
                break;
            default:
                // Statuses other than ACCEPT, DECLINE and TENTATIVE are logged as a status
                // exception message.
                Log.i(this.tag, LogMessageUtil.formatMessage("reply status exception = " + status));
                break;
        }
    }

    /**
     * Nothing is released here. The fragment and listeners are left in place.
     */
    @Override
    public void release() {
    }
}
