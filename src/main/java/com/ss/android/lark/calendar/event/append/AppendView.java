/*
 * Drives the view side of an event create-or-edit screen. User actions from the detail view, the
 * two title bars and a set of dialogs and bottom menus are forwarded to a ViewDelegate, and data
 * pushed in by the presenter is handed to the detail view. Sub-pages open in a fragment container,
 * which either plays a choose-time animation with a fake title bar or slides up from the bottom.
 * Animation listeners toggle the visibility and clickability of the main content and the
 * container. The delegate must be set before any user action or animation runs, and init must run
 * after the annotated views are bound.
 */
package com.ss.android.lark.calendar.event.append;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ss.android.lark.calendar.event.append.choosecalendar.EventCalendarViewData;
import com.ss.android.lark.calendar.event.append.choosetime.EventTimeViewData;
import com.ss.android.lark.calendar.event.append.description.EventDescriptionViewData;
import com.ss.android.lark.calendar.event.append.editattendee.EventAttendeeViewData;
import com.ss.android.lark.calendar.event.append.location.EventLocationViewData;
import com.ss.android.lark.calendar.event.append.meetingroom.EventMeetingRoomViewData;
import com.ss.android.lark.calendar.event.append.reminder.EventReminderViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatEndViewData;
import com.ss.android.lark.calendar.event.append.repeat.EventRepeatViewData;
import com.ss.android.lark.calendar.event.append.widget.ControlChildViewClickableLayout;
import com.ss.android.lark.calendar.event.append.widget.NotifyAttendeeDialog;
import com.ss.android.lark.calendar.event.detail.widget.DetailSpanMenu;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.service.entity.CalendarEvent;
import com.ss.android.lark.calendar.service.entity.EventOperationType;
import com.ss.android.lark.calendar.service.entity.NotificationBoxType;
import com.ss.android.lark.calendar.utils.IgnoreFastActionWrapper;
import com.ss.android.lark.calendar.utils.LogMessageUtil;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingTextAction;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.statistics.calendar.CalendarHitPoint;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.lark.widget.menu.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no event data of its own. Its only state is the delegate, the dependency, the save actions
 * currently on the title bar and the loaded animations. Nearly every contract method either
 * forwards to the detail view or builds a dialog or menu whose choice is reported back to the
 * delegate.
 */
public class AppendView implements IAppendContract.IEventAppendView {

    /**
     * Collaborator passed in at construction. init calls attachView once, and getTimeTypeface
     * supplies the font for the time rows. initDependency runs again on every feature add and
     * every feature click.
     */
    public interface ViewDependency {
        void initDependency();
        void attachView(IAppendContract.IEventAppendView appendView);
        Typeface getTimeTypeface();
    }

    /**
     * This and the following annotated fields are filled by ButterKnife view binding, so they stay
     * null until binding has run; init and every method that touches them depend on that.
     */
    @BindView(R2.id.event_content_container)
    ControlChildViewClickableLayout mEventContentContainer;
    @BindView(R2.id.event_fragment_container)
    FrameLayout mFragmentContainer;
    @BindView(R2.id.commonTitleBar)
    CommonTitleBar mTitleBar;
    @BindView(R2.id.fake_title_bar)
    CommonTitleBar mFakeTitleBar;
    @BindView(R2.id.detail_view)
    AppendEventDetailView mDetailView;

    /**
     * Used for resources, dialogs, toasts and animation loading; it is the same context given to
     * the constructor.
     */
    private Context context;
    private ViewDependency dependency;

    /**
     * Tag for every Log.i call in this class; its value is the simple class name, "AppendView".
     */
    private final String logTag = AppendView.class.getSimpleName();
    /**
     * Both choose-time animations are loaded in initAnimations and stay null before init. Starting
     * either one before then would pass null to startAnimation.
     */
    private Animation showChooseTimeAnim;
    private Animation dismissChooseTimeAnim;

    /**
     * These four animations are also loaded in initAnimations. Only the two fragment animations
     * get listeners; the two main-content animations only move the content alongside them.
     */
    private Animation slideInFromBottomAnim;
    private Animation slideOutToBottomAnim;
    private Animation mainSlideInAnim;
    private Animation mainSlideOutAnim;

    /**
     * Set through setViewDelegate and dereferenced by almost every callback with no null check.
     * The two exceptions are the end handlers of the dismiss and slide-out animations, which check
     * it before calling onBackClick.
     */
    private IAppendContract.IEventAppendView.ViewDelegate viewDelegate;

    /**
     * Grey-labelled save button whose click does nothing. showTimePicker swaps it in, and
     * showRepeatPicker swaps the blue saveAction back.
     */
    private DebouncingTextAction disabledSaveAction = new DebouncingTextAction(ResUtil.getString(R.string.Calendar_Common_Save), R.color.lkui_grey_5) {
        @Override
        public void onDebouncedClick(View v) {}
    };

    /**
     * Runs the save: first hides the keyboard in the detail view, then calls onSaveClick on the
     * delegate. saveAction reaches it only through invoke() on the wrapper, not by calling the
     * runnable directly.
     */
    private IgnoreFastActionWrapper saveActionWrapper = new IgnoreFastActionWrapper(new Runnable() {
        @Override
        public void run() {
            mDetailView.hideKeyboard();
            viewDelegate.onSaveClick();
        }
    });
    /**
     * Blue save button that is active by default. initTitleBars installs it first, and
     * showRepeatPicker reinstalls it after the disabled variant. A debounced click logs "save" and
     * passes through saveActionWrapper.
     */
    private DebouncingTextAction saveAction = new DebouncingTextAction(ResUtil.getString(R.string.Calendar_Common_Save), R.color.lkui_blue_6) {
        @Override
        public void onDebouncedClick(View v) {
            Log.i(logTag, LogMessageUtil.formatMessage("save"));
            saveActionWrapper.invoke();
        }
    };


    /**
     * Bridge from AppendEventDetailView callbacks to the delegate, registered at the end of init.
     * Integer feature ids are passed through unchanged.
     */
    private AppendEventDetailView.OnItemClicked itemClickListener = new AppendEventDetailView.OnItemClicked() {
        @Override
        public void onFeatureRemoved(int feature) {
            // Every removal is reported to the delegate. Removing feature 7 or 9 also puts the
            // enabled save action back. For example, removing 9 while the grey disabled save is
            // shown swaps in the blue one, while removing 3 leaves the title bar as it is.
            viewDelegate.onCountChanged(feature);
            if (feature == 7 || feature == 9){
                showRepeatPicker();
            }
        }

        @Override
        public void onFeatureAdded(int field) {
            // The dependency is initialised again on every add, before any sub-page is shown.
            dependency.initDependency();
            // The container is made visible for every field, including ids with no case below such
            // as 2, 8 and 12. For those ids no animation starts and the delegate is not called,
            // yet isDirty starts returning true.
            mFragmentContainer.setVisibility(View.VISIBLE);

            // item 1 uses the choose-time animation with the fake title bar, the others slide in from the bottom
            switch (field) {
                case 1:
                    // Order matters here: the delegate records the index before the animation
                    // starts, and onLocationClick runs only after the animation has been started.
                    viewDelegate.onIndexSelected(field);
                    mFragmentContainer
                            .startAnimation(showChooseTimeAnim);
                    viewDelegate.onLocationClick();
                    break;
                case 3:
                    // Cases 3 through 15 are identical: record the index, then slide the container
                    // up from the bottom while the main content slides out.
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 4:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 5:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 6:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 7:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 9:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 10:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 11:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 13:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 14:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
                case 15:
                    viewDelegate.onIndexSelected(field);
                    slideToFragment();
                    break;
            }
        }


        @Override
        public void onMeetingRoomClicked(EventMeetingRoomViewData data) {
            viewDelegate.onMeetingRoomSelected(data);
        }

        @Override
        public void onTimeClicked(EventTimeViewData data) {
            // Only meeting-room and time clicks carry view data; the other detail-view callbacks
            // below forward to the delegate without arguments.
            viewDelegate.onTimeSelected(data);
        }

        @Override
        public void onCloseKeyboard(){
            viewDelegate.onReminderClick();
        }

        @Override
        public boolean canShowFeature(int feature){
            // Every feature is shown except 7, which is shown only while the delegate reports the
            // event as not editable.
            boolean canShow = true;
            if(feature == 7){
                canShow = !viewDelegate.isEditable();
            }
            return canShow;
        }

        @Override
        public void onRepeatClicked(){
            viewDelegate.onDestroyView();
        }

        @Override
        public void onFeatureClicked(int feature) {
            // Initialisation happens for every clicked feature, but only feature 2 is forwarded to
            // the delegate; clicks on other features have no further effect here.
            dependency.initDependency();
            if (feature == 2){
                viewDelegate.onSelectItem(feature);
            }
        }
    };

    /**
     * Only stores its arguments. No view is touched until init, because the bound views do not
     * exist yet.
     */
    public AppendView(Context context, ViewDependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    @Override
    public void init() {
        // The item listener is registered last, after initAnimations has loaded the animations its
        // onFeatureAdded handler starts, so no detail-view callback can reach a null animation.
        dependency.attachView(this);
        initTitleBars();
        initAnimations();
        mDetailView.setTimeTypeface(dependency.getTimeTypeface());
        mDetailView.setOnItemClickedCallBack(itemClickListener);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void finishPage() {
        // Only clears focus from the description field; it neither closes a sub-page nor plays an
        // animation.
        mDetailView.clearDescriptionFocus();
    }


    @Override
    public void closeSubPage(){
        // Reverses slideToFragment. Pages opened through showChooseTimeAnim are closed by
        // showFragment or refreshUi instead.
        slideBackToContent();
    }

    @Override
    public void showCalendar(EventCalendarViewData calendar) {
        mDetailView.setCalendarData(calendar);
    }

    @Override
    public int getEventColor() {
        return mFragmentContainer.getId();
    }

    @Override
    public boolean isDirty(){
        // Reports whether the fragment container is visible. The container is hidden only at the
        // end of the dismiss or slide-out animation, so this stays true while a sub-page is
        // closing and after a feature id with no case above.
        return mFragmentContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void refreshUi() {
        mFragmentContainer
                .startAnimation(dismissChooseTimeAnim);
        // Same motion as showFragment(null). The content starts shifted up by the dp_44
        // dimension and moves back to 0 over 400 ms while the container plays its dismiss
        // animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                0.0f, -context.getResources().getDimension(R.dimen.dp_44), 0.0f);
        translateAnimation.setDuration(400);
        mEventContentContainer.startAnimation(translateAnimation);
    }

    @Override
    public void showTime(EventTimeViewData timeViewData) {
        mDetailView.setTime(timeViewData);
    }

    @Override
    public void showReminder(EventReminderViewData remind) {
        mDetailView.showReminder(remind);
    }

    @Override
    public void showLocation(EventLocationViewData location) {
        mDetailView.showLocation(location);
    }

    @Override
    public void showDescription(EventDescriptionViewData description) {
        mDetailView.showDescription(description);
    }

    @Override
    public void showMeetingRoom(EventMeetingRoomViewData data) {
        mDetailView.showMeetingRoom(data);
    }

    @Override
    public void showRepeatEnd(EventRepeatEndViewData repeatEnd) {
        // A valid end date enables the blue save button; otherwise save is replaced by the grey
        // one that ignores clicks. The repeat-end data is shown in either case.
        if (repeatEnd.isEndDateValidate()) {
            showRepeatPicker();
        } else {
            showTimePicker();
        }
        mDetailView.showRepeatEnd(repeatEnd);
    }

    @Override
    public void showRepeat(EventRepeatViewData repeat) {
        mDetailView.showRepeat(repeat);
    }

    @Override
    public void showAttendees(EventAttendeeViewData attendees) {
        mDetailView.showAttendees(attendees);
    }

    @Override
    public void showAttendeesWithFlag(EventAttendeeViewData attendees, boolean flag){
        mDetailView.showAttendeesDetail(attendees, flag);
    }

    @Override
    public String getHint() {
        // Returns the summary text currently in the detail view.
        return mDetailView.getSummary();
    }

    @Override
    public void showText(String hint) {
        mDetailView.setSummary(hint);
    }

    @Override
    public void showOperationResult(NotificationBoxType type, EventOperationType operationType, CalendarEvent.Span selectedSpan, boolean notifyAttendee) {
        // Any box type other than NO_NOTIFICATION_BOX opens a dialog and defers the outcome. The
        // three arguments are captured by the dialog callbacks: positive calls onDeleteConfirmed
        // and negative calls onEditConfirmed. Cancel only records a hit point and tells the
        // delegate nothing.
        if (type != NotificationBoxType.NO_NOTIFICATION_BOX) {
            new NotifyAttendeeDialog(context, type, new NotifyAttendeeDialog.Delegate() {
                @Override
                public void onPositiveClick() {
                    CalendarHitPoint.notifyDialogPositive();
                    viewDelegate.onDeleteConfirmed(operationType,selectedSpan,notifyAttendee);
                }

                @Override
                public void onNegativeClick() {
                    CalendarHitPoint.notifyDialogNegative();
                    viewDelegate.onEditConfirmed(operationType,selectedSpan,notifyAttendee);
                }

                @Override
                public void onCancel() {
                    CalendarHitPoint.notifyDialogCancel();
                }
            }).show();
        } else {
            // With no notification box, the delegate is told at once through onCreateConfirmed,
            // with no dialog.
            viewDelegate.onCreateConfirmed(operationType,selectedSpan,notifyAttendee);
        }
    }

    @Override
    public void clearInput() {
        // Delete-scope menu with three choices. The local is final so the listener below can
        // dismiss this same instance.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.FUTURE_EVENTS, context.getResources().getString(R.string.Calendar_Detail_DeleteFollowingEvent)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        // The menu is shown before its listener is attached. Both steps happen in the same call,
        // so no selection is handled without the listener.
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                // A null selection returns early and skips the dismiss at the end, so the menu
                // stays open.
                if (selectedSpan == null) {
                    return;
                }

                // Mapping: all events calls onTimeClick, following events calls onCalendarClick,
                // and this event calls onRepeatClick. Each choice is logged first, and the menu is
                // dismissed after any non-null span.
                switch (selectedSpan) {
                    case ALL_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("delAll"));
                        viewDelegate.onTimeClick();
                        break;
                    case FUTURE_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("delFollow"));
                        viewDelegate.onCalendarClick();
                        break;
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("delThis"));
                        viewDelegate.onRepeatClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void showKeyboard() {
        // Delete confirmation dialog. Confirm logs "del" and calls onTextChanged. Cancel has a
        // null listener, so it only closes the dialog. showLocationPicker reports to the same
        // delegate method.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateWhiteNormalDialog(context,
                context.getResources().getString(R.string.Calendar_Alert_Tips),
                context.getString(R.string.Calendar_Common_DeleteEventAlert),
                context.getResources().getString(R.string.Calendar_Common_Confirm),
                context.getResources().getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(logTag, LogMessageUtil.formatMessage("del"));
                        viewDelegate.onTextChanged();
                    }
                },
                null);
        // The same three message-style calls, with gravity 1, size 14 and grey 6, follow every
        // dialog built in this class.
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void showChooseIndex(int maxParticipant) {
        // Single-button notice about the guest limit. maxParticipant is converted to text and
        // substituted for the "max_number" placeholder; for example, 300 becomes "300" in the
        // message.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateSingleButtonDialog(context,
                context.getResources().getString(R.string.Calendar_Alert_Tips),
                UIHelper.mustacheFormat(R.string.Calendar_Toast_MaxGuest, "max_number", Integer.toString(maxParticipant)),
                context.getResources().getString(R.string.Calendar_Common_OkAndroid),
                null,
                null);
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
        // Both flags are cleared, so neither an outside touch nor back closes the notice; only its
        // single button does.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
    }

    @Override
    public void expandPanel() {
        // Update-scope menu with three choices. All events calls onRepeatEndClick, following
        // events calls onMeetingRoomClick, and this event calls onVisibilityClick, each logged as
        // "saveAll", "saveFollow" or "saveThis".
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_UpdateThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.FUTURE_EVENTS, context.getResources().getString(R.string.Calendar_Edit_UpdateFollowingEvent)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Detail_UpdateAllEvent)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                // As in the other menus, a null span neither reports to the delegate nor dismisses
                // the menu.
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveAll"));
                        viewDelegate.onRepeatEndClick();
                        break;
                    case FUTURE_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveFollow"));
                        viewDelegate.onMeetingRoomClick();
                        break;
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveThis"));
                        viewDelegate.onVisibilityClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void collapsePanel() {
        // Forwards to lockSummary on the detail view; nothing else changes.
        mDetailView.lockSummary();
    }

    @Override
    public void setEnabledFlags(boolean repeatOff, boolean video) {
        // Both flags go to updateFeatures on the detail view in the same order.
        mDetailView.updateFeatures(repeatOff, video);
    }

    @Override
    public void showSelectedIndex(int index) {
        mDetailView.hideFeature(index);
    }

    @Override
    public void showTitle(int tipsInt) {
        // tipsInt must be a string resource id; it is resolved through the context and shown as a
        // toast.
        UIToast.showToast(context, context.getResources().getString(tipsInt));
    }

    @Override
    public void showDatePicker() {
        // Unsaved-changes confirmation. Confirm calls onAttendeeClick, and cancel only closes the
        // dialog.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateWhiteNormalDialog(context,
                context.getResources().getString(R.string.Calendar_Alert_Tips),
                context.getString(R.string.Calendar_Edit_UnSaveTip),
                context.getResources().getString(R.string.Calendar_Common_Confirm),
                context.getResources().getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewDelegate.onAttendeeClick();
                    }
                },
                null);
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void showTimePicker() {
        // removeAllActions runs before addAction, so the title bar holds exactly one action: the
        // disabled save after this call, or the enabled save after showRepeatPicker.
        mTitleBar.removeAllActions();
        mTitleBar.addAction(disabledSaveAction);
    }

    @Override
    public void showRepeatPicker(){
        mTitleBar.removeAllActions();
        mTitleBar.addAction(saveAction);
    }

    @Override
    public void showToast(int tipsInt) {
        // Forwards tipsInt to addFeature on the detail view; no toast is shown.
        mDetailView.addFeature(tipsInt);
    }

    @Override
    public void setEventColor(int index) {
        mDetailView.updateCalendarItem(index);
    }

    @Override
    public void showVisibility(CalendarEvent.Visibility visibility){
        mDetailView.setEventVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean res){
        mDetailView.setCalendarEnabled(res);
    }

    @Override
    public void showReminderPicker() {

        // Delete-scope menu with only two choices and no following-events item. All events logs
        // "delInvAll" and calls onKeyboardHidden; this event logs "delInvThis" and calls
        // onKeyboardShown.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                // The switch has no FUTURE_EVENTS case. Any span not listed falls through to the
                // dismiss with no delegate call.
                switch (selectedSpan) {
                    case ALL_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("delInvAll"));
                        viewDelegate.onKeyboardHidden();
                        break;
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("delInvThis"));
                        viewDelegate.onKeyboardShown();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void showCalendarPicker() {
        // Uses the same title and message as showKeyboard, but confirm logs "delInv" and calls
        // onPanelToggle instead.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateWhiteNormalDialog(context,
                context.getResources().getString(R.string.Calendar_Alert_Tips),
                context.getString(R.string.Calendar_Common_DeleteEventAlert),
                context.getResources().getString(R.string.Calendar_Common_Confirm),
                context.getResources().getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(logTag, LogMessageUtil.formatMessage("delInv"));
                        viewDelegate.onPanelToggle();
                    }
                },
                null);
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void setMaxLength(int maxLength) {
        // maxLength goes to showFeature on the detail view; no length limit is applied here.
        mDetailView.showFeature(maxLength);
    }

    @Override
    public void showAttendeePicker() {
        // Asks about deleting the meeting group. The delete button calls onPanelToggle, the same
        // delegate method as in showCalendarPicker, with no log line.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateWhiteNormalDialog(context,
                context.getResources().getString(R.string.Calendar_Meeting_DeleteMeetGroup),
                context.getString(R.string.Calendar_Alert_DeleteAndLeaveGroupAlert),
                context.getResources().getString(R.string.Calendar_Common_Delete),
                context.getResources().getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewDelegate.onPanelToggle();
                    }
                },
                null);
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void showLocationPicker() {
        // Delete-and-dismiss-group confirmation. The delete button calls onTextChanged, the same
        // delegate method as in showKeyboard.
        CommonDialog commonDialog = (CommonDialog) DialogUtils.generateWhiteNormalDialog(context,
                context.getResources().getString(R.string.Calendar_Meeting_DeleteMeetGroup),
                context.getResources().getString(R.string.Calendar_Meeting_DeleteEventAndDismissGroupAlert),
                context.getResources().getString(R.string.Calendar_Common_Delete),
                context.getResources().getString(R.string.Calendar_Common_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        viewDelegate.onTextChanged();
                    }
                },
                null);
        commonDialog.setMessageGravity(1);
        commonDialog.setMessageTextSize(14);
        commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
    }

    @Override
    public void showMeetingRoomPicker() {
        // Menu with three items. The first is built with a null span and an empty string; if a
        // selection reports null, the handler below returns early and leaves the menu open.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(null, "", context.getResources().getString(R.string.Calendar_Alert_DeleteAllAndExitMeeting)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                // All events calls onKeyboardHidden and this event calls onKeyboardShown, matching
                // showReminderPicker but without log lines.
                switch (selectedSpan) {
                    case ALL_EVENTS:
                        viewDelegate.onKeyboardHidden();
                        break;
                    case THIS_EVENT:
                        viewDelegate.onKeyboardShown();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void showDescriptionEditor() {
        // Four-item delete menu. The first item has a null span, and the three scope items map
        // exactly as in clearInput, without the log lines.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(null, "", context.getResources().getString(R.string.Calendar_Meeting_DeleteAllRepeatEvents)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.FUTURE_EVENTS, context.getResources().getString(R.string.Calendar_Detail_DeleteFollowingEvent)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        viewDelegate.onTimeClick();
                        break;
                    case FUTURE_EVENTS:
                        viewDelegate.onCalendarClick();
                        break;
                    case THIS_EVENT:
                        viewDelegate.onRepeatClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void showVisibilityPicker() {
        // Forwards to hideAttendees on the detail view; no picker is opened.
        mDetailView.hideAttendees();
    }

    @Override
    public void setSaveEnabled(final boolean enabled) {
        // enabled is final so the listener can read it when a span is picked later. It decides how
        // the all-events item is built and what choosing it does.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_UpdateThisEventOnly)));
        menuItemList.add(enabled ?
                new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Detail_UpdateAllEvent))
        : new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Detail_UpdateAllEvent), false,true));

        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        // With enabled true, choosing all events logs "saveInvAll" and calls
                        // onPause. With enabled false it calls nothing on the delegate and instead
                        // shows a notice that cannot be closed by back or outside touch.
                        if (enabled) {
                            Log.i(logTag, LogMessageUtil.formatMessage("saveInvAll"));
                            viewDelegate.onPause();
                        } else {
                            CommonDialog commonDialog = (CommonDialog) DialogUtils.generateSingleButtonDialog(context,
                                    context.getResources().getString(R.string.Calendar_Alert_Tips),
                                    context.getString(R.string.Calendar_Meeting_ReserveLimtTIp),
                                    context.getResources().getString(R.string.Lark_Legacy_DialogOk),
                                    null,
                                    null);
                            commonDialog.setMessageGravity(1);
                            commonDialog.setMessageTextSize(14);
                            commonDialog.setMessageColor(ResUtil.getColor(R.color.lkui_grey_6));
                            commonDialog.setCanceledOnTouchOutside(false);
                            commonDialog.setCancelable(false);
                        }
                        break;
                    // This event logs "saveInvThis" and calls onResume, whatever enabled is.
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveInvThis"));
                        viewDelegate.onResume();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void clearFocus() {
        // Two-choice update menu. All events calls onRepeatEndClick and this event calls
        // onVisibilityClick, the same targets as in expandPanel, logged with the "saveExp" prefix.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_UpdateThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Detail_UpdateAllEvent)));

        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveExpAll"));
                        viewDelegate.onRepeatEndClick();
                        break;
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("saveExpThis"));
                        viewDelegate.onVisibilityClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void scrollToTop() {
        // Two-choice delete menu. All events calls onTimeClick and this event calls onRepeatClick,
        // logged with the "delExp" prefix; focus and scrolling are not touched.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        Log.i(logTag, LogMessageUtil.formatMessage("delExpAll"));
                        viewDelegate.onTimeClick();
                        break;
                    case THIS_EVENT:
                        Log.i(logTag, LogMessageUtil.formatMessage("delExpThis"));
                        viewDelegate.onRepeatClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void enableSave() {
        // Same three-item layout as showMeetingRoomPicker, but all events calls onTimeClick and
        // this event calls onRepeatClick, with no log lines.
        final DetailSpanMenu spanMenu = new DetailSpanMenu(context, R.style.Dialog_Transparent);
        List<DetailSpanMenu.MenuItem> menuItemList = new ArrayList<>();

        menuItemList.add(new DetailSpanMenu.MenuItem(null, "", context.getResources().getString(R.string.Calendar_Meeting_DeleteAllRepeatEvents)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.THIS_EVENT, context.getResources().getString(R.string.Calendar_Edit_DeleteThisEventOnly)));
        menuItemList.add(new DetailSpanMenu.MenuItem(CalendarEvent.Span.ALL_EVENTS, context.getResources().getString(R.string.Calendar_Edit_DeleteAllEvents)));
        spanMenu.setMenuItems(menuItemList);
        MenuUtils.showAtBottom(context, spanMenu);
        spanMenu.setActionListener(new DetailSpanMenu.ActionListener() {
            @Override
            public void onCancel() {
                spanMenu.dismiss();
            }

            @Override
            public void onSpanSelected(CalendarEvent.Span selectedSpan) {
                if (selectedSpan == null) {
                    return;
                }

                switch (selectedSpan) {
                    case ALL_EVENTS:
                        viewDelegate.onTimeClick();
                        break;
                    case THIS_EVENT:
                        viewDelegate.onRepeatClick();
                        break;
                }
                spanMenu.dismiss();
            }
        });
    }

    @Override
    public void disableSave() {
        // Each of these one-line methods forwards to a single detail-view call and does nothing
        // else.
        mDetailView.clearDescription();
    }

    @Override
    public void showProgress() {
        mDetailView.resetTimeSelection();
    }

    @Override
    public void hideProgress() {
        mDetailView.resetRepeat();
    }

    @Override
    public void showError() {
        mDetailView.clearLocation();
    }

    @Override
    public void showMeetingRoomWithFlag(EventMeetingRoomViewData data, boolean flag) {
        mDetailView.showMeetingRoomDetail(data, flag);
    }

    @Override
    public void dismissError() {
        mDetailView.hideCalendar();
    }

    /**
     * The main bar's close button hides the keyboard before notifying the delegate. The enabled
     * save action is installed here, so the screen starts with save active. The fake bar is shown
     * only during the choose-time page.
     */
    private void initTitleBars() {
        mTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Log.i(logTag, LogMessageUtil.formatMessage("back"));
                mDetailView.hideKeyboard();
                viewDelegate.onFocusChanged();
            }
        });
        mTitleBar.addAction(saveAction);
        mTitleBar.setDividerVisible(false);

        mFakeTitleBar.setLeftImageResource(R.drawable.ic_svg_titlebar_close);
        // Done on the fake bar reports onCancelClick only. Closing the page is left to whatever
        // the delegate does next.
        mFakeTitleBar.addAction(new DebouncingTextAction(context.getResources().getString(R.string.Calendar_Common_Done), R.color.lkui_blue_6) {
            @Override
            public void onDebouncedClick(View v) {
                viewDelegate.onCancelClick();
            }
        });

        mFakeTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Passing null plays the dismiss animation without writing any time into the
                // detail view.
                showFragment(null);
            }
        });
        mFakeTitleBar.setDividerVisible(false);

    }

    /**
     * Closes the choose-time page. A non-null selectData is cast to EventTimeViewData, so any
     * other BaseViewData subtype throws ClassCastException at the cast. The time is written only
     * after both animations have started.
     */
    public void showFragment(BaseViewData selectData) {
        mFragmentContainer
                .startAnimation(dismissChooseTimeAnim);
        // The content starts shifted up by the dp_44 dimension and moves back to 0 over
        // 400 ms, in step with the container's dismiss animation.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f,
                0.0f, -context.getResources().getDimension(R.dimen.dp_44),
                0.0f);
        translateAnimation.setDuration(400);
        mEventContentContainer.startAnimation(translateAnimation);

        if (selectData != null) {
            mDetailView.setTime((EventTimeViewData) selectData);
        }
    }

    /**
     * Must run before any sub-page opens, since the field animations are null until then. Each
     * listener hides the view that is leaving only in onAnimationEnd, so both views stay on screen
     * while the animation plays.
     */
    private void initAnimations(){
        showChooseTimeAnim = AnimationUtils.loadAnimation(context,
                R.anim.fragment_show_choose_time);
        showChooseTimeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                mFakeTitleBar.setVisibility(View.VISIBLE);
                // Children of the main content stop taking clicks while the choose-time page
                // slides over them, so taps cannot reach rows that are about to be hidden.
                mEventContentContainer.setChildViewClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mEventContentContainer.setVisibility(View.GONE);
                // Clickability is restored while the content is hidden, so it is already clickable
                // when the dismiss animation shows it again.
                mEventContentContainer.setChildViewClickable(true);
            }
        });

        dismissChooseTimeAnim = AnimationUtils.loadAnimation(context,
                R.anim.fragment_dimiss_choose_time);
        dismissChooseTimeAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // onDescriptionClick is called without a null check as soon as the dismiss
                // animation starts, before the content becomes visible again.
                viewDelegate.onDescriptionClick();
                mEventContentContainer.setVisibility(View.VISIBLE);
                mEventContentContainer.setChildViewClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFragmentContainer.setVisibility(View.GONE);
                if (viewDelegate != null) {
                    viewDelegate.onBackClick();
                }
                // The fake bar becomes INVISIBLE rather than GONE, so it keeps its layout space.
                mFakeTitleBar.setVisibility(View.INVISIBLE);
            }
        });

        slideInFromBottomAnim = AnimationUtils.loadAnimation(context, R.anim.fragment_slide_in_from_bottom_slow);
        slideInFromBottomAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mFragmentContainer.setVisibility(View.VISIBLE);
                // Same guard as the choose-time animation, but the fake title bar is left
                // untouched.
                mEventContentContainer.setChildViewClickable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mEventContentContainer.setVisibility(View.GONE);
                mEventContentContainer.setChildViewClickable(true);
            }
        });
        slideOutToBottomAnim = AnimationUtils.loadAnimation(context, R.anim.fragment_slide_out_to_bottom);
        slideOutToBottomAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The content is made visible and clickable at the start, so it appears underneath
                // as the container slides down.
                mEventContentContainer.setVisibility(View.VISIBLE);
                mEventContentContainer.setChildViewClickable(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container is hidden and the delegate gets onBackClick only after the
                // slide-out ends, which is when isDirty turns false.
                mFragmentContainer.setVisibility(View.GONE);
                if (viewDelegate != null) {
                    viewDelegate.onBackClick();
                }
            }
        });
        // These two content animations have no listeners; visibility changes are left to the
        // paired container animations.
        mainSlideOutAnim = AnimationUtils
                .loadAnimation(context, R.anim.main_content_slide_out_slow);
        mainSlideInAnim = AnimationUtils
                .loadAnimation(context, R.anim.fragment_main_slide_in_slow);
    }

    private void slideToFragment(){
        // The container is made visible before its animation starts. The content is hidden only
        // when slideInFromBottomAnim ends.
        mFragmentContainer.setVisibility(View.VISIBLE);
        mFragmentContainer
                .startAnimation(slideInFromBottomAnim);
        mEventContentContainer.startAnimation(mainSlideOutAnim);
    }

    private void slideBackToContent(){
        // The content must be visible before mainSlideInAnim starts, or its slide-in would not be
        // seen. The container stays visible until slideOutToBottomAnim ends.
        mEventContentContainer.setVisibility(View.VISIBLE);
        mFragmentContainer.startAnimation(slideOutToBottomAnim);
        mEventContentContainer.startAnimation(mainSlideInAnim);
    }

    @Override
    public void setViewDelegate(ViewDelegate viewDelegate) {
        // Replaces any earlier delegate. Every forwarding path above reads this field when it
        // fires, so a later call redirects them all.
        this.viewDelegate = viewDelegate;
    }
}
