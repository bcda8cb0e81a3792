/*
 * Binds one row of a thread's reply list: an outer frame (PostReplyViewHolder) that shows the
 * sender's avatar and name, send time, title, reply count, reactions, pin mark, translation state,
 * send status and the burned or removed state, wrapped around an inner content view that a
 * delegate MultiTypeItemHolderView inflates and binds. setItemHolderView must be called before
 * createViewHolder, because createViewHolder asks the delegate to inflate into the frame's
 * container. bindItem fills the frame first and then hands the frame's own inner holder to the
 * delegate with the same position and data. User actions on the row go to the ReplyUICallback,
 * while the adapter supplies the feedback listener and receives the title's measured height. The
 * title and the reply count are only shown at position 0.
 */
package com.ss.android.lark.chatthread.view.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.Pin;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatthread.view.ChatThreadAdapter;
import com.ss.android.lark.chatthread.view.holder.PostReplyViewHolder;
import com.ss.android.lark.chatwindow.PostUtil;
import com.ss.android.lark.chatwindow.ReactionHelper;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.ReactionBaseView;
import com.ss.android.lark.chatwindow.view.burn.BurnAnimator;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.chatwindow.view.burn.SafeBurnAnimationListener;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.SafeParseUtils;
import com.ss.android.util.UIUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The class is its own click listener only for the avatar: every bound row gets this same
 * instance, and the row's MessageInfo is read back from the view's tag.
 */
public class ReplyMessageHolderView extends MultiTypeItemHolderView<MessageInfo, PostReplyViewHolder> implements View.OnClickListener {

    /**
     * Used only by bindTitle to look up the cached sender of a deleted message.
     */
    InnerChatterService chatterService = ChatterService.getInstance();

    /**
     * Delegate for the inner content. If it is still null when createViewHolder runs, the inflate
     * call throws a NullPointerException.
     */
    private MultiTypeItemHolderView itemHolderView;
    /**
     * Holds the inner holder of the most recently created frame only. Binding reads
     * holder.contentHolder instead, so each frame binds its own inner view.
     */
    RecyclerView.ViewHolder contentHolder;
    /**
     * Starts as the constructor value. bindTitle overwrites it for deleted or post messages at
     * position 0; otherwise the previous value stays and is shown again.
     */
    private CharSequence title;
    private ChatThreadAdapter adapter;
    private Chat chat;
    private ReplyUICallback callback;
    /**
     * Supplies the locale used to format the send time in bindContent.
     */
    ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();

    public ReplyMessageHolderView(Context context, CharSequence title, ChatThreadAdapter adapter, Chat chat, ReplyUICallback callback) {
        super(context);
        this.title = title;
        this.adapter = adapter;
        this.chat = chat;
        this.callback = callback;
    }

    public void setItemHolderView(MultiTypeItemHolderView itemHolderView) {
        this.itemHolderView = itemHolderView;
    }

    @Override
    public PostReplyViewHolder createViewHolder(LayoutInflater inflater, @NonNull ViewGroup container) {
        // The inner view is inflated into mContentViewContainer. Each frame keeps its own inner
        // holder (setContent), and bindItem binds that holder.
        PostReplyViewHolder postReplyViewHolder = PostReplyViewHolder.Factory.create(inflater, container);
        contentHolder = itemHolderView.inflateViewHolder(postReplyViewHolder.mContentViewContainer);
        postReplyViewHolder.setContent(contentHolder);
        return postReplyViewHolder;
    }

    @Override
    public void bindItem(@NonNull PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        bindContent(holder, position, messageInfo);
        itemHolderView.bindItem(holder.contentHolder, position, messageInfo);
    }

    private void bindContent(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        bindTitle(holder, position, messageInfo);
        bindReplyCount(holder, position, messageInfo);
        bindReactions(holder, messageInfo);
        bindMore(holder, position, messageInfo);
        bindSendStatus(holder, position, messageInfo);
        bindTranslate(holder, position, messageInfo);
        bindPin(holder, messageInfo);
        // Avatar, name bar and name colour are reset on every bind because holders are recycled
        // and other code may have changed them.
        holder.mContentViewContainer.setBackground(null);

        holder.mAvatarIV.setVisibility(View.VISIBLE);
        holder.mNamebarView.setVisibility(View.VISIBLE);
        holder.mNameTV.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));

        Chatter sender = messageInfo.getMessageSender();
        if (sender != null) {
            holder.mNameTV.setText(ChatterNameUtil.getDisplayName(sender, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME));
            IImageModule imageModule = LarkModuleManager.getModule(IImageModule.class);
            // The avatar cache key is the sender id with ".jpg" appended, for example id "42"
            // gives "42.jpg".
            String entityId = sender.getId() + ".jpg";
            // The generated placeholder is 32 in size, matching the 32 by 32 load request below,
            // and is shown until the real avatar arrives.
            Bitmap defaultImg = FakeAvatarCreator.createFakeAvatarForChatter(context, sender, 32);
            imageModule.loadAvatar(context, entityId, defaultImg, sender.getAvatarKey(), holder.mAvatarIV, 32, 32);
        } else {
            // With no sender, the name and image are cleared so a recycled row does not keep
            // showing the previous sender.
            holder.mNameTV.setText("");
            holder.mAvatarIV.setImageResource(0);
        }
        // The create time is in seconds.
        Date date = new Date(messageInfo.getMessage().getCreateTime() * 1000L);
        String sendTimeDes = DateTimeUtils.formatTime(context, date, localeCache.getLocale());
        holder.mDateTV.setText(sendTimeDes);

        if (messageInfo.getMessage().isDing()) {
            holder.mDingView.setVisibility(View.VISIBLE);
        } else {
            holder.mDingView.setVisibility(View.GONE);
        }

        // A burned message takes precedence: if it is both removed and burned, the burned text and
        // cover are shown. Either way the inner content container is hidden and a grey status text
        // replaces it.
        if (messageInfo.getMessage().isRemoved() || ChatMessageUtils.isMessageBurned(messageInfo.getMessage())) {
            int removedText = R.string.Lark_Legacy_MessageRemove;
            if (ChatMessageUtils.isMessageBurned(messageInfo.getMessage())) {
                holder.mBurnCover.setVisibility(View.VISIBLE);
                removedText = R.string.Lark_Legacy_MessageBurned;
                // The countdown is hidden here, but the burn-expiry check further down runs
                // afterwards and decides its final visibility.
                holder.mCountDownView.setVisibility(View.GONE);
            } else if (messageInfo.getMessage().isRemoved()) {
                removedText = R.string.Lark_Legacy_MessageRemove;
                holder.mBurnCover.setVisibility(View.GONE);
            }
            holder.mDeletedStateTV.setText(UIHelper.getString(removedText));
            holder.mDeletedStateTV.setVisibility(View.VISIBLE);
            holder.mDeletedStateTV.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
            holder.mContentViewContainer.setVisibility(View.GONE);

        } else {
            holder.mBurnCover.setVisibility(View.GONE);
            holder.mContentViewContainer.setVisibility(View.VISIBLE);
            holder.mDeletedStateTV.setVisibility(View.GONE);
        }

        // This tag is what onClick reads to know which message the tapped avatar belongs to.
        holder.mAvatarIV.setTag(R.id.adapter_item_view_data, messageInfo);
        holder.mAvatarIV.setOnClickListener(this);

        // The burn cover uses the same bubble background as the sender side, own or other, so the
        // burn animation covers a matching shape.
        if (messageInfo.getMessage().isFromMe()) {
            holder.mBurnCover.setBackground(UIHelper.getDrawable(R.drawable.chat_bubble_self_normal_bg));
        } else {
            holder.mBurnCover.setBackground(UIHelper.getDrawable(R.drawable.chat_bubble_other_normal_bg));

        }

        // When this check is true, the countdown is shown with the remaining burn time. When it
        // finishes, the burn animation runs over the content, and then callback.onItemSelected
        // receives the captured messageInfo; the messageId passed to onItemBurned is not used.
        if (MessageInfoUtils.isBurnExpired(messageInfo.getMessage())) {
            holder.mCountDownView.setVisibility(View.VISIBLE);
            long burnTime = ChatMessageUtils.getRemainingBurnTime(messageInfo.getMessage());
            holder.mCountDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onCountDownFinish() {
                    BurnAnimator.startBurn(context, holder.mMsgContentLayout, holder.mContentViewContainer, holder.mBurnCover,
                            new SafeBurnAnimationListener(new LarkChatWindowMsgListAdapter.OnItemBurnedListener() {
                                @Override
                                public void onItemBurned(String messageId) {
                                    callback.onItemSelected(messageInfo);
                                }
                            }, messageInfo.getMessage().getId()));
                }
            });
            // The remaining burn time and an interval argument of 1000 are passed to the countdown
            // view, which then calls the listener above when it finishes.
            holder.mCountDownView.start(burnTime, 1000);
        } else {
            // Stops any countdown started by an earlier binding of this recycled holder, so its
            // listener cannot fire for a message that is no longer shown.
            holder.mCountDownView.stop();
            holder.mCountDownView.setVisibility(View.GONE);
        }
    }

    /**
     * Three states: while translating, a loading animation with no click handling; with no
     * translate language, the bar is hidden; otherwise a feedback entry that reports the message
     * id.
     */
    private void bindTranslate(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        if (messageInfo.isTranslating()) {
            UIUtils.show(holder.vLayoutTranslate);
            holder.vTextTranslate.setText(R.string.Lark_Legacy_Ing);
            // The click listener is cleared so a feedback listener left over from an earlier
            // binding cannot fire during translation.
            holder.vLayoutTranslate.setOnClickListener(null);
            int resId = R.drawable.anim_earth_translate_loading_white;
            // The frame animation only runs after start() is called on the image's
            // AnimationDrawable below, and that cast needs the drawable set here to be an
            // AnimationDrawable.
            holder.vImageTranslate.setImageResource(resId);
            ((AnimationDrawable) holder.vImageTranslate.getDrawable()).start();
        } else {
            holder.vImageTranslate.clearAnimation();
            if (TextUtils.isEmpty(messageInfo.getMessage().getTranslateLanguage())) {
                UIUtils.hide(holder.vLayoutTranslate);
            } else {
                UIUtils.show(holder.vLayoutTranslate);
                holder.vTextTranslate.setText(R.string.Lark_Legacy_TranslateFeedback);
                holder.vImageTranslate.setImageResource(R.drawable.icon_translate_white);
                holder.vLayoutTranslate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is fetched from the adapter at click time, so one set after
                        // binding is still used; if it is null the click does nothing.
                        ChatThreadAdapter.OnFeedbackClickListener feedbackClickListener = adapter.getFeedbackClickListener();
                        if (feedbackClickListener != null) {
                            feedbackClickListener.onFeedbackClick(messageInfo.getMessage().getId());
                        }
                    }
                });
            }
        }
    }

    private void bindPin(PostReplyViewHolder holder, MessageInfo messageInfo) {
        Pin pin = messageInfo.getPin();
        if (pin != null) {
            holder.mPinDesc.setVisibility(View.VISIBLE);
            // The "user" placeholder in the pin string is filled with the display name of the
            // person who pinned the message.
            String pinReference = UIHelper.mustacheFormat(R.string.Lark_Pin_MarkForAPinnedItem, "user", pin.getOperatorDisplayName());
            holder.mPinDesc.setText(pinReference);
        } else {
            holder.mPinDesc.setVisibility(View.GONE);
        }
    }

    /**
     * The title is hidden first, so only position 0 can ever show it, and there only when the
     * resolved title is non-empty.
     */
    public void bindTitle(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        holder.mPostTitleTV.setVisibility(View.GONE);
        if (position == 0) {
            // For a deleted message, the title becomes the sender's name formatted with the
            // text-type label, but only if the chatter is already cached by peekChatter; otherwise
            // the old title stays.
            if (messageInfo.getMessage() != null && Message.Status.DELETED == messageInfo.getMessage().getStatus()) {
                Chatter chatter = chatterService.peekChatter(messageInfo.getMessage().getFromId());
                if (chatter != null) {
                    title = PostUtil.formatTitle(
                            ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME),
                            UIHelper.getString(R.string.Lark_Legacy_MsgTypeText)
                    );
                }
            } else if (Message.Type.POST == messageInfo.getMessage().getType()) {
                // The cast relies on the display content of a POST message being a PostContent.
                PostContent postContent = (PostContent) MessageInfoUtils.getDisplayContent(messageInfo);
                title = postContent.getTitleWithFilter();
            }
            if (!TextUtils.isEmpty(title)) {
                holder.mPostTitleTV.setVisibility(View.VISIBLE);
                holder.mPostTitleTV.setText(title);
            }
            // The tag caches the measured title height. A post is queued only while no positive
            // height is recorded, so the adapter is told once per holder after a real height
            // appears.
            Integer titleHeight = (Integer) holder.mPostTitleTV.getTag();
            if (titleHeight == null || titleHeight <= 0) {
                // Report the title's height to the adapter once it has been laid out.
                holder.mPostTitleTV.post(new Runnable() {
                    @Override
                    public void run() {
                        int height = holder.mPostTitleTV.getHeight();
                        // A height of 0 means the title has not been laid out (or is GONE); the
                        // tag stays unset so the next bind tries again.
                        if (height > 0) {
                            holder.mPostTitleTV.setTag(Integer.valueOf(height));
                            if (adapter != null) {
                                adapter.setReadState(height);
                            }
                        }
                    }
                });
            }
        }
    }

    private void bindReplyCount(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        Message message = messageInfo.getMessage();
        // Deleted messages never show a reply count, whatever their position.
        if (message.getStatus() == Message.Status.DELETED) {
            holder.mReplyCountTV.setVisibility(View.GONE);
            return;
        }
        // The count is hidden by default and is only shown at position 0.
        holder.mReplyCountTV.setVisibility(View.GONE);

        if (position == 0) {
            // Example: a reply count of "1" uses the singular string, "3" uses the plural with
            // count 3, and 0 or less leaves the view hidden.
            int replyCount = SafeParseUtils.parseInt(message.getReplyCount());

            if (replyCount > 0) {
                if (replyCount == 1) {
                    holder.mReplyCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatNumReplySinglular, "count", Integer.toString(replyCount)));
                } else {
                    holder.mReplyCountTV.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatNumReplyPlural, "count", Integer.toString(replyCount)));
                }
                holder.mReplyCountTV.setVisibility(View.VISIBLE);
            } else {
                holder.mReplyCountTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reaction name and "more" taps are forwarded unchanged to the callback.
     */
    private void bindReactionCallbacks(ReactionBaseView reactionView) {
        reactionView.setOnReactionNameTrigger((reactionKey) -> callback.onReactionNameClick(reactionKey));
        reactionView.setOnReactionMoreTrigger((messageId, reactionKey) -> callback.onReactionMoreClick(messageId, reactionKey));
    }

    private void bindReactions(PostReplyViewHolder holder, MessageInfo messageInfo) {
        // The P2P flag is set before the deleted check so it is current in every branch.
        holder.mReactionDetailView.setP2PChat(chat.isP2PChat());
        if (messageInfo.getMessage().getStatus() == Message.Status.DELETED) {
            // Deleted messages, like messages with no reactions, get a hidden reaction view and
            // setup(null).
            holder.mReactionDetailView.setVisibility(View.GONE);
            holder.mReactionDetailView.setup(null);
            return;
        }
        if (ReactionHelper.hasReactions(messageInfo)) {
            List<ReactionInfo> reactionList = messageInfo.getReactionInfos();
            holder.mReactionDetailView.setReactions(reactionList, messageInfo.getMessage().getId());
            holder.mReactionDetailView.setVisibility(View.VISIBLE);
            // Add and remove taps are null-checked against the callback and always carry the bound
            // message or its id.
            holder.mReactionDetailView.setReactionClickListener(new ReactionBaseView.OnReactionItemClickListener() {
                @Override
                public void onReactionAdd(String reactionKey) {
                    if (callback != null) {
                        callback.onReactionClick(messageInfo.getMessage(), reactionKey);
                    }
                }

                @Override
                public void onReactionRemove(String reactionKey) {
                    if (callback != null) {
                        callback.onReactionRemoved(messageInfo.getMessage().getId(), reactionKey);
                    }
                }
            });
            bindReactionCallbacks(holder.mReactionDetailView);
        } else {
            holder.mReactionDetailView.setVisibility(View.GONE);
            holder.mReactionDetailView.setup(null);
        }
    }

    private void bindMore(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        // The listener is attached even when the button is hidden below, and captures this bind's
        // position and data.
        holder.mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onMoreClick(v, position, messageInfo);
            }
        });
        // The more button is hidden for pre-messages and disabled messages.
        if (messageInfo.getMessage().isPreMessage() || messageInfo.getMessage().isMessageDisable()) {
            holder.mMore.setVisibility(View.GONE);
        } else {
            holder.mMore.setVisibility(View.VISIBLE);
        }
    }

    public void bindSendStatus(PostReplyViewHolder holder, int position, MessageInfo messageInfo) {
        SendStatus status = messageInfo.getMessage().getSendStatus();
        // A null or SUCCESS status hides the whole status area. FAIL shows the failure icon, which
        // triggers a resend. Any other status shows the sending indicator instead.
        if (status != null && status != SendStatus.SUCCESS) {
            if (status == SendStatus.FAIL) {
                UIUtils.show(holder.mContentStatus);
                UIUtils.hide(holder.mSendingStatus);
                UIUtils.show(holder.mSendFailStatus);
                // The resend listener is attached only in the FAIL branch; the icon is hidden in
                // every other branch.
                holder.mSendFailStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onResendClick(messageInfo);
                    }
                });
            } else {
                UIUtils.show(holder.mContentStatus);
                UIUtils.show(holder.mSendingStatus);
                UIUtils.hide(holder.mSendFailStatus);
            }
        } else {
            UIUtils.hide(holder.mContentStatus);
            UIUtils.hide(holder.mSendingStatus);
            UIUtils.hide(holder.mSendFailStatus);
        }
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the avatar view id are handled, using the message stored in its tag by
        // bindContent.
        if (callback != null && v.getId() == R.id.avator) {
            callback.onAvatarClick(v, (MessageInfo) v.getTag(R.id.adapter_item_view_data));
        }
    }

    public interface ReplyUICallback {
        /**
         * Called here after a burned message's animation finishes.
         */
        void onItemSelected(MessageInfo messageInfo);
        /**
         * Receives the avatar view and the message from its tag.
         */
        void onAvatarClick(View view, MessageInfo messageInfo);
        /**
         * Receives the more view, the adapter position and the message captured at bind time.
         */
        void onMoreClick(View view, int position, MessageInfo messageInfo);
        void onReactionClick(Message message, String reactionKey);
        void onReactionNameClick(String reactionKey);
        void onReactionMoreClick(String messageId, String reactionKey);
        void onReactionMoreWithExtras(String messageId, String reactionKey, Map<String, String> extras);
        void onReactionRemoved(String messageId, String reactionKey);
        void onResendClick(MessageInfo messageInfo);
    }
}
