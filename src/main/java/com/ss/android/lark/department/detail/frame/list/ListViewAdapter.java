/*
 * Feeds DepartmentListView's rows to its RecyclerView, using two holder kinds chosen by each row's
 * isPerson flag. Each row's layout resource id doubles as its view type, and createItemViewHolder
 * inflates that id directly. Person rows show name, avatar, registration, leader marker, status
 * and work status, plus a checkbox in selecting mode whose state comes from the row's selected
 * flag and the contains list. Both holders pick dividers by looking at the next row and report
 * taps through IListViewCallback using the list view's current rows.
 */
package com.ss.android.lark.department.detail.frame.list;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.recyclerview.BaseRecyclerViewHolder;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UserStatusHelper;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;
import com.ss.android.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends RecyclerView.Adapter {
    /**
     * Computed once when the class loads, from the app context, so that context must be available
     * by then. It is used for both the avatar's width and its height.
     */
    private static final int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(),
            R.dimen.avatar_width_resize);

    /**
     * Back-reference used to read selecting mode, the context, and the current rows on a tap.
     */
    private DepartmentListView listView;
    private ArrayList<DepartmentRecyclerViewItem> items;
    private IListViewCallback callback;

    /**
     * Members already in the target. It may be null, which containsMember treats as empty.
     */
    private List<Chatter> containsMembers;
    /**
     * Starts true in the constructor. When false, bind leaves the user status view as it was.
     */
    private boolean showStatus;

    private IChatterNameService nameService;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseRecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ListViewAdapter(DepartmentListView listView) {
        this(listView, new ArrayList<DepartmentRecyclerViewItem>());
    }

    public ListViewAdapter(DepartmentListView listView, ArrayList<DepartmentRecyclerViewItem> items) {
        // The name service is fetched once per adapter from the module manager.
        this.nameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        this.listView = listView;
        this.items = items;
        this.showStatus = true;
    }

    public void setContainsMembers(List<Chatter> containsMembers) {
        this.containsMembers = containsMembers;
    }

    public List<Chatter> getContainsMembers() {
        return containsMembers;
    }

    public ArrayList<DepartmentRecyclerViewItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DepartmentRecyclerViewItem> items) {
        this.items = items;
    }

    public void setCallback(IListViewCallback callback) {
        this.callback = callback;
    }

    public BaseRecyclerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any view type other than the department layout gets a people holder, matching the two
        // cases of getItemViewType.
        if (viewType == R.layout.department_structure_item_department) {
            return new DepartmentBaseRecyclerViewHolder(inflater.inflate(viewType, parent, false));
        } else {
            return new PeopleBaseRecyclerViewHolder(inflater.inflate(viewType, parent, false));
        }
    }

    public void bindViewHolder(BaseRecyclerViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns a layout resource id rather than a small constant, which lets createItemViewHolder
     * inflate it directly.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).isPerson()) {
            return R.layout.department_structure_item_people;
        } else {
            return R.layout.department_structure_item_department;
        }
    }

    /**
     * Uses List.contains, so it depends on Chatter's equals, unlike
     * DepartmentListView.containsMember, which compares ids.
     */
    private boolean containsMember(Chatter chatter) {
        if (containsMembers == null) {
            return false;
        }
        return containsMembers.contains(chatter);
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    class DepartmentBaseRecyclerViewHolder extends BaseRecyclerViewHolder<DepartmentRecyclerViewItem, View> {
        @BindView(R.id.department_item_layout)
        LinearLayout linearLayout;
        @BindView(R.id.department_name)
        TextView departmentName;

        @BindView(R.id.divider_next_department)
        View dividerNextDepartment;
        @BindView(R.id.divider_next_people)
        View dividerNextPeople;

        DepartmentBaseRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION covers a holder whose row was removed or not yet laid out. The
                    // row is read from the list view's current items at tap time.
                    if (callback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onItemClick(listView.getItems().get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bind(DepartmentRecyclerViewItem item) {
            super.bind(item);
            Department department = item.getDepartment();
            // Appends the member count in full-width parentheses; for example, a department named
            // Sales with 12 members shows Sales（12）.
            String nameFormat = department.getName() + "（" + department.getMemberCount() + "）";
            departmentName.setText(nameFormat);

            // The divider depends on the next row. If it is a person, dividerNextDepartment shows;
            // if it is another department or there is none, dividerNextPeople shows. For rows [L,
            // D1, D2, U1], D1 gets dividerNextPeople and D2 gets dividerNextDepartment.
            if (items.size() > (getAdapterPosition() + 1) && items.get(getAdapterPosition() + 1).isPerson()) {
                dividerNextPeople.setVisibility(View.GONE);
                dividerNextDepartment.setVisibility(View.VISIBLE);
            } else {
                dividerNextPeople.setVisibility(View.VISIBLE);
                dividerNextDepartment.setVisibility(View.GONE);
            }
        }
    }

    class PeopleBaseRecyclerViewHolder extends BaseRecyclerViewHolder<DepartmentRecyclerViewItem, View> {
        @BindView(R.id.people_item_layout)
        LinearLayout linearLayout;
        @BindView(R.id.select_box)
        CheckBox checkBox;
        @BindView(R.id.single_avator)
        SelectableRoundedImageView selectableRoundedImageView;
        @BindView(R.id.text_name)
        TextView peopleName;
        @BindView(R.id.text_department)
        TextView peopleDepartment;
        @BindView(R.id.image_unregister)
        ImageView imageUnregistered;

        @BindView(R.id.divider_next_department)
        View dividerNextDepartment;
        @BindView(R.id.divider_next_people)
        View dividerNextPeople;

        @BindView(R.id.image_people_in_charge)
        TextView imagePeopleInCharge;
        @BindView(R.id.user_status)
        UserStatusLinearLayout userStatus;
        @BindView(R.id.workday_leave)
        TextView mWorkStatus;

        PeopleBaseRecyclerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        callback.onItemClick(listView.getItems().get(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });

            // Checkbox visibility is fixed once per holder from the selecting mode at creation
            // time; bind does not change it.
            if (listView.isSelecting()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            imageUnregistered.setImageResource(R.drawable.icon_unregister);
        }

        @Override
        public void bind(DepartmentRecyclerViewItem item) {
            super.bind(item);
            DepartmentRecyclerViewItem.Person person = item.getPerson();
            Chatter chatter = person.getChatter();
            // A row without a chatter is logged and left showing whatever the recycled holder
            // displayed before.
            if (chatter == null) {
                Log.e("ListViewAdapter", "department chatter is null");
                return;
            }
            // In selecting mode, contained members are shown checked and locked, while others are
            // enabled and mirror the row's selected flag. Outside selecting mode the checkbox is
            // left untouched.
            if (listView.isSelecting()) {
                if (containsMember(person.getChatter())) {
                    checkBox.setChecked(true);
                    checkBox.setEnabled(false);
                } else {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(person.isSelected());
                }
            }

            peopleName.setText(nameService.getDisplayName(person.getChatter(), IChatterNameService.NameDisplayRule.ALIAS_NAME));
            peopleDepartment.setVisibility(View.GONE);

            if (!chatter.getRegistered()) {
                imageUnregistered.setVisibility(View.VISIBLE);
            } else {
                imageUnregistered.setVisibility(View.GONE);
            }

            Chatter moraChatter = person.getChatter();
            IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
            // The chatter id plus .jpg is passed as the key, and a placeholder built for the
            // chatter is passed as the default bitmap, together with the chatter's avatar key.
            // Both sizes are avatarSize.
            String avatarKey = moraChatter.getId() + ".jpg";
            Bitmap defaultAvatar = FakeAvatarCreator.createFakeAvatarForChatter(
                    listView.getContext(),
                    chatter,
                    avatarSize);
            imageModule.loadAvatar(
                    listView.getContext(),
                    avatarKey,
                    defaultAvatar,
                    moraChatter.getAvatarKey(),
                    selectableRoundedImageView,
                    avatarSize,
                    avatarSize);

            if (person.isLeader()) {
                imagePeopleInCharge.setVisibility(View.VISIBLE);
            } else {
                imagePeopleInCharge.setVisibility(View.GONE);
            }

            // Shows dividerNextPeople only when the next row is a person and this row is not the
            // leader; otherwise dividerNextDepartment shows. For [L, U1, U2], L and U2 get
            // dividerNextDepartment and U1 gets dividerNextPeople.
            if (items.size() > (getAdapterPosition() + 1) && items.get(getAdapterPosition() + 1).isPerson() && !person.isLeader()) {
                dividerNextPeople.setVisibility(View.VISIBLE);
                dividerNextDepartment.setVisibility(View.GONE);
            } else {
                dividerNextPeople.setVisibility(View.GONE);
                dividerNextDepartment.setVisibility(View.VISIBLE);
            }

            if (showStatus) {
                ChatterDescription description = chatter.getDescription();
                // Hidden only when the description text is empty and its type is DEFAULT.
                // Otherwise the text, the type and a small icon for that type are shown.
                if (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT) {
                    userStatus.setVisibility(View.GONE);
                } else {
                    userStatus.setVisibility(View.VISIBLE);
                    userStatus.setStatus(
                            description.description,
                            description.type,
                            UserStatusHelper.getInstance().getLittleDrawable(description.type));
                }
            }

            // An invalid work status hides the label; otherwise its text without the duration is
            // shown.
            if (WorkStatus.isInvalid(chatter.getWorkStatus())) {
                mWorkStatus.setVisibility(View.GONE);
            } else {
                mWorkStatus.setVisibility(View.VISIBLE);
                mWorkStatus.setText(chatter.getWorkStatus().getDisplayTextNoDuration());
            }

        }

    }

}
