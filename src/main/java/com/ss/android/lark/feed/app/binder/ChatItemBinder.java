/*
 * Draws group chat and one-to-one chat rows in the feed by extending the shared FeedItemBinder
 * flow. Its content step keeps the base behaviour (title, avatar, urgent border), adds a fallback
 * title for untitled meeting chats and toggles the secret icon. After the shared flow finishes,
 * bind enables swipe on the holder and sets the tag, bot and on-call indicators. These run last,
 * so they are applied after resetViews has hidden the tag and bot views.
 */
package com.ss.android.lark.feed.app.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.feed.app.IItemContainer;
import com.ss.android.lark.feed.app.entity.ChatFeedPreview;
import com.ss.android.lark.feed.app.entity.FeedPreview;
import com.ss.android.lark.feed.app.view.FeedItemView;
import com.ss.android.lark.feed.app.view.FeedViewHolder;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;

/**
 * Description: 群聊，p2p
 */

public class ChatItemBinder implements ItemViewBinder {

    /**
     * Tag text colours are resolved once at class load and shared by every instance.
     */
    private static final int blueColor = UIHelper.getColor(R.color.tag_text_color_blue_6);
    Context context = CommonConstants.getAppContext();
    private static final int orangeColor = UIHelper.getColor(R.color.tag_text_color_orange_6);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull Object container, int position) {
        bind((FeedViewHolder) viewHolder, (ChatFeedPreview) item, (IItemContainer) container, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    FeedItemBinder feedItemBinder = new FeedItemBinder() {

        @Override
        protected void bindContent(FeedViewHolder holder, FeedPreview entity) {
            // The base step sets the title from getName and loads the avatar, so an empty name
            // leaves an empty title unless the meeting fallback below replaces it.
            super.bindContent(holder, entity);
            if (TextUtils.isEmpty(entity.getName())) {
                // The fallback title is used only when the name is empty and the chat is a
                // meeting; other untitled chats keep the empty title.
                if (((ChatFeedPreview) entity).isMeeting()) {
                    holder.feedItemView.setTitle(View.VISIBLE,
                            UIHelper.getString(R.string.Lark_Legacy_EventNoTitle));
                }
            }
            // resetViews does not touch this icon, so it is set explicitly on every bind in both
            // directions to clear state left by a recycled holder.
            holder.feedItemView.setSecretTagIV(((ChatFeedPreview) entity).isSecret() ? View.VISIBLE : View.GONE);
        }

    };

    public FeedViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final FeedItemView itemView = new FeedItemView(context);
        return new FeedViewHolder(itemView);
    }

    public void bind(@NonNull final FeedViewHolder holder, @NonNull final ChatFeedPreview entity, @NonNull IItemContainer container, final int position) {
        // Must run first: its resetViews hides the tag and bot views, and updateTags then sets
        // them again for this entity.
        feedItemBinder.bind(holder, entity, container, position);
        holder.setSwipeEnabled(true);
        bindTags(holder, entity);
    }

    private void bindTags(FeedViewHolder holder, @NonNull final ChatFeedPreview entity) {
        updateTags(holder, entity);
    }

    /**
     * The tag kind has a fixed precedence: department, then all staff, then external. A chat that
     * is both department and external shows only the department tag. If hasTag is true but no kind
     * matches, the tag is hidden.
     */
    private void updateTags(FeedViewHolder holder, @NonNull final ChatFeedPreview entity) {
        if (!entity.hasTag()) {
            holder.feedItemView.setTag(View.GONE, -1, -1, -1);
        } else {
            if (entity.isDepartment()) {
                holder.feedItemView.setTag(View.VISIBLE, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, blueColor);
            } else if (entity.isAllStaff()) {
                holder.feedItemView.setTag(View.VISIBLE, R.string.Lark_Legacy_TagAllStaff, R.drawable.blue_tag_bg, blueColor);
            } else if (entity.isExternal()) {
                holder.feedItemView.setTag(View.VISIBLE, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, orangeColor);
            } else {
                holder.feedItemView.setTag(View.GONE, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, blueColor);
            }
        }

        // Bot and on-call indicators are set outside the hasTag check, so they update even when
        // there is no tag.
        holder.feedItemView.setBotTag(entity.isBot() ? View.VISIBLE : View.GONE);
        holder.feedItemView.setOnCallTagIV(entity.isOnCall() ? View.VISIBLE : View.GONE);
    }
}
