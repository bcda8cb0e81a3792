/*
 * Binds one chat-window message row onto a ChatWindowCommonHolder. bindItem takes a MessageUIItem
 * and an optional Chat and runs a fixed sequence of static helpers. They set avatar and name, row
 * padding, multi-select state, read receipts, burn countdown, ding icon, reply preview, reply
 * count and reactions, bubble background, translate controls and the pin label. The helpers keep
 * no per-row state of their own and coordinate only through the holder's views, where a later step
 * reads or overrides what an earlier one set, so the call order in bindItem matters. Clicks and
 * long-clicks are routed back to the holder's msgListAdapter.
 */
package com.ss.android.lark.chatwindow.view.binder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.Pin;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.PostContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.SystemContentChatterExtra;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.utils.ChatterNameUtil;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chat.utils.MessageUtils;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatwindow.ChatThreadLauncher;
import com.ss.android.lark.chatwindow.ReactionHelper;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.burn.BurnAnimator;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.chatwindow.view.burn.SafeBurnAnimationListener;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;
import com.ss.android.lark.navigator.UrlParams;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.oldapp.api.IUserStateService;
import com.ss.android.lark.readstate.IReadStateModule;
import com.ss.android.lark.readstate.ReadStateBundle;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.PhoneUtils;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.EllipsizedEmojiconTextView;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.readstate.ReadUnreadState;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.SafeParseUtils;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Stateless helper: every method is static, and per-row data lives only in the holder, the item
 * and the shared service fields below.
 */
public class ChatWindowMessageBinder {
    /**
     * Spacing is converted from dp to pixels once, at class initialisation. getTopPadding and
     * bindBubblePadding use these values as the swipe view's top and bottom padding; for example,
     * an ungrouped row gets 7 dp below it, while the tighter group cases use 3 dp.
     */
    public static final int defaultSpacing = UIHelper.dp2px(7.0F);
    public static final int p2pSpacing = UIHelper.dp2px(10.0F);
    public static final int tinySpacing = UIHelper.dp2px(3.0F);
    public static final int horizontalPadding = UIHelper.dp2px(15.0F);

    /**
     * Avatar edge in pixels, read from the app context's dimension resource. It is the load size
     * for both real and placeholder avatars, and it is part of the local cache key built for an
     * unknown sender.
     */
    private static final int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_chatter);
    /**
     * Service handles are fetched from LarkModuleManager once, when the class loads, and shared by
     * every bind, so the modules must be registered before this class is first used.
     */
    static IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    static IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    static IUrlNavigator urlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
    static IUserStateService userStateService = LarkModuleManager.getModule(IOldAppModule.class).getUserStateService();
    static IGuideModule guideModule = LarkModuleManager.getModule(IGuideModule.class);
    static IReadStateModule readStateModule = LarkModuleManager.getModule(IReadStateModule.class);

    /**
     * Order matters here. bindReadStatus and bindBurnCountDown must run before bindBubbleStyle,
     * which reads their visibility to choose the time/read-state padding.
     * bindReplyCountAndReactions sets FILE bubble padding that bindBubbleStyle's FILE branch does
     * not touch. bindTranslateButton comes after bindBubbleStyle, so its TEXT/POST padding wins.
     * disableInteractionIfDeleted runs last, so it can strip listeners from deleted or burned
     * rows.
     */
    public static void bindItem(Context context, final ChatWindowCommonHolder holder, int position, final MessageUIItem item, @Nullable Chat chat, int toolFlags, int viewTypeFlags) {

        Message message = item.getMessage();

        bindChatterInfo(context, holder, item, chat, toolFlags, viewTypeFlags);

        bindBubblePadding(holder, item, chat, viewTypeFlags);

        // Runs after bindChatterInfo, so in multi-select mode its avatar-zone visibility overrides
        // the one chosen from isShowHeader.
        bindSelectionState(holder, item, toolFlags, item);

        bindReadStatus(context, item, chat, holder);

        bindBurnCountDown(context, item, chat, holder);

        bindDingIndicator(context, item, holder);


        bindReplyPreview(context, item, holder, position, viewTypeFlags);

        bindReplyCountAndReactions(context, item, holder);

        bindBubbleStyle(context, holder, item, message);

        bindTranslateButton(context, item, holder, chat);

        bindPin(context, holder, item);

        disableInteractionIfDeleted(holder, message);
    }

    /**
     * Deleted or burned rows stay on screen but lose the row's click and long-click listeners and
     * the content's long-clickability. The row then stops reacting to taps and long presses.
     */
    private static void disableInteractionIfDeleted(ChatWindowCommonHolder holder, Message message) {
        if (message.getStatus() == Message.Status.DELETED || ChatMessageUtils.isMessageBurned(message)) {
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            holder.contentLayout.setLongClickable(false);
        }
    }

    /**
     * Picks the bubble background and padding from the type of the MessageInfo's message, then
     * forces the plain self style for deleted messages. Only the FILE branch leaves padding alone,
     * keeping what bindReplyCountAndReactions set earlier in bindItem.
     */
    private static void bindBubbleStyle(Context context, ChatWindowCommonHolder holder, MessageUIItem item, Message message) {
        MessageInfo messageInfo = item.getMessageInfo();
        Message infoMessage = messageInfo.getMessage();
        Message.Type messageContentType = infoMessage.getType();
        // When both the read-state icon and the burn countdown are showing, the time row gets no
        // bottom padding. Otherwise it gets 6 dp for audio and 9.5 dp for everything else, e.g.
        // 9.5 dp for a text message with only a read-state icon.
        if (holder.readStateWrap.getVisibility() == View.VISIBLE && holder.burnCountDown.getVisibility() == View.VISIBLE) {
            holder.timeReadStateWrap.setPadding(0, 0, 0, 0);
        } else {
            if (message.getType() == Message.Type.AUDIO) {
                holder.timeReadStateWrap.setPadding(0, 0, 0, UIHelper.dp2px(6.0F));
            } else {
                holder.timeReadStateWrap.setPadding(0, 0, 0, UIHelper.dp2px(9.5f));
            }
        }
        // Media-like messages that are not replies and have no reaction with a positive count are
        // drawn edge to edge with zero padding. Any root id or counted reaction sends them down
        // the padded branches instead.
        if ((messageContentType == Message.Type.AUDIO || messageContentType == Message.Type.IMAGE
                || messageContentType == Message.Type.MEDIA || messageContentType == Message.Type.RED_PACKET
                || messageContentType == Message.Type.STICKER)
                && TextUtils.isEmpty(infoMessage.getRootId()) && !hasReactions(messageInfo)) {
            if (infoMessage.isFromMe()) {
                holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
            } else {
                holder.bubble.setBackgroundResource(R.drawable.chat_bubble_other_bg_selector);
            }
            holder.bubble.setPadding(0, 0, 0, 0);
        } else if (messageContentType == Message.Type.CALENDAR
                || messageContentType == Message.Type.SHARE_GROUP_CHAT
                || (infoMessage.getType() == Message.Type.CARD
                && getCardType(infoMessage) == CardContent.Type.TEXT)) {
            // Calendar, shared-group-chat and text-type cards always use the self background with
            // 12 dp padding on every side, whoever sent them.
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
            int padding = UIUtils.dp2px(context, 12.0F);
            holder.bubble.setPadding(padding, padding, padding, padding);
        } else if (messageContentType == Message.Type.SHARE_CALENDAR_EVENT) {
            // A shared calendar event only gets 4 dp of padding when it has reactions, which
            // leaves room for the reaction strip; otherwise it is flush at 0.
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble_other_bg_selector);
            int padding = hasReactions(messageInfo) ? UIUtils.dp2px(context, 4.0F) : 0;
            holder.bubble.setPadding(padding, padding, padding, padding);
        } else if (messageContentType == Message.Type.CARD
                && getCardType(infoMessage) == CardContent.Type.VCHAT) {
            // Video-chat cards are flush with the self background; getCardType is only reached
            // once the type is known to be CARD, so its cast holds.
            holder.bubble.setPadding(0, 0, 0, 0);
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
        } else if (messageContentType == Message.Type.FILE) {
            // Only the background changes here; padding stays as bindReplyCountAndReactions set
            // it, 12 dp at the bottom with reactions and 0 without.
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
        } else {
            // For video-conference and VoIP system messages, the side is decided by the chatter in
            // the system content's extra rather than by the message sender. The extra is consulted
            // only when it is present.
            Chatter chatter = messageInfo.getMessageSender();
            if (messageContentType == Message.Type.SYSTEM) {
                SystemContent systemContent = (SystemContent) infoMessage.getMessageContent();
                if (systemContent.isVCSystemMessage()
                        || systemContent.isVoIPSystemMessage()) {
                    if (systemContent.getChatterExtra() != null) {
                        chatter = systemContent.getChatterExtra().getFromChatter();
                    }
                }
            }
            // With no chatter, isMySelf stays false, so the bubble falls back to the other-side
            // background and the missing chatter is logged with the message id.
            boolean isMySelf = false;
            if (chatter != null) {
                isMySelf = accountManager.isCurrentUser(chatter.getId());
            } else {
                Log.e("Chatter为空，消息id:" + item.getMessage().getId());
            }

            if (isMySelf) {
                // POST bubbles use the no-press selectors, while every other type here uses the
                // pressable ones.
                if (messageContentType == Message.Type.POST) {
                    holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_no_press_selector);
                } else {
                    holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
                }
            } else {
                if (messageContentType == Message.Type.POST) {
                    holder.bubble.setBackgroundResource(R.drawable.chat_bubble_other_no_press_selector);
                } else {
                    holder.bubble.setBackgroundResource(R.drawable.chat_bubble_other_bg_selector);
                }
            }
            int padding = UIUtils.dp2px(context, 12.0F);
            holder.bubble.setPadding(padding, padding, padding, padding);
            // The reaction divider is tinted for non-system messages and for one system subtype.
            // Other system messages keep whatever divider colour the recycled view already had.
            if (messageContentType != Message.Type.SYSTEM) {
                holder.reactionDivider.setBackgroundResource(R.color.lkui_grey_3);
            } else if (message.getMessageContent() instanceof SystemContent
                    && ((SystemContent) message.getMessageContent()).getType()
                    == SystemContent.SystemMessageType.USER_CHECK_OTHERS_TELEPHONE) {
                holder.reactionDivider.setBackgroundResource(R.color.lkui_grey_3);
            }
        }
        // Applied last so that it overrides every branch above: a deleted message always shows the
        // self background with 12 dp padding.
        if (infoMessage.getStatus() == Message.Status.DELETED) {
            holder.bubble.setBackgroundResource(R.drawable.chat_bubble_self_bg_selector);
            int padding = UIUtils.dp2px(context, 12.0F);
            holder.bubble.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Resets the status line and leave tag each time, because holders are recycled, then shows
     * avatar, name, bot tag, description and work status. This only happens when isShowHeader
     * returns false; otherwise the avatar zone is left as a blank INVISIBLE slot and the name and
     * tag are removed.
     */
    private static void bindChatterInfo(Context context, ChatWindowCommonHolder holder, MessageUIItem item, @Nullable Chat chat, int toolFlags, int viewTypeFlags) {
        // 头像
        ChatChatter chatter = getMessageChatter(item);
        holder.userStatusLayout.setVisibility(View.INVISIBLE);
        holder.userStatusLayout.setNeedToRecognize(true); //默认识别
        holder.workdayLeaveTv.setVisibility(View.GONE);
        // The reaction view is told whether the chat is P2P only when a chat is known; with a null
        // chat it keeps its previous setting.
        if (chat != null) {
            holder.reactionDetailView.setP2PChat(chat.isP2PChat());
        }
        if (!item.isShowHeader()) {
            holder.avatarZone.setVisibility(View.VISIBLE);
            holder.nameTv.setVisibility(View.VISIBLE);

            bindChatterAvatar(context, item, holder, toolFlags);

            // A null chatter, such as a system message without a chatter extra, hides the bot tag.
            if (chatter != null && chatter.showBotTag()) {
                holder.botTag.setVisibility(View.VISIBLE);
            } else {
                holder.botTag.setVisibility(View.GONE);
            }
            bindDescriptionByChat(context, chatter, chat, holder);
            bindWorkStatus(chatter, chat, holder);
        } else {
            holder.avatarZone.setVisibility(View.INVISIBLE);
            holder.nameTv.setVisibility(View.GONE);
            holder.botTag.setVisibility(View.GONE);
        }
    }

    /**
     * Without a chat, the description is bound as in a group. P2P chats hide name, status line and
     * bot tag, overriding the bot tag set just before. Any other chat type resets to name and
     * status visible with the bot tag hidden.
     */
    private static void bindDescriptionByChat(Context context, Chatter chatter, Chat chat, ChatWindowCommonHolder holder) {
        if (chat == null) {
            bindChatterDescription(context, chatter, holder);
        } else {
            Chat.Type chatType = chat.getType();
            if (Chat.Type.P2P == chatType) {
                //单聊不显示团队内职务、身份和签名
                holder.nameTv.setVisibility(View.GONE);
                holder.userStatusLayout.setVisibility(View.GONE);
                holder.botTag.setVisibility(View.GONE);
            } else if (Chat.Type.GROUP == chatType) {
                bindChatterDescription(context, chatter, holder);
            } else {
                resetChatterViews(holder);
            }
        }
    }

    /**
     * The leave/work-status label appears only in non-P2P chats for a chatter whose work status is
     * not invalid. A null chat or null chatter always hides it.
     */
    private static void bindWorkStatus(Chatter chatter, Chat chat, ChatWindowCommonHolder holder) {
        if (chat == null || chat.isP2PChat()
                || chatter == null || WorkStatus.isInvalid(chatter.getWorkStatus())) {
            holder.workdayLeaveTv.setVisibility(View.GONE);
        } else {
            holder.workdayLeaveTv.setVisibility(View.VISIBLE);
            holder.workdayLeaveTv.setText(chatter.getWorkStatus().getDisplayTextNoDuration());
        }
    }

    /**
     * Makes name and status line visible without binding any description text, so the status
     * layout shows whatever it last held.
     */
    private static void resetChatterViews(ChatWindowCommonHolder holder) {
        holder.nameTv.setVisibility(View.VISIBLE);
        holder.userStatusLayout.setVisibility(View.VISIBLE);
        holder.botTag.setVisibility(View.GONE);
    }

    /**
     * A missing chatter or an empty description leaves the status layout INVISIBLE rather than
     * GONE, so the row keeps its height.
     */
    private static void bindChatterDescription(Context context, Chatter chatter, ChatWindowCommonHolder holder) {
        if (chatter == null) {
            holder.userStatusLayout.setVisibility(View.INVISIBLE);
            return;
        }
        ChatterDescription description = chatter.getDescription();
        if (isDescriptionEmpty(description)) {
            holder.userStatusLayout.setVisibility(View.INVISIBLE);
        } else {
            bindDescriptionText(context, description, holder);
        }
    }

    /**
     * A description counts as empty only when its text is empty and its type is DEFAULT. Empty
     * text with a non-default type still shows, so the status drawable for that type is displayed.
     */
    private static boolean isDescriptionEmpty(ChatterDescription description) {
        return description == null || (TextUtils.isEmpty(description.description) && description.type == ChatterDescription.Type.DEFAULT);
    }

    /**
     * Shows the description in grey with the status icon for its type, and makes links and phone
     * numbers in it tappable.
     */
    private static void bindDescriptionText(final Context context, ChatterDescription description, ChatWindowCommonHolder holder) {
        holder.userStatusLayout.setVisibility(View.VISIBLE);
        holder.userStatusLayout.setTextColor(context.getResources().getColor(R.color.lkui_grey_5));
        holder.userStatusLayout.setDescription(description.description, description.type,
                userStateService.getStatusDrawable(description.type));
        // Tapping a link starts the doc-enter performance monitor and navigates with from set to
        // self_signature. Long-pressing a link returns false, so the press is not consumed here.
        holder.userStatusLayout.setOnURLClickListener(new LinkEmojiTextView.IURLStringClickListener() {
            @Override
            public void onUrlClick(View v, String url) {
                PerfeEnterChatMonitor.startMonitor("key_doc", PerfeEnterChatMonitor.PerfLoadChat.SourceType.PROFILE);
                UrlParams params =
                        UrlParams.newBuilder()
                                .setFrom("self_signature")
                                .build();
                urlNavigator.navigateWithParams(context, url, params);
            }

            @Override
            public boolean onUrlLongClick(View view, String link) {
                return false;
            }
        });
        // Tapping a phone number first opens the identify dialog; only its onCall callback builds
        // and shows the phone-number menu.
        holder.userStatusLayout.setOnPhoneClickListener(new LinkEmojiTextView.IPhoneStringClickListener() {
            @Override
            public void onPhoneClick(View v, String phone) {
                PhoneUtils.generatePhoneIdentifyDialog(context, phone, new PhoneUtils.IMakeCall() {
                    @Override
                    public void onCall(Context context, List<PhoneUtils.DialogItem> customMenuItems, String phoneNumber) {
                        MenuUtils.createPhoneListDialog(context, customMenuItems, phoneNumber).show();
                    }
                });
            }

            @Override
            public boolean onPhoneLongClick(View view, String link) {
                return false;
            }
        });
    }

    /**
     * The pin label names the user who pinned the message. It is hidden when there is no pin or
     * the message is disabled.
     */
    private static void bindPin(Context context, ChatWindowCommonHolder holder, MessageUIItem item) {
        Pin pin = item.getMessageInfo().getPin();
        if (pin != null && !item.getMessage().isMessageDisable()) {
            holder.pinDescTv.setVisibility(View.VISIBLE);
            String pinMessage = UIHelper.mustacheFormat(R.string.Lark_Pin_MarkForAPinnedItem, "user", pin.getOperatorDisplayName());
            holder.pinDescTv.setText(pinMessage);
        } else {
            holder.pinDescTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only TEXT and POST messages have translate controls; every other type returns before
     * touching them. The translate state sets the bubble's final padding for these types, because
     * this runs after bindBubbleStyle.
     */
    private static void bindTranslateButton(Context context, MessageUIItem item, ChatWindowCommonHolder holder, @Nullable Chat chat) {

        Message message = item.getMessageInfo().getMessage();
        Message.Type messageType = message.getType();
        if (messageType != Message.Type.TEXT && messageType != Message.Type.POST) {
            return;
        }
        // Clears leftover state on the recycled icon and feedback views before one of the three
        // cases below sets them.
        UIUtils.resetView(holder.translateIcon);
        UIUtils.resetView(holder.feedbackTv);

        int padding = UIUtils.dp2px(context, 12.0F);

        // While translating, a looping frame animation is shown in white for own messages and grey
        // for others. The icon's tag is cleared, so a tap on it carries no item during loading.
        if (item.getMessageInfo().isTranslating()) {
            UIUtils.setInvisible(holder.feedbackTv);
            UIUtils.setVisible(holder.translateIcon);
            holder.translateIcon.setTag(null);
            holder.bubble.setPadding(padding, padding, padding, padding);
            int loadingIconResource;
            if (item.getMessageInfo().getMessage().isFromMe()) {
                loadingIconResource = R.drawable.anim_earth_translate_loading_white;
            } else {
                loadingIconResource = R.drawable.anim_earth_translate_loading_gray;
            }
            holder.translateIcon.setImageResource(loadingIconResource);
            // The cast requires the animated drawable resources to be AnimationDrawable. It
            // restarts only if not already running, so repeated binds during the same translation
            // do not reset the frames.
            AnimationDrawable frameAnimation = (AnimationDrawable) holder.translateIcon.getDrawable();
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }

        } else {
            // Stops any view animation on the icon; the frame animation is replaced by the static
            // icon set below.
            holder.translateIcon.clearAnimation();

            //翻译结果
            if (MessageInfoUtils.isOriginalContent(item.getMessageInfo())) {
                // Messages showing their original content hide both controls and keep the full 12
                // dp padding.
                UIUtils.setInvisible(holder.feedbackTv);
                UIUtils.setInvisible(holder.translateIcon);
                holder.bubble.setPadding(padding, padding, padding, padding);
            } else {
                // For translated content, chats with auto-translate hide the feedback link.
                // Otherwise the feedback link is shown and the bubble's bottom padding drops to 0,
                // so the link sits directly under the text.
                boolean isAutoTranslate = chat != null && chat.isAutoTranslate();
                if (isAutoTranslate) {
                    UIUtils.setInvisible(holder.feedbackTv);
                    holder.bubble.setPadding(padding, padding, padding, padding);
                } else {
                    UIUtils.setVisible(holder.feedbackTv);
                    holder.bubble.setPadding(padding, padding, padding, 0);
                }
                UIUtils.setVisible(holder.translateIcon);
                // Both controls are tagged with the item so that their click handlers can find
                // which message they belong to.
                holder.feedbackTv.setTag(item);
                holder.translateIcon.setTag(item);
                if (item.getMessageInfo().getMessage().isFromMe()) {
                    holder.translateIcon.setImageResource(R.drawable.icon_translate_white);
                } else {
                    holder.translateIcon.setImageResource(R.drawable.icon_translate_gray);
                }
            }
        }
    }

    /**
     * Sets the swipe view's padding from the item's group type, and for deleted messages rewrites
     * that group type on the item. A later bind of the same item therefore takes a different case:
     * type 1 deleted becomes 0 and lands in default, and type 2 deleted becomes 3.
     */
    private static void bindBubblePadding(ChatWindowCommonHolder holder, MessageUIItem item, Chat chat, int viewTypeFlags) {
        switch (item.getGroupType()) {
            // Case 1 uses the chat-dependent top padding. Its bottom is 3 dp, or 7 dp when the
            // message is deleted.
            case 1:
                int topPadding = getTopPadding(chat, viewTypeFlags);
                if (item.getMessage().getStatus() == Message.Status.DELETED) {//消息被删除
                    item.setGroupType(0);
                    holder.swipeView.setPadding(0, topPadding, horizontalPadding, defaultSpacing);
                } else {
                    holder.swipeView.setPadding(0, topPadding, horizontalPadding, tinySpacing);
                }
                break;
            case 2:
                if (item.getMessage().getStatus() == Message.Status.DELETED) {//消息被删除
                    // Case 2 uses 3 dp at the top. A deleted message switches to 3 and gets 7 dp
                    // at the bottom instead of 3 dp.
                    item.setGroupType(3);
                    holder.swipeView.setPadding(0, tinySpacing, horizontalPadding, defaultSpacing);
                } else {
                    holder.swipeView.setPadding(0, tinySpacing, horizontalPadding, tinySpacing);
                }
                break;
            case 3:
                // In case 3, when isShowHeader is true the row keeps a 3 dp top; otherwise the
                // item is reset to 0 and padded 7 dp on both ends.
                if (item.isShowHeader()) {
                    holder.swipeView.setPadding(0, tinySpacing, horizontalPadding, defaultSpacing);
                } else {
                    item.setGroupType(0);
                    holder.swipeView.setPadding(0, defaultSpacing, horizontalPadding, defaultSpacing);
                }
                break;
            default:
                // All other group types, including 0, get the chat-dependent top padding and 7 dp
                // at the bottom.
                int topPadding2 = getTopPadding(chat, viewTypeFlags);
                holder.swipeView.setPadding(0, topPadding2, horizontalPadding, defaultSpacing);
                break;
        }
    }

    /**
     * Returns 7 dp when viewTypeFlags equals 1 or no chat is known, otherwise 10 dp for P2P chats
     * and 7 dp for the rest. For example, a P2P chat with flags 3 yields p2pSpacing.
     */
    private static int getTopPadding(Chat chat, int viewTypeFlags) {
        return viewTypeFlags == 1
                || chat == null
                ? defaultSpacing
                : (chat.isP2PChat() ? p2pSpacing : defaultSpacing);
    }

    /**
     * 绑定多选状态
     */
    private static void bindSelectionState(ChatWindowCommonHolder holder, MessageUIItem item, int toolFlags, MessageUIItem messageItem) {
        // Without tool flag bit 64 the checkbox is removed and the avatar zone follows
        // isShowHeader. With bit 64 the avatar slot is kept but hidden, and the checkbox appears
        // only when bit 16 is also set.
        if (!ViewHolderBinder.hasFlag(toolFlags, 64)) {
            UIUtils.setGone(holder.checkbox);
            if (!item.isShowHeader()) {
                UIUtils.setVisible(holder.avatarZone);
            } else {
                UIUtils.setInvisible(holder.avatarZone);
            }
        } else {//在多选模式下，消息左边的头像隐藏，并显示多选框
            UIUtils.setGone(holder.checkbox);
            UIUtils.setInvisible(holder.avatarZone);
            if (ViewHolderBinder.hasFlag(toolFlags, 16)) {
                UIUtils.setVisible(holder.checkbox);
                // Both the checkbox and the row's selected state mirror the item's highlight flag,
                // so a recycled row does not keep a previous tick.
                holder.checkbox.setChecked(item.isHighlighted());

                holder.itemView.setSelected(item.isHighlighted());
            }
        }
    }


    /**
     * 获取messageUI 的头像
     */
    private static ChatChatter getMessageChatter(MessageUIItem messageUIItem) {
        // Returns null for a null item, missing info or missing type. System messages use the
        // chatter in their chatter extra, which may itself be null; all other types use the
        // message sender.
        if (messageUIItem == null) {
            return null;
        }
        MessageInfo messageInfo = messageUIItem.getMessageInfo();
        if (messageInfo != null) {
            Message message = messageInfo.getMessage();
            Message.Type messageType = message.getType();
            if (messageType != null) {
                if (messageType == Message.Type.SYSTEM) {
                    SystemContent systemContent = (SystemContent) message.getMessageContent();
                    SystemContentChatterExtra chatterExtra = systemContent.getChatterExtra();
                    return chatterExtra != null ? chatterExtra.getFromChatter() : null;
                } else {
                    return messageUIItem.getMessageInfo().getMessageSender();
                }
            }
        }
        return null;
    }


    /**
     * True only if at least one reaction has a count above zero. For counts 0 and 2 it returns
     * true, while for all-zero counts or a null or empty list it returns false.
     */
    public static boolean hasReactions(MessageInfo info) {
        if (info != null && !CollectionUtils.isEmpty(info.getReactionInfos())) {
            boolean hasReaction = false;
            for (ReactionInfo reactionInfo : info.getReactionInfos()) {
                if (reactionInfo.getReaction().getCount() > 0) {
                    hasReaction = true;
                    break;
                }
            }
            return hasReaction;
        }
        return false;
    }

    /**
     * Sets the group read-state icon and percentage, then registers a click that opens the
     * read-state screen. The chat must be non-null here; the caller only invokes this when it is a
     * group chat.
     */
    private static void bindGroupReadState(Context context, double unReadCount, double readCount, double uncomfirmedChatterCount, boolean isDing, MessageInfo info, Chat chat, ChatWindowCommonHolder holder) {
        // With no unread readers, a ding message whose third count is 0 shows UNREAD, and any
        // other case shows all-read in the urgent or normal style.
        if (unReadCount == 0) {
            if (isDing && uncomfirmedChatterCount == 0) {
                holder.readStateView.setState(ReadUnreadState.STATE.UNREAD);
            } else {
                //第一、非ding类型，全部人已读
                //第二、ding类型，已经全部确认
                holder.readStateView.setState(isDing ? ReadUnreadState.STATE.ALL_READ_URGENT : ReadUnreadState.STATE.ALL_READ_NORMAL);
            }

        } else {
            // A negative unread count is resolved from the member count: a group of one member,
            // where memberCount - 1 <= 0, is shown as all read, and anything larger as unread.
            double memberCount = chat.getMemberCount();
            if (unReadCount < 0) {
                if (memberCount - 1 <= 0) {
                    //如果群就自己一个人
                    holder.readStateView.setState(isDing ? ReadUnreadState.STATE.ALL_READ_URGENT : ReadUnreadState.STATE.ALL_READ_NORMAL);
                } else {
                    holder.readStateView.setState(ReadUnreadState.STATE.UNREAD);
                }
            } else {
                if (isDing) {
                    // Ding messages show the share of the third count over the third count plus
                    // the unread count. For example, 1 and 3 give 1 / (1 + 3) = 0.25.
                    holder.readStateView.setReadPercent(uncomfirmedChatterCount / (uncomfirmedChatterCount + unReadCount)).setState(ReadUnreadState.STATE.PORTION_READ_URGENT);
                } else {
                    // The read count is reduced by one before the ratio is taken. For example,
                    // readCount 4 and unReadCount 2 give 3 / (3 + 2) = 0.6.
                    double reaCount = readCount - 1;
                    double totalCount = reaCount + unReadCount;
                    holder.readStateView.setReadPercent(reaCount / totalCount).setState(ReadUnreadState.STATE.PORTION_READ_NORMAL);
                }
            }
        }
        // The click passes the chat and message ids, message type, ding flag and the chatter ids
        // @-mentioned in the text to the read-state screen. It then reloads the guide state and
        // updates the mobile_read_status guide to false.
        holder.readStateWrap.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> atChatterIds = getAtChatterIds(info.getMessage());
                        readStateModule.showReadState(context, ReadStateBundle.newBuilder().setChatId(info.getMessage().getChatId())
                                .setMessageType(info.getMessage().getType()).setMessageId(info.getMessage().getId())
                                .setAtChatterIds(atChatterIds).setDing(info.getMessage().isDing()).build());
                        guideModule.loadGuideState();
                        guideModule.updateGuide("mobile_read_status", false);
                    }
                }
        );
    }

    /**
     * In bot chats the P2P state is always all read. For ding messages, a third count of 0 shows
     * UNREAD and anything else shows urgent all-read; otherwise an unread count of 0 shows all
     * read.
     */
    private static void bindP2PReadState(double unReadCount, double uncomfirmedChatterCount, boolean isDing, ChatWindowCommonHolder holder) {
        if (holder.msgListAdapter.isBotChat()) {
            holder.readStateView.setState(ReadUnreadState.STATE.ALL_READ_NORMAL);
        } else if (isDing) {
            if (uncomfirmedChatterCount == 0) {
                holder.readStateView.setState(ReadUnreadState.STATE.UNREAD);
            } else {
                holder.readStateView.setState(ReadUnreadState.STATE.ALL_READ_URGENT);
            }
        } else {
            if (unReadCount == 0) {
                holder.readStateView.setState(ReadUnreadState.STATE.ALL_READ_NORMAL);
            } else {
                holder.readStateView.setState(ReadUnreadState.STATE.UNREAD);
            }
        }
    }

    /**
     * Read state is shown only on the user's own messages in chats that are not secret, and only
     * for GROUP or P2P chats. A null chat or any other chat type hides it.
     */
    private static void bindReadStatus(final Context context, MessageUIItem item, final Chat chat, final ChatWindowCommonHolder holder) {
        MessageInfo info = item.getMessageInfo();
        final Message message = info.getMessage();
        boolean hideReadStatus = holder.msgListAdapter.isSecretChat();

        if (message.isFromMe() && !hideReadStatus) {
            // The click listener is cleared first because only the group branch registers a new
            // one; P2P rows would otherwise keep a recycled group row's click.
            holder.readStateWrap.setOnClickListener(null);
            final ReadState readState = info.getReadState();
            boolean setVisible = true;
            //消息未读数
            double unReadCount = readState.getUnReadCount();
            //消息已读数
            double readCount = readState.getReadCount();

            //DING消息已确认人数
            double unconfirmedChatterCount = 0;

            // For ding messages the unconfirmed id list size replaces the unread count, and the
            // confirmed id list size becomes the third count passed to the group and P2P binders.
            if (message.isDing()) {
                unReadCount = info.getDingStatus().getUnconfirmedChatterIds().size();
                unconfirmedChatterCount = info.getDingStatus().getConfirmedChatterIds().size();
            }
            if (chat != null) {
                if (chat.getType() == Chat.Type.GROUP) {
                    bindGroupReadState(context, unReadCount, readCount, unconfirmedChatterCount, message.isDing(), info, chat, holder);
                } else if (chat.getType() == Chat.Type.P2P) {
                    bindP2PReadState(unReadCount, unconfirmedChatterCount, message.isDing(), holder);
                } else {
                    setVisible = false;
                }
            } else {
                setVisible = false;
            }

            // Returns early so that a hidden wrap gets no long-click listener; a visible one
            // forwards long presses to the adapter through handleLongClick.
            if (!setVisible) {
                holder.readStateWrap.setVisibility(View.GONE);
                return;
            }
            holder.readStateWrap.setVisibility(View.VISIBLE);
            //监听子View的长按
            holder.readStateWrap.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return handleLongClick(v, holder);
                }
            });
        } else {
            holder.readStateWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Resets alpha and hides the burn cover on every bind, because a recycled row may carry the
     * faded state of a burned message. It then starts or stops the countdown.
     */
    private static void bindBurnCountDown(final Context context,
                                          final MessageUIItem item, Chat chat,
                                          final ChatWindowCommonHolder holder) {
        holder.bubbleContent.setAlpha(1f);
        holder.burnCover.setVisibility(View.GONE);
        final Message message = item.getMessage();
        // The cover uses the same side-specific bubble shape as the message, so the burn animation
        // overlays the bubble exactly.
        if (message.isFromMe()) {
            holder.burnCover.setBackground(UIHelper.getDrawable(R.drawable.chat_bubble_self_normal_bg));
        } else {
            holder.burnCover.setBackground(UIHelper.getDrawable(R.drawable.chat_bubble_other_normal_bg));
        }
        // When isBurnExpired returns true, the countdown runs from the remaining burn time with
        // 1000 ms passed as its second argument. Completion starts the burn animation on the
        // bubble content.
        if (MessageInfoUtils.isBurnExpired(message)) {
            holder.burnCountDown.setVisibility(View.VISIBLE);
            long remaining = ChatMessageUtils.getRemainingBurnTime(message);
            holder.burnCountDown.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onCountDownFinish() {
                    BurnAnimator.startBurnAnimation(context, holder.bubbleContent, holder.bubbleContent,
                            holder.burnCover,
                            new SafeBurnAnimationListener(holder.msgListAdapter.getItemBurnedListener(),
                                    message.getId()));
                }
            });
            // The finish callback wraps the adapter's item-burned listener with the message id, so
            // the adapter learns which message burned once the animation ends.
            holder.burnCountDown.start(remaining, 1000L);
        } else {
            // Stopping before hiding ends any countdown a recycled view was still running for
            // another message.
            holder.burnCountDown.stop();
            holder.burnCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * TEXT messages are scanned through their message text and POST messages through the post
     * content's text. Every other type yields a new empty list.
     */
    private static ArrayList<String> getAtChatterIds(Message message) {
        ArrayList<String> atChatterIds = null;
        switch (message.getType()) {
            case TEXT:
                atChatterIds = AtRecognizer.getAllAtChatterIdsCareAll(MessageUtils.getMessageText(message));
                break;
            case POST:
                String text = (((PostContent) message.getMessageContent()).getText());
                atChatterIds = AtRecognizer.getAllAtChatterIdsCareAll(text);
                break;
            default:
                atChatterIds = new ArrayList<>();
                break;
        }
        return atChatterIds;
    }

    /**
     * 绑定头像
     *
     * @param context   上下文
     * @param item      item
     * @param holder    holder
     * @param toolFlags 工具栏标记
     */
    private static void bindChatterAvatar(Context context, MessageUIItem item, ChatWindowCommonHolder holder, int toolFlags) {
        // The avatar zone is tagged with the item so that its click handling can resolve the
        // message. If getMessageChatter finds nothing, any message whose content is SystemContent
        // falls back to the chatter extra's sender, whatever its type.
        holder.avatarZone.setTag(item);
        MessageInfo info = item.getMessageInfo();
        ChatChatter chatter = getMessageChatter(item);
        if (chatter == null) {
            Message message = info.getMessage();
            if (message != null && message.getMessageContent() instanceof SystemContent) {
                SystemContent systemContent = (SystemContent) message.getMessageContent();
                SystemContentChatterExtra chatterExtra = systemContent.getChatterExtra();
                chatter = chatterExtra != null ? chatterExtra.getFromChatter() : null;
            } else {
                chatter = null;
            }
        }
        bindNameAndAvatar(context, holder, chatter);
    }

    /**
     * A known chatter gets the alias/nickname/name display name and an avatar keyed by id plus
     * .jpg. It uses a generated fake avatar until the real avatar key loads.
     */
    private static void bindNameAndAvatar(Context context, ChatWindowCommonHolder holder, ChatChatter chatter) {
        IImageModule module = LarkModuleManager.getModule(IImageModule.class);
        if (chatter != null) {
            holder.nameTv.setText(ChatterNameUtil.getDisplayName(chatter, IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME));
            module.loadAvatar(context, chatter.getId() + ".jpg",
                    FakeAvatarCreator.createFakeAvatarForChatter(context, chatter, avatarSize),
                    chatter.getAvatarKey(), holder.avatar, avatarSize, avatarSize);
        } else {
            // An unknown sender shows the localized unknown label in grey, with a locally
            // generated avatar cached under that label plus avatarSize plus .jpg.
            holder.nameTv.setText(context.getString(R.string.Lark_Legacy_UnknownErr));
            holder.nameTv.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
            String unknownName = context.getString(R.string.Lark_Legacy_UnknownErr);
            String avatarKey = unknownName + avatarSize + ".jpg";
            module.loadLocalAvatar(context,
                    avatarKey,
                    FakeAvatarCreator.createFakeAvatar(context, avatarKey, unknownName)
                    , holder.avatar, avatarSize, avatarSize);
        }
    }

    /**
     * Shows a preview of the message this one replies to, or hides it for non-replies. The reply
     * views are inflated lazily, so the non-reply path checks replyLayout for null before hiding.
     */
    private static void bindReplyPreview(final Context context, final MessageUIItem item, final ChatWindowCommonHolder holder, int position, int flag) {
        if (TextUtils.isEmpty(item.getMessage().getRootId())) {
            if (holder.replyLayout != null) {//恢复Item复用前的状态
                holder.replyLayout.setVisibility(View.GONE);
                holder.replyView.setVisibility(View.GONE);
            }
        } else {
            // Inflation happens before reading the reply message, so every holder view used below
            // exists even if the preview ends up hidden.
            inflateReplyView(holder);
            Message originMessage = ReplyContentDataBinderFactory.getReplyMessage(item);
            if (originMessage != null) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.replyView.setVisibility(View.VISIBLE);
                holder.replyTextView.setVisibility(View.VISIBLE);
                holder.replyTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
                holder.replyFirstEmojiTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));
                holder.replySecondEmojiTextView.setTextColor(UIHelper.getColor(R.color.lkui_grey_5));

                // A removed or burned original shows only a placeholder line, removed or burned
                // text, and keeps its click listeners. It returns before the sender name and
                // content binding.
                if (originMessage.isRemoved() || ChatMessageUtils.isMessageBurned(originMessage)) {
                    if (!originMessage.isVisible()) {
                        Log.e("被回复消息是不可见消息");
                    }
                    String text = originMessage.isRemoved() ? UIHelper.getString(R.string.Lark_Legacy_MessageRemove) :
                            UIHelper.getString(R.string.Lark_Legacy_MessageBurned);
                    holder.replyFirstEmojiTextView.setVisibility(View.VISIBLE);
                    holder.replyFirstEmojiTextView.setText(text);
                    holder.replyTextView.setVisibility(View.GONE);
                    holder.replyImageView.setVisibility(View.GONE);
                    holder.replySecondEmojiTextView.setVisibility(View.GONE);
                    bindReplyClickListeners(context, item, holder, flag);
                    return;
                }

                // The sender prefix is written as display name plus a colon. It is set only when
                // the display info and its sender exist; otherwise the recycled text stays.
                MessageInfo parentMessageInfo = item.getDisplayInfo();
                if (parentMessageInfo != null && parentMessageInfo.getMessageSender() != null) {
                    holder.replyTextView.setText(ChatterNameUtil.getDisplayName(parentMessageInfo.getMessageSender(),
                            IChatterNameService.NameDisplayRule.ALIAS_NICKNAME_NAME) + ":");
                }

                //正文
                ReplyContentDataBinderFactory.bindContent(context, holder, position, item);
                // Listeners are bound after the content, so taps on both reply views open the
                // thread by root id.
                bindReplyClickListeners(context, item, holder, flag);
            } else {
                // With no reply message available, the preview is hidden. A fetch is started only
                // when the message has a parent id and no parent info is cached yet.
                holder.replyLayout.setVisibility(View.GONE);
                //父消息信息为空时拉取父消息
                if (item.getMessage().getParentId() != null && item.getParentMessageInfo() == null) {
                    // The parent MessageInfo is looked up on the IO scheduler and returned as null
                    // when the map comes back empty. The consumer needs an Activity context,
                    // because context is cast to Activity.
                    RxScheduledExecutor.execInIO(new RxScheduledExecutor.Producer() {
                        @Override
                        public Object produce() {
                            Map<String, MessageInfo> parentMessageInfoMap = messageService.getMessageInfoMap(Collections.singletonList(item.getMessage().getParentId()));
                            return CollectionUtils.isMapEmpty(parentMessageInfoMap)
                                    ? null : parentMessageInfoMap.get(item.getMessage().getParentId());
                        }
                    }, new RxScheduledExecutor.SafeActivityConsumer((Activity) context) {
                        @Override
                        public void consume(Object object) {
                            // The result is posted through the adapter and applied via
                            // updateMessageInfo only when both adapter and info are non-null, so a
                            // failed lookup changes nothing.
                            final MessageInfo info = (MessageInfo) object;
                            if (holder.msgListAdapter != null) {
                                holder.msgListAdapter.postSafely(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (holder.msgListAdapter != null && info != null) {
                                            holder.msgListAdapter.updateMessageInfo(info);
                                        }
                                    }
                                });

                            }
                        }
                    });
                }

            }
        }
    }

    /**
     * replyLayout doubles as the marker for inflation: the stub is inflated only while it is null,
     * so each holder inflates once and later binds reuse the looked-up views.
     */
    private static void inflateReplyView(ChatWindowCommonHolder holder) {
        if (holder.replyLayout == null) {
            View holderView = holder.replyStub.inflate();
            holder.replyLayout = (RelativeLayout) holderView.findViewById(R.id.reply_group);
            holder.replyView = holderView.findViewById(R.id.reply_bubble);
            holder.replyTextView = (TextView) holderView.findViewById(R.id.reply_name);
            holder.replyFirstEmojiTextView = (EllipsizedEmojiconTextView) holderView.findViewById(R.id.reply_content_text);
            holder.replyFirstEmojiTextView.setEmojiconSize(UIUtils.dp2px(CommonConstants.getAppContext(), 16.0F));
            holder.replySecondEmojiTextView = (EllipsizedEmojiconTextView) holderView.findViewById(R.id.reply_content_thread);
            holder.replySecondEmojiTextView.setEmojiconSize(UIUtils.dp2px(CommonConstants.getAppContext(), 16.0F));
            holder.replyImageView = (GifImageView) holderView.findViewById(R.id.reply_content_image);
        }
    }

    /**
     * Both reply views share one click action and forward long presses to the adapter through
     * handleLongClick.
     */
    private static void bindReplyClickListeners(final Context context, final MessageUIItem item, final ChatWindowCommonHolder holder, int flag) {
        View.OnClickListener viewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag equal to 1 a tap does nothing; any other flag opens the thread by the
                // message's root id.
                if (flag != 1) {
                    ChatThreadLauncher.launchByRootId(context, item.getMessage().getRootId());
                }
            }
        };

        holder.replyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                viewClickListener.onClick(view);
            }
        });
        holder.replyView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick(v, holder);
            }
        });

        holder.replyLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                viewClickListener.onClick(view);
            }
        });
        holder.replyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return handleLongClick(v, holder);
            }
        });
    }

    /**
     * The ding icon follows only the isDing flag of the MessageInfo's message.
     */
    private static void bindDingIndicator(Context context, MessageUIItem item, ChatWindowCommonHolder holder) {
        if (item.getMessageInfo().getMessage().isDing()) {
            holder.dingIcon.setVisibility(View.VISIBLE);
        } else {
            holder.dingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the reply-count link and the reaction strip. For FILE messages it also sets the bubble
     * padding that bindBubbleStyle later leaves in place.
     */
    private static void bindReplyCountAndReactions(final Context context, MessageUIItem item, final ChatWindowCommonHolder holder) {
        final MessageInfo info = item.getMessageInfo();
        final Message message = item.getMessage();

        // The count arrives as a string and is parsed; 1 picks the singular string and, for
        // example, 3 the plural. Counts of 0 or less hide the link.
        int replyCount = SafeParseUtils.parseInt(message.getReplyCount());
        if (replyCount > 0) {
            if (replyCount == 1)
                holder.replyNumTv.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatNumReplySinglular, "count", Integer.toString(replyCount)));
            else
                holder.replyNumTv.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_ChatNumReplyPlural, "count", Integer.toString(replyCount)));
            holder.replyNumTv.setVisibility(View.VISIBLE);
            holder.replyNumTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatThreadLauncher.launch(context, info.getMessageSender(), info);
                }
            });
        } else {
            holder.replyNumTv.setVisibility(View.GONE);
        }

        // Deleted or burned messages never show reactions or the divider.
        if (message.getStatus() == Message.Status.DELETED || ChatMessageUtils.isMessageBurned(message)) {
            holder.reactionDetailView.setVisibility(View.GONE);
            holder.reactionDivider.setVisibility(View.GONE);
        } else {
            if (ReactionHelper.hasReactions(info)) {
                Message messageReaction = info.getMessage();
                // With reactions, the divider is shown only for vote and video-chat cards. Every
                // other message type hides it.
                if (messageReaction.getType() == Message.Type.CARD) {
                    CardContent cardContent = (CardContent) messageReaction.getMessageContent();
                    if (cardContent.getType() == CardContent.Type.VOTE ||
                            cardContent.getType() == CardContent.Type.VCHAT) {
                        holder.reactionDivider.setVisibility(View.VISIBLE);
                        holder.reactionDivider.setBackgroundResource(R.color.lkui_grey_3);
                    } else {
                        holder.reactionDivider.setVisibility(View.GONE);
                    }
                } else {
                    holder.reactionDivider.setVisibility(View.GONE);
                }

                // FILE messages indent the reaction strip 12 dp and pad the bubble's bottom by 12
                // dp; other types reset the strip's padding to 0.
                if (messageReaction.getType() == Message.Type.FILE) {
                    holder.reactionDetailView.setPadding(UIUtils.dp2px(context, 12.0F), 0, 0, 0);
                    holder.bubble.setPadding(0, 0, 0, UIUtils.dp2px(context, 12.0F));
                } else {
                    holder.reactionDetailView.setPadding(0, 0, 0, 0);
                }
                holder.reactionDetailView.setReactions(info.getReactionInfos(), messageReaction.getId());
                holder.reactionDetailView.setVisibility(View.VISIBLE);
            } else {
                // Without reactions, a FILE bubble's padding goes back to 0, and the reaction view
                // is reset with setup(null) so a recycled row keeps no old reactions.
                if (info.getMessage().getType() == Message.Type.FILE) {
                    holder.bubble.setPadding(0, 0, 0, 0);
                }
                holder.reactionDetailView.setVisibility(View.GONE);
                holder.reactionDivider.setVisibility(View.GONE);
                holder.reactionDetailView.setup(null);
            }
        }
    }

    /**
     * Casts without checking; callers must first confirm the message type is CARD.
     */
    private static CardContent.Type getCardType(Message message) {
        return ((CardContent) message.getMessageContent()).getType();
    }


    /**
     * Forwards a long press to the adapter's binder listener together with the row's tag. The tag
     * must be a String here or the cast fails.
     */
    public static boolean handleLongClick(View v, final ChatWindowCommonHolder holder) {
        if (holder.msgListAdapter != null && holder.msgListAdapter.getItemLongClickListenerForBinder() != null) {
            return holder.msgListAdapter.getItemLongClickListenerForBinder().onItemLongClick(v, (String) holder.itemView.getTag());
        } else {
            // With no adapter or listener the press is still reported as handled, so no default
            // long-press behaviour runs.
            return true;
        }
    }

    /**
     * Forwards a tap to the adapter's item click listener, always passing the row's itemView
     * rather than the view that was tapped.
     */
    public static void handleClick(View v, final ChatWindowCommonHolder holder) {
        if (holder.msgListAdapter != null) {
            View.OnClickListener viewClickListener = holder.msgListAdapter.getItemClickListener();
            if (viewClickListener != null) {
                viewClickListener.onClick(holder.itemView);
            }
        }
    }

}
