/*
 * Shows a list of users that can be preceded by up to two header rows: a creator row (view type
 * 1), then a link row (view type 2), then user rows (type 0). setCreatorEnabled and setLinkEnabled
 * set headerCount. setUsers then pulls the creator out of the incoming list and drops a leading
 * type-8 entry, so the flags must be set before setUsers for positions to line up.
 * bindItemViewHolder can add a caller-supplied right-side view, dims users that are already in
 * selectedUsers, and reports clicks together with the row's user. Users are compared by display
 * name.
 */
package com.bytedance.ee.bear.share.list;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.toc.ToCUtil;
import com.bytedance.ee.bear.facade.common.widget.CustomTitleView;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonUserListAdapter extends RecyclerView.Adapter {
    private List<UserInfo> users;
    private Context context;
    private UserInfo creator;
    private boolean creatorEnabled = false;
    private boolean linkEnabled = false;
    /**
     * The number of header rows before the first user, from 0 to 2; the user index is the position
     * minus this value.
     */
    private int headerCount = 0;
    /**
     * Checked with PermissionHelper.canExport to choose the link row's title.
     */
    private int permission = 0;
    private OnCreateRightViewListener rightViewListener;
    private OnItemClickListener itemClickListener;
    private LocaleService localeService;
    private AccountService.Account account;

    // 只针对搜索结果选中装置，"已选人员"
    // 其他的selectedUser传null
    private ArrayList<UserInfo> selectedUsers;

    // 是否对query字段进行高亮
    private boolean highlightEnabled;

    // 被选中的人会变灰
    public CommonUserListAdapter(AccountService.Account acct, ArrayList<UserInfo> selectedUsers) {
        this.account = acct;
        this.selectedUsers = selectedUsers;
    }

    /**
     * Without selectedUsers, no user row is dimmed.
     */
    public CommonUserListAdapter(AccountService.Account acct) {
        this.account = acct;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, UserInfo user);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers come in the order creator, then link. With both enabled, position 0 is type 1,
        // position 1 is type 2, and users start at position 2. With only the link enabled,
        // position 0 is type 2.
        if (creatorEnabled) {
            if (position == 0) {
                return 1;
            } else if (linkEnabled && position == 1) {
                return 2;
            }
        } else if (linkEnabled && position == 0) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public CommonUserListAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.share_list_user_info_content,
                parent, false);
        return new CommonUserListAdapter.ViewHolder(view);
    }

    public void bindItemViewHolder(ViewHolder holder, int position) {
        if (rightViewListener != null) {
            // Holders are recycled, so an earlier right view is removed before the listener
            // supplies one for this position and type.
            if (holder.rightContainer.getChildCount() != 0) {
                holder.rightContainer.removeAllViews(); // 防止重复添加
            }
            View rightView = rightViewListener.onCreateRightView(holder.rightContainer, position, getItemViewType(position));
            holder.rightContainer.addView(rightView);
        }
        switch (getItemViewType(position)) {
            case 1: {
                if (creator == null) {
                    break;
                }
                holder.titleView.setTitle(creator.getLocalizedName(localeService));
                if (TextUtils.isEmpty(creator.getFallbackName())) {
                    holder.labelView.setVisibility(View.GONE);
                } else {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(creator.getFallbackName());
                }
                Glide.with(context)
                        .asBitmap()
                        .load(creator.getSecondaryName())
                        .placeholder(R.drawable.facade_common_avatar_place_holder)
                        .into(holder.iconView);
                break;
            }
            case 2: {
                // An exportable permission shows the SettingLinkUserItem title plus the external
                // tag in ToC mode; otherwise the SettingLinkTenantItem title is shown.
                if (UserInfo.PermissionHelper.canExport(permission)) {
                    holder.titleView.setTitle(R.string.Doc_Share_SettingLinkUserItem);
                    holder.titleView.setExternalVisible(ToCUtil.INSTANCE.isToC(account));
                } else {
                    holder.titleView.setTitle(R.string.Doc_Share_SettingLinkTenantItem);
                }
                holder.labelView.setVisibility(View.GONE);
                Glide.with(context)
                        .asBitmap()
                        .load(Integer.valueOf(R.drawable.share_ic_link))
                        .into(holder.iconView);
                break;
            }
            case 0: {
                // For example, with headerCount 2, position 2 reads users[0].
                int r = position - headerCount;
                UserInfo user = users.get(r);
                // 是否选中，若选中不可再点击
                boolean isSelected = isSelected(user);
                // Already-selected users are dimmed to 30% and disabled so they cannot be picked
                // again; the else branch restores recycled rows.
                if (isSelected) {
                    holder.contentLayout.setAlpha(0.3f);
                    holder.contentLayout.setEnabled(false);
                } else {
                    holder.contentLayout.setAlpha(1.0f);
                    holder.contentLayout.setEnabled(true);
                }
                String localizedName = user.getLocalizedName(localeService);
                // Names mark matches with <em> tags. With highlighting on, the tags become a
                // colored font span rendered by Html.fromHtml; otherwise they are stripped, so
                // "An<em>na</em>" shows as "Anna".
                holder.titleView.setTitle(highlightEnabled ?
                        (CharSequence) Html.fromHtml(localizedName.replaceAll("<em>", "<font color=#007Aff>").replaceAll("</em>", "</font>")) :
                        (CharSequence) localizedName.replaceAll("<em>", "").replaceAll("</em>", ""));
                holder.titleView.setExternalVisible(user.isExternal() && ToCUtil.INSTANCE.isToC(account));
                // User type 5 gets the folder icon and no label, and skips the avatar load below.
                if (user.getUserType() == 5) {
                    holder.labelView.setVisibility(View.GONE);
                    Glide.with(context)
                            .asBitmap()
                            .load(Integer.valueOf(R.drawable.share_ic_folder))
                            .into(holder.iconView);
                    holder.labelView.setVisibility(View.GONE);
                    break;
                }
                // Type 2 always shows a label and uses Doc_Facade_NoGroupDesc when the fallback
                // name is empty.
                if (user.getUserType() == 2) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(TextUtils.isEmpty(user.getFallbackName()) ?
                            context.getString(R.string.Doc_Facade_NoGroupDesc) : user.getFallbackName());
                } else {
                    String label;
                    // External users take their label from getAvatarUrl, and others from
                    // getFallbackName; an empty label hides the view.
                    if (user.isExternal()) {
                        label = user.getAvatarUrl();
                    } else {
                        label = user.getFallbackName();
                    }
                    if (TextUtils.isEmpty(label)) {
                        holder.labelView.setVisibility(View.GONE);
                    } else {
                        holder.labelView.setVisibility(View.VISIBLE);
                        holder.labelView.setText(label);
                    }
                }
                Glide.with(context)
                        .asBitmap()
                        .load(user.getSecondaryName())
                        .placeholder(R.drawable.facade_common_avatar_place_holder)
                        .into(holder.iconView);
                break;
            }
        }
        // The listener is reset on every bind and captures the bound position. At click time it
        // passes the user for type 0, the creator for type 1, and null for the link row.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int type = getItemViewType(position);
                    UserInfo clickedUser = type == 0 ? getUserAt(position) : (type == 1 ? creator : null);
                    itemClickListener.onItemClick(v, position, clickedUser);
                }
            }
        });
    }

    public void setLocaleService(LocaleService localeService) {
        this.localeService = localeService;
    }

    @Override
    public int getItemCount() {
        // Headers count only once users is set, so before setUsers the list is empty even with
        // headers enabled.
        if (users == null) {
            return 0;
        }
        return users.size() + headerCount;
    }

    public void setUsers(List<UserInfo> users) {
        // The caller's list is changed in place and kept as the adapter's list, so it must be
        // mutable; a null list with no header flags simply empties the adapter.
        if (creatorEnabled) {
            extractCreator(users);
            if (users == null) {
                return;
            }
        }
        if (linkEnabled) {
            removeFirstGroup(users);
            if (users == null) {
                return;
            }
        }
        this.users = users;
        notifyDataSetChanged();
    }

    /**
     * Called only from the ViewHolder constructor when no right-view listener is set. It clears
     * the content margins and hides the right container so the content fills the row.
     */
    private void adjustLayoutMargins(View view) {
        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.user_item_content);
        RelativeLayout rightContainer = (RelativeLayout) view.findViewById(R.id.user_item_right_container);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // setMarginEnd exists only from API 17, hence the version check; the end margin is cleared
        // along with the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.setMarginEnd(0);
        }
        params.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(params);
        rightContainer.setVisibility(View.GONE);
    }

    /**
     * Changing a flag recomputes headerCount but does not re-filter the current users, so set the
     * flags before setUsers.
     */
    public void setCreatorEnabled(boolean creatorEnabled) {
        this.creatorEnabled = creatorEnabled;
        updateHeaderCount();
    }

    public void setLinkEnabled(boolean linkEnabled) {
        this.linkEnabled = linkEnabled;
        updateHeaderCount();
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    private void updateHeaderCount() {
        headerCount = 0;
        if (creatorEnabled) headerCount++;
        if (linkEnabled) headerCount++;
    }

    /**
     * Takes the first user with permission 15 as the creator and removes it from the list. If none
     * is found, only a log line is written and creator keeps its previous value.
     */
    private void extractCreator(List<UserInfo> input) {
        int size = input.size();
        for (int i = 0; i < size; i++) {
            UserInfo user = input.get(i);
            if (user.getPermission() == 15) {
                creator = user;
                input.remove(user);
                return;
            }
        }
        Log.logInfo("CommonUserListAdapter", "Creator not found when mCreatorEnable is true!");
    }

    /**
     * Only the first entry is checked, and it is dropped when its user type is 8: [type 8, A, B]
     * becomes [A, B], while [A, type 8] is unchanged.
     */
    private void removeFirstGroup(List<UserInfo> input) {
        Iterator<UserInfo> it = input.iterator();
        if (!it.hasNext()) {
            return;
        }
        UserInfo first = it.next();
        int type = first.getUserType();
        if (type == 8) {
            it.remove();
        }
    }

    public void setRightViewListener(OnCreateRightViewListener listener) {
        this.rightViewListener = listener;
    }

    /**
     * Maps an adapter position to the user list; it is only meaningful for type-0 positions.
     */
    public UserInfo getUserAt(int position) {
        return users.get(position - headerCount);
    }

    public UserInfo getCreator() {
        return creator;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentLayout;
        RelativeLayout rightContainer;
        CustomTitleView titleView;
        TextView labelView;
        ImageView iconView;
        View dividingView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.user_item_content);
            rightContainer = (RelativeLayout) itemView.findViewById(R.id.user_item_right_container);
            titleView = (CustomTitleView) itemView.findViewById(R.id.user_item_name);
            labelView = (TextView) itemView.findViewById(R.id.user_item_label);
            iconView = (ImageView) itemView.findViewById(R.id.user_item_icon);
            dividingView = itemView.findViewById(R.id.user_item_dividing);
            // The layout is fixed once per holder when it is created, based on whether a
            // right-view listener is set at that moment.
            if (rightViewListener == null) {
                adjustLayoutMargins(itemView);
            }
        }
    }

    /**
     * Matches by display name against the list given at construction; a null or empty list means
     * nothing is selected.
     */
    private boolean isSelected(UserInfo user) {
        if (selectedUsers == null || selectedUsers.isEmpty()) {
            return false;
        }
        for (UserInfo selectedUser : selectedUsers) {
            if (user.getDisplayName().equals(selectedUser.getDisplayName())) {
                return true;
            }
        }
        return false;
    }

    public int getHeaderCount() {
        return headerCount;
    }
}
