/*
 * Holds the views of one post-detail row and lets a separate content holder's view be placed
 * inside it. ButterKnife binds every annotated field from the item_post_detail layout when the
 * holder is constructed. The constructor then turns off the CHANGE_DISAPPEARING transition on the
 * parent of the translate block. setContent swaps the content area to show a new content holder's
 * view, and Factory inflates the layout and builds the holder.
 */
package com.ss.android.lark.chatthread.view.holder;

import android.animation.LayoutTransition;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.chatwindow.view.ReactionDetailView;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconTextView;

public class PostReplyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R2.id.avator)
    public ImageView mAvatarIV;
    @BindView(R2.id.name_bar)
    public View mNamebarView;
    @BindView(R2.id.name)
    public TextView mNameTV;
    @BindView(R2.id.text_date)
    public TextView mDateTV;
    @BindView(R2.id.more)
    public ImageView mMore;//更多操作

    @BindView(R2.id.content_status)
    public View mContentStatus;//消息状态：发送状态、发送失败警告
    @BindView(R2.id.sending_status)
    public ProgressBar mSendingStatus;//发送中的进度
    @BindView(R2.id.sending_fail_status)
    public ImageView mSendFailStatus;//发送失败提示

    @BindView(R2.id.tv_post_title)
    public EmojiconTextView mPostTitleTV;//帖子标题
    @BindView(R2.id.tv_reply_num)
    public TextView mReplyCountTV;//帖子回复次数
    @BindView(R2.id.view_reaction_detail)
    public ReactionDetailView mReactionDetailView;//reaction详情,会有多个view贴在这里
    @BindView(R2.id.view_ding)
    public View mDingView;//ding动画
    @BindView(R2.id.deleted_state)
    public TextView mDeletedStateTV;//消息删除状态显示
    @BindView(R2.id.layout_translate)
    public View vLayoutTranslate;
    @BindView(R2.id.image_translate)
    public ImageView vImageTranslate;
    @BindView(R2.id.tv_translate)
    public TextView vTextTranslate;

    @BindView(R2.id.content)
    public ViewGroup mContentViewContainer;
    @BindView(R2.id.tv_burn_time)
    public CountDownView mCountDownView;
    @BindView(R2.id.burn_cover)
    public ImageView mBurnCover;
    @BindView(R2.id.content_layout)
    public View mMsgContentLayout;
    @BindView(R2.id.chat_message_pin_desc)
    public TextView mPinDesc;

    /**
     * The holder whose view is shown in mContentViewContainer; it is replaced on each setContent
     * call.
     */
    public RecyclerView.ViewHolder contentHolder;

    public PostReplyViewHolder(View itemView) {
        super(itemView);
        // This must run before the transition setup, which reads vLayoutTranslate.
        ButterKnife.bind(this, itemView);

        // 翻译布局所在容器不做 CHANGE_DISAPPEARING 动画
        LayoutTransition transition = new LayoutTransition();
        transition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING);
        // The cast needs the translate block's parent to be a ViewGroup; the transition is set on
        // that parent, so it governs layout changes of all its children, not only the translate
        // block.
        ViewGroup parent = (ViewGroup) vLayoutTranslate.getParent();
        parent.setLayoutTransition(transition);

    }

    public void setContent(RecyclerView.ViewHolder contentHolder) {
        this.contentHolder = contentHolder;
        // Clearing first keeps a single content view in the container; addView still fails if the
        // content view is attached to another parent.
        mContentViewContainer.removeAllViews();
        mContentViewContainer.addView(contentHolder.itemView);
    }

    public static final class Factory {
        public static PostReplyViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false so that the RecyclerView, not the inflater, attaches the row;
            // parent only supplies layout params.
            View root = inflater.inflate(R.layout.item_post_detail, parent, false);
            PostReplyViewHolder viewHolder = new PostReplyViewHolder(root);
            return viewHolder;
        }
    }
}
