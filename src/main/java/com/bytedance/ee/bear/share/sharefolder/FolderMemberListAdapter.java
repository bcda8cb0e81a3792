/*
 * Backs a RecyclerView of folder members that use a single row layout. setMembers copies the given
 * list into the adapter's own list and redraws. Each row shows an avatar, a localized name, an
 * optional second label and a permission text on the right. getItemViewType sorts rows into three
 * codes (owner, current user, others), and MemberViewHolder.bind reads that code back to decide
 * whether the right area shows a pull-down arrow and reports clicks to the
 * OnRightMenuClickListener. currentUserId and localeService are read at bind time, so set them
 * before setMembers.
 */
package com.bytedance.ee.bear.share.sharefolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.facade.common.widget.CustomTitleView;
import com.bytedance.ee.bear.share.R;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class FolderMemberListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list; getMembers hands out this same instance, so changes made through
     * it alter rows without any notify call.
     */
    private List<UserInfo> members = new ArrayList<>();
    private OnRightMenuClickListener rightMenuClickListener;
    /**
     * Compared with each member's display name in getItemViewType; starts as an empty string
     * rather than null.
     */
    private String currentUserId = "";
    private LocaleService localeService;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because createMemberViewHolder is the only holder factory, whatever the
        // view type.
        bindMemberViewHolder((MemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        UserInfo userInfo = members.get(position);
        // The owner check runs first, so an owner whose display name equals currentUserId still
        // gets the owner code.
        if (userInfo.isOwner()) {
            // owner
            return 1911;
        }
        if (TextUtils.equals(userInfo.getDisplayName(), currentUserId)) {
            // current user
            return 1365;
        }
        // other members
        return 1638;
    }

    /**
     * The old rows are cleared before addAll, so a null argument throws after the adapter list has
     * already been emptied.
     */
    public void setMembers(List<UserInfo> members) {
        this.members.clear();
        this.members.addAll(members);
        notifyDataSetChanged();
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setLocaleService(LocaleService localeService) {
        this.localeService = localeService;
    }

    /**
     * viewType is ignored and every kind of row inflates the same layout; the differences are
     * applied later in bind.
     */
    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.share_list_user_info_content, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        return holder;
    }

    public void bindMemberViewHolder(MemberViewHolder holder, int position) {
        holder.bind(members.get(position));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public interface OnRightMenuClickListener {
        void onRightMenuClick(UserInfo userInfo, int position);
    }

    public void setOnRightMenuClickListener(OnRightMenuClickListener listener) {
        this.rightMenuClickListener = listener;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rightContainer;
        private SelectableRoundedImageView icon;
        private CustomTitleView nameView;
        private TextView labelView;
        TextView permissionText;
        ImageView pullDownIcon;

        MemberViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            rightContainer = itemView.findViewById(R.id.user_item_right_container);
            icon = itemView.findViewById(R.id.user_item_icon);
            nameView = itemView.findViewById(R.id.user_item_name);
            labelView = itemView.findViewById(R.id.user_item_label);

            // Empties whatever the layout placed in the container, so each holder ends up with
            // exactly one permission view. That view is inflated without attaching and then added
            // explicitly.
            rightContainer.removeAllViews();
            View scopeTextView = LayoutInflater.from(icon.getContext()).inflate(R.layout.share_item_permission_manage_right_view, rightContainer, false);
            permissionText = scopeTextView.findViewById(R.id.doc_permission_manage_list_right_permission_text);
            pullDownIcon = scopeTextView.findViewById(R.id.permission_pull_down_icon);

            rightContainer.addView(scopeTextView);
        }

        /**
         * Holders are recycled, so every branch below resets visibility, alpha, the layout rule
         * and the click listener left over from a previous member.
         */
        void bind(UserInfo userInfo) {
            Glide.with(icon.getContext()).asBitmap().load(userInfo.getSecondaryName()).into(icon);
            nameView.setTitle(userInfo.getLocalizedName(localeService));
            final String userName = userInfo.getFallbackName();
            if (!TextUtils.isEmpty(userName)) {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(userName);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
                // Passing 0 removes CENTER_VERTICAL, so the name sits above the visible label
                // instead of being centred in the row.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                nameView.setLayoutParams(layoutParams);
            } else {
                labelView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                nameView.setLayoutParams(layoutParams);
            }

            // Installed for every row, then cleared below for owner and current-user rows.
            // getAdapterPosition is read at click time, so it reflects the row's current position
            // and can be NO_POSITION (-1) while the layout is changing.
            rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightMenuClickListener != null) {
                        rightMenuClickListener.onRightMenuClick(userInfo, getAdapterPosition());
                    }
                }
            });

            // The holder's view type is the code that the adapter's getItemViewType returned for
            // this row: 1911 for owner, 1365 for current user, anything else for other members.
            int viewType = getItemViewType();
            switch (viewType) {
                case 1911:
                    permissionText.setText(R.string.Doc_Share_ShareOwner);
                    pullDownIcon.setVisibility(View.GONE);
                    permissionText.setAlpha(0.5f);
                    rightContainer.setOnClickListener(null);
                    break;
                case 1365:
                    permissionText.setText(R.string.Doc_Facade_Member);
                    pullDownIcon.setVisibility(View.GONE);
                    permissionText.setAlpha(0.5f);
                    rightContainer.setOnClickListener(null);
                    break;
                // Other members keep the click listener set above, show the arrow and use full
                // opacity.
                default:
                    permissionText.setText(R.string.Doc_Facade_Member);
                    pullDownIcon.setVisibility(View.VISIBLE);
                    permissionText.setAlpha(1.0f);
                    break;
            }
        }
    }

    public List<UserInfo> getMembers() {
        return this.members;
    }
}
