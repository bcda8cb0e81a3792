/*
 * RecyclerView adapter that shows users found by contact point, one row each with avatar, display
 * name and tenant name, and reports a row tap to an optional listener. The constructor copies the
 * given users into the base adapter's items. onCreateViewHolder inflates a row into a ViewHolder,
 * and onBindViewHolder fills it from the UserBrief at that position.
 */
package com.ss.android.lark.addcontact.impl.add;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.R;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import java.util.List;

public class SearchContactPointAdapter extends LarkRecyclerViewBaseAdapter {

    /**
     * Caches the row's three child views so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView titleView;
        public TextView subtitleView;

        public ViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(R.id.item_avatar);
            titleView = (TextView) view.findViewById(R.id.item_title);
            subtitleView = (TextView) view.findViewById(R.id.item_subtitle);
        }
    }

    interface OnUserClickListener {
        void onUserClick(UserBrief user);
    }

    /**
     * May be null; taps are then ignored.
     */
    OnUserClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindViewHolder((SearchContactPointAdapter.ViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SearchContactPointAdapter(List<UserBrief> users) {
        // The base list is cleared and then filled, so items holds exactly the given users in
        // order.
        items.clear();
        items.addAll(users);
    }



    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.search_result_item_layout, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder holder, int position) {
        final UserBrief userBrief = (UserBrief) getItem(position);
        Context context = holder.avatarView.getContext();

        // Avatars load into the row at a fixed 48 by 48 size.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(context, userBrief.getAvatarKey(), holder.avatarView, 48, 48);
        IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();

        // The name is chosen by the ALIAS_NAME rule from name, English name, localized name and
        // alias; the fourth argument is passed as null.
        holder.titleView.setText(chatterNameService.formatDisplayName(userBrief.getName(), userBrief.getEnName(), userBrief.getLocalizedName(),
                null, userBrief.getAlias(), IChatterNameService.NameDisplayRule.ALIAS_NAME));

        // Rows are recycled, so each branch sets visibility itself; a row that once hid its
        // subtitle would otherwise stay hidden when reused for a user with a tenant.
        if (TextUtils.isEmpty(userBrief.getTenantName())) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(userBrief.getTenantName());
        }

        // A new listener is set on each bind, capturing this position's user, so a recycled row
        // reports the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onUserClick(userBrief);
                }
            }
        });
    }

    /**
     * The listener can be set or replaced at any time; rows read it when tapped.
     */
    public void setOnUserClickListener(OnUserClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
