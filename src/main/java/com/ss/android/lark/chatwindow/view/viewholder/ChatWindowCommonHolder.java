/*
 * Holds the shared frame of a chat message row, such as avatar, name, time, checkbox, bubble,
 * read, sending, reaction, burn and pin views, each found by id once in the constructor.
 * Type-specific content lives in a second view holder that attachReplyHolder records and places
 * into contentLayout, and callers read it back through getReplyHolder with the type they expect.
 * The bound message item is kept only for toString.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.ReactionDetailView;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.chatwindow.view.widget.DelayDisplayProgressbar;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.readstate.ReadUnreadStateView;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ChatWindowCommonHolder extends RecyclerView.ViewHolder {

    public ViewGroup swipeView;
    public CheckBox checkbox;
    public TextView timeTv;
    public View avatarZone;
    public LKUIRoundedImageView avatar;
    public TextView nameTv;
    public RelativeLayout replyLayout;
    public ViewStub replyStub;
    public View replyView;
    public TextView replyTextView;
    public EllipsizedEmojiconTextView replyFirstEmojiTextView;
    public EllipsizedEmojiconTextView replySecondEmojiTextView;
    public ImageView replyImageView;
    public ViewGroup bubble;
    public ReadUnreadStateView readStateView;
    public DelayDisplayProgressbar sendingProgress;
    public ImageView sendingFailIcon;
    public ImageView botTag;
    public ImageView extraIcon;
    public ReactionDetailView reactionDetailView;
    public View reactionDivider;
    public TextView replyNumTv;
    public ImageView dingIcon;
    public FrameLayout contentLayout;
    public View bubbleContent;
    public View readStateWrap;
    public View timeReadStateWrap;
    public UserStatusLinearLayout userStatusLayout;
    public CountDownView burnCountDown;
    public ImageView burnCover;
    public ImageView translateIcon;
    public TextView feedbackTv;
    public TextView pinDescTv;
    public TextView workdayLeaveTv;
    public LarkChatWindowMsgListAdapter msgListAdapter;
    /**
     * The content holder placed inside contentLayout; it is null until attachReplyHolder runs.
     */
    private RecyclerView.ViewHolder replyHolder;
    /**
     * Read only by toString, where null prints " null data".
     */
    private MessageUIItem messageItem;

    /**
     * Views are looked up once here, so later code reads the fields instead of searching the tree
     * on every bind.
     */
    public ChatWindowCommonHolder(LayoutInflater inflater, View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Every lookup starts at rootView, and casting a null result succeeds, so an id absent from
     * the layout leaves its field null instead of throwing; a view of the wrong class throws
     * ClassCastException.
     */
    private void bindViews(View rootView) {
        swipeView = (ViewGroup) rootView.findViewById(R.id.msg_swipe_view);
        checkbox = (CheckBox) rootView.findViewById(R.id.choose_message_checkbox);
        timeTv = (TextView) rootView.findViewById(R.id.time_tv);
        avatarZone = rootView.findViewById(R.id.avatar_zone);
        avatar = (LKUIRoundedImageView) rootView.findViewById(R.id.avator);
        nameTv = (TextView) rootView.findViewById(R.id.name);
        replyStub = (ViewStub) rootView.findViewById(R.id.reply_stub);
        bubble = (ViewGroup) rootView.findViewById(R.id.chat_msg_bubble);
        readStateView = (ReadUnreadStateView) rootView.findViewById(R.id.unread_member_count);
        sendingProgress = (DelayDisplayProgressbar) rootView.findViewById(R.id.sending_status);
        sendingFailIcon = (ImageView) rootView.findViewById(R.id.sending_fail_status);
        botTag = (ImageView) rootView.findViewById(R.id.bot_tag);
        extraIcon = (ImageView) rootView.findViewById(R.id.extra_icon);
        reactionDetailView = (ReactionDetailView) rootView.findViewById(R.id.view_reaction);
        reactionDivider = rootView.findViewById(R.id.reaction_divider);
        replyNumTv = (TextView) rootView.findViewById(R.id.tv_reply_num);
        dingIcon = (ImageView) rootView.findViewById(R.id.view_ding);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.content);
        bubbleContent = rootView.findViewById(R.id.bubble_content);
        readStateWrap = rootView.findViewById(R.id.read_state_wrap_layout);
        timeReadStateWrap = rootView.findViewById(R.id.time_read_state_wrap_layout);
        userStatusLayout = (UserStatusLinearLayout) rootView.findViewById(R.id.user_status);
        burnCountDown = (CountDownView) rootView.findViewById(R.id.tv_burn_time);
        burnCover = (ImageView) rootView.findViewById(R.id.burn_cover);
        translateIcon = (ImageView) rootView.findViewById(R.id.chat_msg_translate);
        feedbackTv = (TextView) rootView.findViewById(R.id.feed_back_tv);
        pinDescTv = (TextView) rootView.findViewById(R.id.chat_message_pin_desc);
        workdayLeaveTv = (TextView) rootView.findViewById(R.id.workday_leave);
    }

    /**
     * Adds the given holder's view to the content frame unless it already has a parent.
     */
    public void attachReplyHolder(RecyclerView.ViewHolder replyViewHolder) {
        // The holder is recorded before the parent check, so getReplyHolder returns it even when
        // its view was not added; a null argument throws NullPointerException on the next line.
        this.replyHolder = replyViewHolder;
        // A view that already has a parent, including this contentLayout from an earlier call,
        // stays where it is; this keeps a repeated call from adding it twice, since addView throws
        // IllegalStateException for a view that already has a parent.
        if (replyViewHolder.itemView.getParent() == null) {
            contentLayout.addView(replyViewHolder.itemView);
        }
    }

    /**
     * The cast is unchecked: T is inferred from the caller's assignment, so a mismatch, such as
     * assigning to an ImageMessageContentHolder after an AudioMessageContentHolder was attached,
     * throws ClassCastException at the caller. Returns null before any attach.
     */
    public <T extends RecyclerView.ViewHolder> T getReplyHolder() {
        return (T) replyHolder;
    }

    @Override
    public String toString() {
        // Appends the item's own text to the default ViewHolder description, or " null data" while
        // no non-null item has been set.
        return super.toString() + (messageItem != null ? messageItem.toString() : " null data");
    }

    public void setMessageItem(MessageUIItem messageItem) {
        this.messageItem = messageItem;
    }

    public void setMsgListAdapter(LarkChatWindowMsgListAdapter msgListAdapter) {
        this.msgListAdapter = msgListAdapter;
    }

}
