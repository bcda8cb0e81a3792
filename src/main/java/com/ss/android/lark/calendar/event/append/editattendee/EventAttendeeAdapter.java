/*
 * Renders each event attendee as a list row: the name (with a member count for visible groups),
 * avatar, reply status icon, outside-tenant and optional labels, and buttons to delete, break up,
 * expand or explain a hidden group. getView inflates or reuses a row, resets availableWidth from
 * the screen width, and then runs the bind methods in a fixed order; each visible label or button
 * subtracts its width, and the name's maximum width is set from what remains. The expandedGroups
 * flags, indexed by list position, decide which visible groups list their members inline, and
 * toggleGroupExpanded flips one and redraws. Attendees in fixedAttendees get no delete or break-up
 * button, and a delete removes the row and notifies adapterChangedListener.
 */
package com.ss.android.lark.calendar.event.append.editattendee;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.calendar.event.detail.CalendarAvatarUtil;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.calendar.service.entity.CalendarEventAttendee;
import com.ss.android.lark.calendar.utils.EventAttendeeHelper;
import com.ss.android.lark.calendar.utils.ResUtil;
import com.ss.android.lark.calendar.utils.debounce.DebouncingClickListener;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class EventAttendeeAdapter extends ArrayAdapter<CalendarEventAttendee> {

    /**
     * Receives the member tapped inside an expanded group; when null, taps on member rows do
     * nothing.
     */
    private OnAttendeeItemClickListener attendeeItemClickListener;
    private OnBreakupClickListener breakupClickListener;
    private EditAttendeeView.OnAdapterChangedListener adapterChangedListener;
    private int itemLayoutId;
    private @Nullable CalendarEventAttendee selectedAttendee;

    /**
     * When true, shouldShowOuterUserTag returns false, so no outside-tenant label appears on rows
     * or member rows.
     */
    private boolean readOnly;
    /**
     * Width in pixels left for the name text of the row being bound; getView resets it and each
     * bind method that shows something reduces it, so it is only meaningful within one getView
     * call.
     */
    private int availableWidth;
    /**
     * One flag per list position, true while that group's members are listed inline; the
     * constructor sizes it to the initial data size, and setExpandedGroups can replace it.
     */
    private boolean[] expandedGroups;
    private String currentTenant;
    /**
     * When false, the constructor appends group members to the fixed list so those members also
     * lose their delete button.
     */
    private boolean keepGroups;
    /**
     * Attendees whose rows hide delete and break-up; matched with contains, so by equals.
     */
    private List<CalendarEventAttendee> fixedAttendees;

    public interface OnAttendeeItemClickListener {
        void onAttendeeItemClicked(CalendarEventAttendee attendee);
    }

    public interface OnBreakupClickListener {
        void onBreakupClicked(int position);
    }

    public EventAttendeeAdapter(Context context, int itemLayoutId, boolean keepGroups ,List<CalendarEventAttendee> data,
                                EditAttendeeView.OnAdapterChangedListener onAdapterChangedListener,
                                List<CalendarEventAttendee> fixedAttendees) {
        super(context, itemLayoutId, data);
        this.itemLayoutId = itemLayoutId;
        this.keepGroups = keepGroups;
        this.adapterChangedListener = onAdapterChangedListener;
        if(this.keepGroups){
            // The caller's list is kept as is; in the other branch expandGroupMembers appends to
            // that same list.
            this.fixedAttendees = fixedAttendees;
        }else{
            this.fixedAttendees = expandGroupMembers(fixedAttendees);
        }
        // Positions added after construction have no flag unless a larger array is passed to
        // setExpandedGroups.
        this.expandedGroups = new boolean[data.size()];

    }

    /**
     * Appends, in place, each member of every group attendee that the list does not already
     * contain and returns the same list; null gives null. The loop bound is the original size, so
     * appended members are not scanned again. Example: [G(a, b), a] becomes [G, a, b].
     */
    private List<CalendarEventAttendee> expandGroupMembers(List<CalendarEventAttendee> source) {
        if (source == null) {
            return null;
        }
        final int size = source.size();
        for (int i = 0; i < size; i++) {
            CalendarEventAttendee attendee = source.get(i);
            if (EventAttendeeHelper.isGroupAttendee(attendee)) {
                for (CalendarEventAttendee groupMemeber : attendee.getGroupMembers()) {
                    if (!source.contains(groupMemeber)) {
                        source.add(groupMemeber);
                    }
                }
            }
        }
        return source;
    }
    public void setExpandedGroups(boolean[] expandedGroups) {
        this.expandedGroups = expandedGroups;
    }

    public void setSelectedAttendee(CalendarEventAttendee selectedAttendee) {
        this.selectedAttendee = selectedAttendee;
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; findViews fills it once per
     * inflated row.
     */
    public class ViewHolder {
        SelectableRoundedImageView avatarView;
        ImageView statusIcon;
        TextView nameText;
        ViewGroup featureLayout;
        TextView organizerLabel;
        TextView outerUserLabel;
        TextView optionalLabel;
        RelativeLayout deleteButton;
        RelativeLayout breakupButton;
        RelativeLayout spreadGroupButton;
        ImageView arrowIcon;
        LinearLayout groupMembersLayout;
        ViewGroup attendeeLayout;
        TextView partialGroupLabel;
        RelativeLayout invisibleGroupButton;

        protected ViewHolder() {
        }
    }

    @Override
    public @NonNull
    View getView(final int position, @Nullable View itemView, @NonNull final ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row's tag is read
        // back.
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            itemView = inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder();
            findViews(holder, itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        final CalendarEventAttendee attendee = getItem(position);
        if (attendee == null) {
            return itemView;
        }

        // Start from the screen width minus 60dp; e.g. 1080px at 3x density leaves 900px before
        // labels and buttons are subtracted.
        availableWidth = DeviceUtils.getScreenWidth(getContext()) - UIUtils.dp2px(getContext(), 60.0F);

        // Order matters: each bind that shows a label or button reduces availableWidth, and the
        // total is read only when the name's max width is set below.
        bindName(attendee, holder);
        bindPartialGroupLabel(attendee, holder);
        bindAvatarAndStatus(attendee, holder);
        bindOuterUserLabel(attendee, holder);
        bindOptionalLabel(attendee, holder);
        bindSpreadButton(attendee, holder);
        bindBreakupButton(attendee, holder);
        bindDeleteButton(attendee, holder);
        bindGroupMembers(attendee, holder, position);
        bindInvisibleGroupButton(attendee,holder);


        // Listeners are set on every bind because the captured position changes when a row is
        // reused.
        holder.breakupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (breakupClickListener != null) {
                    breakupClickListener.onBreakupClicked(position);
                }

            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured at bind time, redraws the list and
                // then calls adapterChangedListener, which is called without a null check.
                remove(getItem(position));
                notifyDataSetChanged();
                adapterChangedListener.onAdapterChanged();
            }
        });

        // 配置nameText的宽度
        holder.nameText.setMaxWidth(availableWidth);
        return itemView;
    }

    /**
     * Rebuilds the inline member list from scratch because a reused row may still hold another
     * group's members. Only visible groups can expand; members are capped at the first 100 and
     * REMOVED ones are skipped, so fewer than 100 rows may appear.
     */
    private void bindGroupMembers(final CalendarEventAttendee attendee, final ViewHolder holder, final int position) {
        if (EventAttendeeHelper.isGroupAttendee(attendee) && EventAttendeeHelper.isGroupVisible(attendee)) {
            holder.groupMembersLayout.removeAllViews();
            // Expands only when this position's flag is set and the group has members; otherwise
            // the list is hidden and the arrow points down.
            if (expandedGroups[position] && !CollectionUtils.isEmpty(attendee.getGroupMembers())) {
                holder.groupMembersLayout.setVisibility(View.VISIBLE);
                List<CalendarEventAttendee> members = attendee.getGroupMembers();
                // 最多展示100个群成员
                if (members.size() > 100) {
                    members = members.subList(0, 100);
                }
                for (final CalendarEventAttendee member : members) {
                    // 过滤掉状态是REMOVED的成员
                    if (member.getStatus() == CalendarEventAttendee.Status.REMOVED) {
                        continue;
                    }
                    // Each member row starts from the screen width minus 78dp and loses another
                    // 36dp when its outside-tenant label is shown.
                    int partialWidth = DeviceUtils.getScreenWidth(getContext()) - UIUtils.dp2px(getContext(), 78.0F);
                    View partialItemView = LayoutInflater.from(getContext()).inflate(R.layout.item_attendee_group_members, null);
                    // Debounced so that quick repeated taps report the member to
                    // attendeeItemClickListener once.
                    partialItemView.setOnClickListener(new DebouncingClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            if (attendeeItemClickListener != null) {
                                attendeeItemClickListener.onAttendeeItemClicked(member);
                            }
                        }
                    });
                    TextView nameText = partialItemView.findViewById(R.id.tv_attendee_name);
                    TextView outerUserText = partialItemView.findViewById(R.id.tv_item_outer_user);
                    SelectableRoundedImageView avatarImageView = partialItemView.findViewById(R.id.iv_group_member_avatar);
                    ImageView statusIcon = partialItemView.findViewById(R.id.iv_group_member_status);

                    nameText.setText(member.getLocalizedDisplayName());
                    CalendarAvatarUtil.showAttendeeAvatar(getContext(), avatarImageView, 32, 32, member, true);
                    setStatusIcon(member.getStatus(), statusIcon);
                    if (shouldShowOuterUserTag(member)) {
                        outerUserText.setVisibility(View.VISIBLE);
                        partialWidth -= UIUtils.dp2px(getContext(), 36.0F);
                    } else {
                        outerUserText.setVisibility(View.GONE);
                    }

                    // 配置nameText的宽度
                    nameText.setMaxWidth(partialWidth);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ResUtil.getDimensionPixelSize(R.dimen.dp_56));
                    params.gravity = Gravity.CENTER_VERTICAL;
                    holder.groupMembersLayout.addView(partialItemView, params);
                }
                // Arrow points up while the members are listed.
                holder.arrowIcon.setBackground(ResUtil.getDrawable(R.drawable.icon_arrow_up));
            } else {
                holder.groupMembersLayout.setVisibility(View.GONE);
                holder.arrowIcon.setBackground(ResUtil.getDrawable(R.drawable.icon_arrow_down));
            }
        } else {
            holder.groupMembersLayout.removeAllViews();
            holder.groupMembersLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rows of fixed attendees hide the delete button; all others show it and reserve 36dp of name
     * width.
     */
    private void bindDeleteButton(CalendarEventAttendee attendee, ViewHolder holder) {
        if (fixedAttendees != null
                && fixedAttendees.size() > 0
                && fixedAttendees.contains(attendee)) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            availableWidth -= UIUtils.dp2px(getContext(), 36.0F);
        }
    }

    /**
     * The break-up button shows only for a visible group that is neither fixed nor cross-tenant,
     * and then reserves 36dp.
     */
    private void bindBreakupButton(CalendarEventAttendee attendee, ViewHolder holder) {
        if(EventAttendeeHelper.isGroupAttendee(attendee)
                && EventAttendeeHelper.isGroupVisible(attendee)) {
            if (fixedAttendees != null
                    && fixedAttendees.size() > 0
                    && fixedAttendees.contains(attendee)) {
                holder.breakupButton.setVisibility(View.GONE);
            } else {
                if(attendee.getIsCrossTenantGroup()){
                    holder.breakupButton.setVisibility(View.GONE);
                }else{
                    holder.breakupButton.setVisibility(View.VISIBLE);
                    availableWidth -= UIUtils.dp2px(getContext(), 36.0F);
                }
            }
        } else {
            holder.breakupButton.setVisibility(View.GONE);
        }
    }

    /**
     * Visible groups show the expand button and reserve 36dp for it.
     */
    private void bindSpreadButton(CalendarEventAttendee attendee, ViewHolder holder) {
        if (EventAttendeeHelper.isGroupAttendee(attendee)
                && EventAttendeeHelper.isGroupVisible(attendee)) {
            holder.spreadGroupButton.setVisibility(View.VISIBLE);
            availableWidth -= UIUtils.dp2px(getContext(), 36.0F);
        } else {
            holder.spreadGroupButton.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a single-button notice with the hidden-group message and a confirm label, then sets
     * the content's gravity, size and colour.
     */
    private void showGroupHiddenTip() {
        String title = ResUtil.getString(R.string.Calendar_Common_Notice);
        String content = ResUtil.getString(R.string.Calendar_Detail_GroupHiddedTip);
        String doneBtn = ResUtil.getString(R.string.Calendar_Common_Confirm);
        CommonDialog dialog = (CommonDialog) DialogUtils.generateSingleButtonDialog(getContext(),
                title,
                content,
                doneBtn,
                null);
        dialog.setContentGravity(1);
        dialog.setContentTextSize(14);
        dialog.setContentTextColor(ResUtil.getColor(R.color.lkui_grey_6));

    }

    /**
     * Only groups whose members are hidden get this button, which reserves 36dp and opens the
     * hidden-group notice when tapped.
     */
    private void bindInvisibleGroupButton(CalendarEventAttendee attendee, ViewHolder holder) {
        if (EventAttendeeHelper.isGroupAttendee(attendee)
                && !EventAttendeeHelper.isGroupVisible(attendee)) {
            holder.invisibleGroupButton.setVisibility(View.VISIBLE);
            availableWidth -= UIUtils.dp2px(getContext(), 36.0F);
            holder.invisibleGroupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupHiddenTip();
                }
            });
        } else {
            holder.invisibleGroupButton.setVisibility(View.GONE);
        }

    }

    /**
     * The optional label reserves 68dp, more than the 36dp used by each button.
     */
    private void bindOptionalLabel(CalendarEventAttendee attendee, ViewHolder holder) {
        if (attendee.isOptional()) {
            holder.optionalLabel.setVisibility(View.VISIBLE);
            availableWidth -= UIUtils.dp2px(getContext(), 68.0F);
        } else {
            holder.optionalLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The outside-tenant label also reserves 68dp; whether it shows is decided by
     * shouldShowOuterUserTag.
     */
    private void bindOuterUserLabel(CalendarEventAttendee attendee, ViewHolder holder) {
        if (shouldShowOuterUserTag(attendee)) {
            holder.outerUserLabel.setVisibility(View.VISIBLE);
            availableWidth -= UIUtils.dp2px(getContext(), 68.0F);
        } else {
            holder.outerUserLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Never shows in read-only mode; groups use their cross-tenant flag, and other attendees are
     * checked with isOuterUser against currentTenant, which stays null until setCurrentTenant is
     * called.
     */
    private boolean shouldShowOuterUserTag(CalendarEventAttendee attendee) {
        boolean shouldShow;
        if (readOnly) {
            shouldShow = false;
        } else {
            if (EventAttendeeHelper.isGroupAttendee(attendee)) {
                shouldShow = attendee.getIsCrossTenantGroup();
            } else {
                shouldShow = attendee.isOuterUser(currentTenant);
            }
        }
        return shouldShow;
    }

    public void setAttendeeItemClickListener(OnAttendeeItemClickListener listener) {
        this.attendeeItemClickListener = listener;
    }

    public void setBreakupClickListener(OnBreakupClickListener listener) {
        this.breakupClickListener = listener;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setCurrentTenant(String currentTenant) {
        this.currentTenant = currentTenant;
    }

    private void findViews(ViewHolder holder, View root) {
        holder.avatarView = root.findViewById(R.id.iv_avatar);
        holder.statusIcon = root.findViewById(R.id.iv_status);
        holder.nameText = root.findViewById(R.id.tv_attendee_name);
        holder.featureLayout = root.findViewById(R.id.rl_attendee_feature);
        holder.organizerLabel = root.findViewById(R.id.tv_organizer);
        holder.outerUserLabel = root.findViewById(R.id.tv_outer_user);
        holder.optionalLabel = root.findViewById(R.id.tv_optional);
        holder.deleteButton = root.findViewById(R.id.btn_delete_attendee);
        holder.spreadGroupButton = root.findViewById(R.id.rl_spread_group_members);
        holder.invisibleGroupButton = root.findViewById(R.id.rl_invisible_group_members);
        holder.arrowIcon = root.findViewById(R.id.iv_arrow);
        holder.groupMembersLayout = root.findViewById(R.id.ll_group_members);
        holder.attendeeLayout = root.findViewById(R.id.ll_attendee_layout);
        holder.breakupButton = root.findViewById(R.id.rl_breakup_group);
        holder.partialGroupLabel = root.findViewById(R.id.tv_partial_group);
    }

    /**
     * Visible groups get a spacer string and the member count in parentheses, e.g. a group of 12
     * shows its name, the spacer and "(12)"; all other attendees show the display name alone.
     */
    private void bindName(CalendarEventAttendee attendee, ViewHolder holder) {
        StringBuilder builder;
        String nameStr = attendee.getLocalizedDisplayName();
        builder = new StringBuilder(nameStr);
        if (EventAttendeeHelper.isGroupAttendee(attendee) && EventAttendeeHelper.isGroupVisible(attendee)) {
            builder.append(getContext().getString(R.string.Calendar_Common_BlankTwo));
            builder.append("(");
            builder.append(EventAttendeeHelper.getGroupMemberCount(attendee));
            builder.append(")");
        }

        holder.nameText.setText(builder.toString());
    }

    /**
     * The partial-group label shows only for a visible group that EventAttendeeHelper reports as
     * partial.
     */
    private void bindPartialGroupLabel(CalendarEventAttendee attendee, ViewHolder holder) {
        int partialGroupVisibility = EventAttendeeHelper.isGroupAttendee(attendee)
                && EventAttendeeHelper.isGroupVisible(attendee)
                && EventAttendeeHelper.isPartialGroup(attendee)
                ? View.VISIBLE : View.GONE;
        holder.partialGroupLabel.setVisibility(partialGroupVisibility);
    }

    private void bindAvatarAndStatus(CalendarEventAttendee attendee, ViewHolder holder) {
        CalendarAvatarUtil.showAttendeeAvatar(getContext(), holder.avatarView, 32, 32, attendee, true);
        setStatusIcon(attendee.getStatus(), holder.statusIcon);
    }

    /**
     * For a visible group, flips the flag at position and redraws; for a hidden group, builds the
     * hidden-group notice; for any other attendee, does nothing.
     */
    public void toggleGroupExpanded(CalendarEventAttendee attendee, int position) {
        // 群组隐藏的情况下，无法对群组自身点击展开成员
        if (EventAttendeeHelper.isGroupAttendee(attendee)
                && EventAttendeeHelper.isGroupVisible(attendee)) {
            expandedGroups[position] = !expandedGroups[position];
            notifyDataSetChanged();
        } else if (EventAttendeeHelper.isGroupAttendee(attendee)
                && !EventAttendeeHelper.isGroupVisible(attendee)) {
            showGroupHiddenTip();
        }
    }

    /**
     * NEEDS_ACTION hides the icon, and ACCEPT, DECLINE and TENTATIVE show their own icon. Any
     * other status leaves the view as it was, so a reused row keeps the previous row's icon.
     */
    public void setStatusIcon(CalendarEventAttendee.Status status, ImageView imageView) {
        switch (status) {
            case NEEDS_ACTION:
                imageView.setVisibility(View.GONE);
                break;
            case ACCEPT:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_attendee_accept);
                break;
            case DECLINE:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_attendee_decline);
                break;
            case TENTATIVE:
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.icon_attendee_tentative);
                break;

        }
    }

    /**
     * Copies the adapter's current items, in order, into a new list, so changing the result does
     * not change the adapter.
     */
    public List<CalendarEventAttendee> getAllAttendees() {
        List<CalendarEventAttendee> attendees = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            CalendarEventAttendee attendee = getItem(i);
            attendees.add(attendee);
        }
        return attendees;
    }


}
