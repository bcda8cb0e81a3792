/*
 * Renders the attendee list for editing and turns user actions into calls on the presenter's
 * delegate and the fragment's dependency. showAttendees must run after onViewCreated has bound the
 * widgets; it rebuilds the adapter from the shared EventAttendeeViewData and wires group
 * expansion, group breakup and detail clicks. The adapter's list is the working copy: breakup
 * edits it in place, the counter refreshes whenever it changes, and Done copies it back into the
 * view data before confirming. Cancel, from the back icon or a back press, reports to the
 * dependency without touching the view data.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.calendar.event.append.BaseFragmentView;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.impl.R2;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.utils.EventAttendeeHelper;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingOnItemClickListener;
import com.ss.android.lark.calendar.utils.debounce.DebouncingTextAction;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DeviceUtils;

import java.util.List;

/**
 * 参与人编辑页面的View接口实现.
 */

public class EditAttendeeView extends BaseFragmentView implements IEditAttendeeContract.IView {

    private EventAttendeeAdapter adapter;

    private Context context;

    /**
     * Receives view attachment, cancel and confirm; it must be non-null for isActive and the Done
     * action to work.
     */
    private EditAttendeeView.ViewDependency dependency2;

    private Delegate delegate;

    private EventAttendeeViewData viewData;

    @BindView(R2.id.edit_attendee_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R2.id.virtual_status_bar)
    View mVirtualStatusBar;
    @BindView(R2.id.lv_edit_attendee)
    ListView mEditAttendeeListView;
    @BindView(R2.id.text_attendee_numbers)
    TextView mAttendeeNumTextView;

    /**
     * Lets the adapter refresh the attendee counter whenever its list changes.
     */
    private OnAdapterChangedListener adapterChangedListener = new OnAdapterChangedListener() {
        @Override
        public void onAdapterChanged() {
            updateAttendeeNum();
        }
    };

    public EditAttendeeView(Context context, EditAttendeeView.ViewDependency dependency) {
        this.context = context;
        this.dependency2 = dependency;
    }

    @Override
    public void onViewCreated() {
        if (dependency2 != null) {
            // Binding comes first because initTitleBar uses mTitleBar, which stays null until the
            // fields are bound.
            dependency2.onViewAttached(this); // 由Fragment完成View的绑定
        }
        initViews();
    }

    @Override
    public void showAttendees(boolean editable, String currentTenantId, EventAttendeeViewData model) {
        this.viewData = model;
        if (viewData.isInDetailPage()) {
            mTitleBar.setLeftVisible(false);
        }
        // A new adapter is built on every call, so expansion state and list edits held only by the
        // previous adapter are discarded.
        adapter = new EventAttendeeAdapter(context, R.layout.item_event_edit_attendee, viewData.isInDetailPage(),
                viewData.getShowAttendees(), adapterChangedListener, viewData.getUnEditableAttendees());
        adapter.setSelectedAttendee(viewData.getEditorAttendee());
        adapter.setReadOnly(editable);
        adapter.setCurrentTenant(currentTenantId);
        // Per-row detail clicks are wired only when the view data asks for attendee details.
        if(viewData.isCheckAttendeeDetail()) {
            adapter.setAttendeeItemClickListener(new EventAttendeeAdapter.OnAttendeeItemClickListener() {
                @Override
                public void onAttendeeItemClicked(CalendarEventAttendee attendee) {
                      delegate.onAttendeeClicked(attendee);
                }
            });
        }
        adapter.setBreakupClickListener(new EventAttendeeAdapter.OnBreakupClickListener() {
            @Override
            public void onBreakupClicked(int position) {
                // Breakup replaces a group row with its members in place and drops standalone
                // attendees that duplicate a member; for example [A, G{A, B}, C] with G at
                // position 1 becomes [A, B, C], and the expansion flags reset to all false for the
                // new size.
                List<CalendarEventAttendee> allAttendees = adapter.getAllAttendees();
                CalendarEventAttendee group = allAttendees.get(position);
                // The group's index comes from the merge rather than from position, because
                // duplicates removed ahead of the group shift it left.
                int indexInAll = mergeGroupMembers(allAttendees, position);
                allAttendees.remove(indexInAll);
                allAttendees.addAll(indexInAll, group.getGroupMembers());
                boolean[] expandedState = new boolean[allAttendees.size()];
                adapter.setExpandedGroups(expandedState);
                adapter.clear();
                adapter.addAll(allAttendees);
                adapter.notifyDataSetChanged();
            }

            // Asks the delegate to resolve each member's Lark id, then removes rows duplicating a
            // member and returns the group's index after those removals. Traced on [A, G, C] with
            // members A and B: A matches a member and is removed, leaving i at 0; G is then found
            // at 0 and stepped over; C matches nothing; the result is 0.
            private int mergeGroupMembers(List<CalendarEventAttendee> allAttendees, int groupIndex) {
                CalendarEventAttendee group = allAttendees.get(groupIndex);
                List<CalendarEventAttendee> groupMembers = group.getGroupMembers();

                for (CalendarEventAttendee attendee : groupMembers) {
                    delegate.onAttendeeDeleted(attendee);
                }
                int indexInAll = 0;
                // 移除已与组成员重复的参与人时不前移下标
                for (int i = 0; i < allAttendees.size(); ) {
                    CalendarEventAttendee target = allAttendees.get(i);
                    if (target.equals(group)) {
                        indexInAll = i;
                    }
                    // Only non-group rows are compared with the members; group rows are always
                    // stepped over.
                    if (!EventAttendeeHelper.isGroupAttendee(target)) {
                        boolean remove = false;
                        for (CalendarEventAttendee attendee : groupMembers) {
                            if (target.equals(attendee)) {
                                // The member takes over the duplicate's response status, and its
                                // avatar key only when its own is null or empty.
                                attendee.setStatus(target.getStatus());
                                if (attendee.getAvatarKey() == null || attendee.getAvatarKey().equals("")) {
                                    attendee.setAvatarKey(target.getAvatarKey());
                                }
                                allAttendees.remove(i);
                                remove = true;
                                break;
                            }
                        }
                        if (!remove) {
                            i++;
                        }
                    } else {
                        i++;
                    }
                }
                return indexInAll;
            }
        });
        // The placeholder takes the device status bar height when the view data says the screen
        // sits under the status bar.
        if (model.isStatusBarAttached()) {
            mVirtualStatusBar.setVisibility(View.VISIBLE);
            mVirtualStatusBar.getLayoutParams().height = DeviceUtils.getStatusBarHeight(context);
        } else {
            mVirtualStatusBar.setVisibility(View.GONE);
        }
        mEditAttendeeListView.setAdapter(adapter);
        mEditAttendeeListView.setOnItemClickListener(new DebouncingOnItemClickListener() {
            @Override
            public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the adapter's count are ignored, which keeps getItem in
                // range.
                if (position < adapter.getCount()) {
                    CalendarEventAttendee target = (CalendarEventAttendee) adapter.getItem(position);
                    if (EventAttendeeHelper.isGroupAttendee(target)) { // 分组条，进行分组展开、收起
                        adapter.toggleGroupExpanded(target, position);
                    } else if (viewData.isCheckAttendeeDetail()){
                        delegate.onAttendeeClicked(target);
                    }
                }
            }

            // Debounce applies only to detail-opening taps, so group rows toggle on every tap.
            @Override
            public boolean isDebounceEnabled(AdapterView<?> parent, View view, int position, long id) {
                if (position < adapter.getCount()) {
                    CalendarEventAttendee target = (CalendarEventAttendee) adapter.getItem(position);
                    return !EventAttendeeHelper.isGroupAttendee(target) && viewData.isCheckAttendeeDetail();
                }
                return false;
            }
        });
        updateAttendeeNum();
    }

    /**
     * 通知取消编辑，并消费返回事件.
     *
     * @return 始终为true
     */
    @Override
    public boolean isActive() {
        dependency2.onCancel();
        return true;
    }

    @Override
    public void showTitle(int strRes) {
        UIToast.showToastRes(context, strRes);
    }

    private void updateAttendeeNum() {
        // The count comes from EventAttendeeHelper over all adapter rows and fills the "count"
        // placeholder of the string.
        String text = UIHelper.mustacheFormat(R.string.Calendar_Edit_GuestNum3, "count",
                Integer.toString(EventAttendeeHelper.getAttendeeCount(adapter.getAllAttendees())));
        mAttendeeNumTextView.setText(text);
    }

    @Override
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setLeftImageResource(R.drawable.icon_back_title_bar);
        mTitleBar.setDividerVisible(false);
        mTitleBar.addAction(new DebouncingTextAction(context.getResources().getString(
                R.string.Calendar_Common_Done), R.color.lkui_blue_6) {

            @Override
            public void onDebouncedClick(View v) {
                // Writes the adapter's rows back into the shared view data and refreshes its
                // attendee ids before handing it to onConfirm; adapter and viewData are set by
                // showAttendees, so it must have run first.
                viewData.updateDisplayAttendees(adapter.getAllAttendees());
                viewData.updateAttendeeIds();
                dependency2.onConfirm(viewData);
            }
        });
        mTitleBar.setLeftClickListener(new DebouncingClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The back icon reuses isActive, so it cancels exactly as a back press does.
                isActive();
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    interface OnAdapterChangedListener {

        void onAdapterChanged();
    }

    public interface ViewDependency {

        void onViewAttached(EditAttendeeView attendeeView);

        void onCancel();

        void onConfirm(EventAttendeeViewData viewData);
    }
}
