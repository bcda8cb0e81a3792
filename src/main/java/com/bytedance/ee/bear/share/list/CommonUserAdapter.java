/*
 * Shows a RecyclerView list of users in one of two modes chosen by listType: 0 is a multi-select
 * invite list with checkboxes, and 1 is a collaborator list that shows either a permission label
 * or a delete control, depending on isCreatorMode. Each row is bound through bindItemViewHolder,
 * which reads the optional AddCollaboratorViewModel to disable owner rows and mark selected rows.
 * Clicks come back through handleUserClick. In mode 0 they toggle the user in the view model's
 * selected-users list and report an analytics event on selection. In mode 1 they publish the user
 * to the view model's modify-user value. Users are matched by display name throughout, and
 * setViewModel must be called before invite-mode clicks.
 */
package com.bytedance.ee.bear.share.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.ShareAnalytic;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.facade.common.widget.CustomTitleView;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.invite.AddCollaboratorViewModel;
import com.bytedance.ee.bear.share.invite.SearchUserResult;
import com.bytedance.ee.bear.share.invite.SelectedUserResult;
import com.bytedance.ee.util.EncriptUtil;
import com.joooonho.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CommonUserAdapter extends RecyclerView.Adapter {

    private static final String TAG = "CommonUserAdapter";

    private Context context;
    private List<UserInfo> users;
    private AddCollaboratorViewModel viewModel;
    /**
     * 0 selects invite mode and 1 selects collaborator mode; any other value leaves rows unbound
     * and clicks ignored, since neither switch has a default branch.
     */
    private int listType;
    private boolean isCreatorMode;

    // 多选
    private boolean showCheckbox = false;
    // 权限调整
    private boolean showPermissionLayout = false;
    // 删除人
    private boolean showDeleteLayout = false;
    private LocaleService localeService;

    private AnalyticService analytic;
    /**
     * May be null; reportInviter then leaves out the cross-tenant flag for internal users.
     */
    private AccountService.Account account;

    @SuppressLint("CheckResult")
    public CommonUserAdapter(int listType, boolean isCreatorMode, AnalyticService analytic, AccountService.Account acct, LocaleService localeService) {
        this.listType = listType;
        this.isCreatorMode = isCreatorMode;
        this.analytic = analytic;
        this.account = acct;
        // The three flags are fixed here and at most one of them is true: listType 0 shows only
        // the checkbox, 1 without creator mode only the permission label, and 1 with creator mode
        // only the delete control.
        showCheckbox = (listType == 0);
        showPermissionLayout = (listType == 1) && (!isCreatorMode);
        showDeleteLayout = (listType == 1) && isCreatorMode;
        this.localeService = localeService;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonUserAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.share_list_user_info_content_item,
                parent, false);
        return new CommonUserAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(CommonUserAdapter.ViewHolder holder, int position) {
        // The position indexes users directly, because this adapter has no header rows.
        UserInfo user = users.get(position);
        switch (listType) {
            case 0:
                bindInviteUser(holder, user);
                break;
            case 1:
                bindPlainUser(holder, user);
                break;
        }
    }

    private void bindPlainUser(CommonUserAdapter.ViewHolder holder, UserInfo user) {
        holder.bind(user);
        // Collaborator rows are always enabled, and selection is not used in this mode.
        holder.setEnabledState(true);
    }

    private void bindInviteUser(CommonUserAdapter.ViewHolder holder, UserInfo user) {
        holder.bind(user);
        boolean isOwner = isOwner(user);
        boolean isSelected = isSelected(user);
        // Owner rows are disabled, and a disabled item view does not deliver clicks, so an owner
        // cannot be toggled.
        holder.setEnabledState(!isOwner);
        // Selection is recomputed from the view model on every bind, so a recycled holder does not
        // carry over an old checkbox state.
        holder.setSelectedState(isSelected);
    }

    @Override
    public int getItemCount() {
        if (users == null) {
            return 0;
        }
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is only one view type.
        return 0;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * A search input replaces the list with the new results; otherwise the page is appended to the
     * current list, which must already be set and mutable, for example through setUsers.
     */
    public void updateUsers(List<UserInfo> users, boolean isSearchInput) {
        if (isSearchInput) {
            this.users = users;
        } else {
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    /**
     * 是否为文档所有者
     */
    private boolean isOwner(UserInfo user) {
        // Owners are matched by display name, not identity, so two users with the same display
        // name both count as owners; false when there is no view model or no owners.
        if (viewModel == null) {
            return false;
        }
        List<UserInfo> allOwners = viewModel.getOwners();
        if (allOwners == null || allOwners.isEmpty()) {
            return false;
        }
        for (UserInfo owner : allOwners) {
            if (user.getDisplayName().equals(owner.getDisplayName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前用户是否被选中
     */
    private boolean isSelected(UserInfo user) {
        if (viewModel == null) {
            return false;
        }
        // Assumes getSelectedUsers() already holds a value; a null or empty list inside it means
        // nothing is selected.
        List<UserInfo> allSelected = viewModel.getSelectedUsers().getValue().list;
        if (allSelected == null || allSelected.isEmpty()) {
            return false;
        }
        for (UserInfo owner : allSelected) {
            if (user.getDisplayName().equals(owner.getDisplayName())) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(AddCollaboratorViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Called from the click listener set in ViewHolder.bind. Invite rows toggle selection;
     * collaborator rows either request removal in creator mode or publish the user as the one to
     * modify.
     */
    public void handleUserClick(ViewHolder holder, UserInfo user) {
        switch (listType) {
            case 0:
                toggleSelect(holder, user);
                break;
            case 1:
                if (showDeleteLayout) {
                    removeUser(user);
                } else {
                    notifyModifyUser(user);
                }
                break;
        }
    }

    private void notifyModifyUser(UserInfo user) {
        if (viewModel != null) {
            viewModel.getModifyUser().setValue(user);
        }
    }

    private void removeUser(UserInfo user) {
        if (viewModel != null) {
            // The target user is put in place before the remove request is made.
            viewModel.getModifyUser().setValue(user);
            viewModel.clickRemoveUser();
        }
    }

    /**
     * 切换选中状态
     */
    private void toggleSelect(ViewHolder holder, UserInfo user) {
        // The holder's cached flag, written at bind and on each toggle, decides whether this tap
        // selects or deselects.
        boolean selected = holder.selectedFlag;
        SelectedUserResult result = viewModel.getSelectedUsers().getValue();
        List<UserInfo> list = result.list;
        if (selected) {
            // Every entry with the same display name is removed, so duplicates are all cleared.
            removeUserFromList(list, user);
        } else {
            // Only a new selection is reported to analytics; deselection is not reported.
            list.add(user);
            reportInviter(user);
        }
        holder.setSelectedState(!selected);
        // Setting the same result object back notifies observers of the in-place change to its
        // list.
        viewModel.getSelectedUsers().setValue(viewModel.getSelectedUsers().getValue());
    }

    /**
     * An iterator is used so that matches can be removed during the walk; TextUtils.equals also
     * treats two null names as equal.
     */
    private void removeUserFromList(List<UserInfo> list, UserInfo user) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            UserInfo selectedUser = (UserInfo) it.next();
            if (TextUtils.equals(selectedUser.getDisplayName(), user.getDisplayName())) {
                it.remove();
            }
        }
    }

    // 上报邀请人员
    private void reportInviter(UserInfo user) {
        HashMap<String, String> extraData = new HashMap<>();
        // group records whether the pick came from the recent list or a search; assumes the search
        // result value is already set.
        extraData.put("group", viewModel.getSearchResultList().getValue().isRecent ? "recent" : "search");
        extraData.put("collaborate_type", user.isInternalUser() ? "user" : "chat");
        if (user.isInternalUser()) {
            // The tenant id is passed through EncriptUtil.sign before it is reported; an empty id
            // is reported as an empty string.
            extraData.put("collab_tenant_id",
                    TextUtils.isEmpty(user.getTenantId()) ? "" : EncriptUtil.sign(user.getTenantId()));
            if (account != null) {
                // Cross tenant means the user's tenant id differs from the account's tenant id;
                // for example, tenants A and B give "true".
                extraData.put("collab_is_cross_tenant", String.valueOf(!TextUtils.equals(user.getTenantId(),
                        account.tenantId)));
            }
        } else {
            // Non-internal entries are reported with an empty tenant id, and their external flag
            // is used as the cross-tenant value.
            extraData.put("collab_tenant_id", "");
            extraData.put("collab_is_cross_tenant", String.valueOf(user.isExternal()));
        }
        ShareAnalytic.Companion.reportEvent(analytic, account, viewModel.getDocInfo(), "click_select_perm_inviter", extraData);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The flags mirror the last state applied to the row; toggleSelect reads selectedFlag to
         * choose the next state.
         */
        private Boolean enabledFlag;
        private Boolean selectedFlag;

        LinearLayout permissionDelLayout;
        LinearLayout permissionLayout;
        ImageView checkBox;
        TextView permissionName;
        CustomTitleView nameView;
        TextView subtitle;
        SelectableRoundedImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.checkbox);
            avatar = (SelectableRoundedImageView) itemView.findViewById(R.id.item_icon);
            permissionLayout = (LinearLayout) itemView.findViewById(R.id.permission_layout);
            permissionName = (TextView) itemView.findViewById(R.id.permission_name);
            permissionDelLayout = (LinearLayout) itemView.findViewById(R.id.permission_del_layout);
            subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
            nameView = (CustomTitleView) itemView.findViewById(R.id.item_name);
            enabledFlag = true;
            selectedFlag = false;
        }

        public void bind(UserInfo user) {
            // The listener captures this holder and the bound user, so each rebind replaces it
            // with the current row's user.
            itemView.setOnClickListener(v -> handleUserClick(this, user));
            // Avatar url
            Glide.with(itemView.getContext())
                    .asBitmap()
                    .load(user.getSecondaryName())
                    .placeholder(R.drawable.facade_common_avatar_place_holder)
                    .into(avatar);
            // 谁可使用
            permissionLayout.setVisibility(showPermissionLayout ? View.VISIBLE : View.GONE);
            // Visibility comes from the adapter-wide flags set in the constructor, so all rows of
            // one adapter look alike.
            permissionDelLayout.setVisibility(showDeleteLayout ? View.VISIBLE : View.GONE);
            checkBox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
            // The subtitle shows the fallback name and is hidden when that name is empty.
            subtitle.setVisibility(!TextUtils.isEmpty(user.getFallbackName()) ? View.VISIBLE : View.GONE);

            // Permission 4 maps to the editable label and 1 to the readable label; any other code
            // clears the text, so a recycled row does not keep an old label.
            if (user.getPermission() == 4) {
                permissionName.setText(itemView.getResources().getString(R.string.Doc_Share_Editable));
            } else if (user.getPermission() == 1) {
                permissionName.setText(itemView.getResources().getString(R.string.Doc_Share_Readable));
            } else {
                permissionName.setText("");
            }

            subtitle.setText(user.getFallbackName());
            nameView.setTitle(user.getLocalizedName(localeService));
            // The external tag appears only for external users when the account is in ToC mode.
            nameView.setExternalVisible(user.isExternal() && ToCUtil.INSTANCE.isToC(account));
        }

        public void setEnabledState(boolean isEnable) {
            enabledFlag = isEnable;
            itemView.setEnabled(isEnable);
            // The checkbox is touched only in invite mode, the only mode in which it is visible.
            if (showCheckbox) {
                checkBox.setEnabled(isEnable);
            }
        }

        public void setSelectedState(boolean isSelected) {
            selectedFlag = isSelected;
            if (showCheckbox) {
                checkBox.setSelected(isSelected);
            }
        }

    }
}
