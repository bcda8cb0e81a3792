/*
 * Binds a plain text message. It sets the rich text with a line limit and a show-more control, and
 * colours the text by message state. Taps on phone numbers, links and @mentions go to a phone
 * dialog, in-app navigation and the user profile. The chat type and the isPreview flag are worked
 * out first; the listeners capture them and the preview step receives them. When the message has
 * no text content, only an empty rich text and the bubble long press are set up.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatwindow.view.LarkChatWindowMsgListAdapter;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.TextMessageContentHolder;
import com.ss.android.lark.constraintlayout.ConstraintLayoutUtils;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.lark.widget.richtext.RichTextView;
import com.ss.android.util.UIUtils;

import java.util.List;

public class TextMessageBinder extends BaseTextMessageBinder<ChatWindowCommonHolder, MessageUIItem> {
    /**
     * Resolved once per binder instance when it is created, and reused for every link tap.
     */
    IUrlNavigator urlNavigator2 = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();

    public TextMessageBinder(Context context) {
        super(context);
    }

    @Override
    public void bind(ChatWindowCommonHolder holder, int position, MessageUIItem item) {
        final TextMessageContentHolder msgHolder = (TextMessageContentHolder) holder.getReplyHolder();
        final Message message = item.getMessage();
        TextContent content = (TextContent) message.getMessageContent();
        final ChatChatter messageSender = item.getMessageInfo().getMessageSender();
        Chat currentChat = holder.msgListAdapter.getChat();
        // Stays false when the adapter has no current chat, so link taps then pass false when
        // resolving the chat type.
        boolean isGroupChatFinal = false;
        if (null != currentChat) {
            isGroupChatFinal = (currentChat.getType() == Chat.Type.GROUP);
        }
        // True only when the sender is known and the message is from the current user. A missing
        // sender just logs a warning and leaves it false.
        boolean isPreview = false;
        if (messageSender != null) {
            isPreview = message.isFromMe();
        } else {
            Log.w("messageSender is null when bind TextMessage, message: " + message);
        }
        if (content != null) {
            // bindShowMore below sets the bubble's click listener again with a single-click
            // listener, so that later listener is the one that stays on the bubble.
            holder.bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatWindowMessageBinder.handleClick(view, holder);
                }
            });
            bindShowMore(msgHolder, holder, messageSender, item);
            msgHolder.mMessageTV.setPhoneStringClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
                @Override
                public void onPhoneClick(View v, String number) {
                    // A tapped number goes to the phone identify dialog. When that dialog calls
                    // back with its dialog items and the phone string, a phone list dialog is
                    // built from them and shown.
                    PhoneUtils.generatePhoneIdentifyDialog(context, number, new PhoneUtils.IMakeCall() {
                        @Override
                        public void onCall(Context context, List<PhoneUtils.DialogItem> items, String phoneStr) {
                            MenuUtils.createPhoneListDialog(context, items, phoneStr).show();
                        }
                    });
                }

                @Override
                public boolean onPhoneLongClick(View v, String number) {
                    return false;
                }
            });
            // isGroupChatFinal is assigned twice, so the anonymous listener cannot capture it;
            // this final copy can be captured.
            final boolean finalIsGroupChat = isGroupChatFinal;
            msgHolder.mMessageTV.setUrlStringClickListner(new LinkEmojiTextView.IURLStringClickListener() {
                @Override
                public void onUrlClick(View v, String url) {
                    // A perf monitor is started before navigating. The click is then reported with
                    // the message id and a chat type resolved from the group flag and the
                    // adapter's chat chatter.
                    PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                    urlNavigator2.navigateWithFrom(context, url, "message");
                    String fromChatType = MessageHitPoint.Companion.resolveChatType(finalIsGroupChat, holder.msgListAdapter.getChatChatter());
                    MessageHitPoint.Companion.reportUrlClick("text", fromChatType, message.getId());
                }

                @Override
                public boolean onUrlLongClick(View v, String url) {
                    return false;
                }
            });
            msgHolder.mMessageTV.setAtStringClickListner(new LinkEmojiTextView.IAtStringClickListenr() {
                @Override
                public void onAtClick(View v, String at, String id) {
                    // Opens the profile of the mentioned user id and passes the message's chat id
                    // along with it.
                    LarkModuleManager.getModule(IOldAppModule.class).openUserProfileWithSource(context, id, message.getChatId());
                }

                @Override
                public boolean onAtLongClick(View v, String at, String id) {
                    return false;
                }
            });
            // Selecting text inside the rich text opens the same long-click handling as the
            // bubble. A plain tap on the text is replayed as a bubble click.
            msgHolder.mMessageTV.setRichTextListener(new RichTextView.RichTextListener() {
                @Override
                public void onSelected(String url, TextView richTextTv) {
                    ChatWindowMessageBinder.handleLongClick(richTextTv, holder);
                }

                @Override
                public void onTextClick(TextView textView) {
                    holder.bubble.performClick();
                }
            });
            //设置机器人列表
            msgHolder.mMessageTV.setBotIdList(item.getAtBotIds());
            // Deleted and burned messages use the lighter grey_5 text colour; every other message
            // uses grey_8.
            if (message.getStatus() == Message.Status.DELETED || ChatMessageUtils.isMessageBurned(message)) {
                msgHolder.mMessageTV.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_5));
            } else {
                msgHolder.mMessageTV.setTextColor(UIHelper.getColor(com.ss.android.lark.chat.impl.R.color.lkui_grey_8));
            }
            // The @ read dot is enabled only for the current user's own messages that have no
            // recall user.
            boolean showDot = message.isFromMe() && item.getMessageInfo().getRecallUser() == null;
            msgHolder.mMessageTV.setNeedShowAtDot(showDot);
            msgHolder.mMessageTV.setAtReadUserIdList(message.getReadAtChatterIds());
            bindRichText(msgHolder.mMessageTV, item);
            // The preview gets the adapter chat chatter's name under the NAME display rule,
            // together with the isPreview flag and the group flag computed above.
            bindPreview(ChatterNameUtil.getDisplayName(holder.msgListAdapter.getChatChatter(), IChatterNameService.NameDisplayRule.NAME), msgHolder, item.getMessageInfo(), isPreview, isGroupChatFinal, holder.msgListAdapter.docProcessListener);
            // contentLayout can be null, so the long press is attached only when it exists.
            if (null != msgHolder.contentLayout) {
                msgHolder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return ChatWindowMessageBinder.handleLongClick(v, holder);
                    }
                });
            }
        } else {
            msgHolder.mMessageTV.setInfo(RichTextCreator.createEmptyRichText());
        }

        // Set outside the content check, so the bubble answers long presses even when the message
        // has no text content.
        holder.bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return ChatWindowMessageBinder.handleLongClick(v, holder);

            }
        });
    }

    private void bindRichText(RichTextView richTextView, MessageUIItem item) {
        // Shows the display content from MessageInfoUtils rather than the raw message content,
        // cast to TextContent. The text view also gets the message id with the text.
        TextContent textContent = (TextContent) MessageInfoUtils.getDisplayContent(item.getMessageInfo());
        // showRad is true only when the item has no line limit, meaning a max lines value of
        // Integer.MAX_VALUE.
        boolean showRad = item.getMaxLines() == Integer.MAX_VALUE;
        richTextView.setRichText(textContent.getRichText(), item.getMessage().getId(), showRad);
    }

    /**
     * Applies the item's line limit and picks the show-more mask background by sender. Taps on the
     * show-more button are reported to the adapter's long text listener with the message's cId.
     */
    protected void bindShowMore(final TextMessageContentHolder msgHolder, final ChatWindowCommonHolder commonHolder, final Chatter aliasedMessageFrom, final MessageUIItem item) {
        msgHolder.mMessageTV.setMaxLines(item.getMaxLines());
        commonHolder.bubble.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ChatWindowMessageBinder.handleClick(view, commonHolder);
            }
        });

        if (item.getMessage().isFromMe()) {
            msgHolder.mShowMoreMask.setBackgroundResource(com.ss.android.lark.chat.impl.R.drawable.post_show_more_self_selector);
        } else {
            msgHolder.mShowMoreMask.setBackgroundResource(com.ss.android.lark.chat.impl.R.drawable.post_show_more_other_selector);
        }
        msgHolder.mShowMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LarkChatWindowMsgListAdapter.OnLongTextClickListener longTextClickListener = commonHolder.msgListAdapter.longTextClickListener;
                if (longTextClickListener != null) {
                    longTextClickListener.onLongTextClick(v, item.getMessage().getcId());
                }
            }
        });
        // The layout is refreshed only when the show-more state actually changes. If the text
        // becomes ellipsized while the button is hidden, needRefresh is true and the
        // ConstraintLayout is refreshed; if the button is already visible, nothing is refreshed.
        // The same holds in reverse when the text stops being ellipsized.
        msgHolder.mMessageTV.setOnEllipsizeListener(new RichTextView.OnEllipsizeListener() {
            @Override
            public void onEllipsize(boolean ellipsize) {
                boolean needRefresh = false;
                if (ellipsize) {
                    needRefresh = msgHolder.mShowMoreTV.getVisibility() != View.VISIBLE;
                    UIUtils.setVisible(msgHolder.mShowMoreMask);
                    UIUtils.setVisible(msgHolder.mShowMoreTV);
                } else {
                    needRefresh = msgHolder.mShowMoreTV.getVisibility() == View.VISIBLE;
                    UIUtils.setGone(msgHolder.mShowMoreMask);
                    UIUtils.setGone(msgHolder.mShowMoreTV);
                }
                if (needRefresh) {
                    ConstraintLayoutUtils.refreshLayout(msgHolder.mTextMessageLayout);
                }
            }
        });
    }
}
