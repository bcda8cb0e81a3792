/*
 * Backs the chat window's RecyclerView: it holds a list of time separators and message rows, maps
 * each message to a numeric view type, creates the matching holder and passes content binding to a
 * binder factory, then adds its own send-status, reaction, click and time-label steps. Most
 * message types share one common row holder, with a type-specific content holder attached inside
 * it; time, system, red-packet system and audio-draft rows use standalone holders. Selection mode
 * changes click handling, hides send indicators and adds a per-row offset, and switching it
 * rebinds every row. Callers set listeners and the current chat, then supply rows through addAll
 * or replaceItems; the scroll, highlight and shine helpers post their work to run after layout.
 */
package com.ss.android.lark.chatwindow.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.request.FutureTarget;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.diff.DiffCompareUtils;
import com.ss.android.lark.base.adapter.LarkRecyclerViewBaseAdapter;
import com.ss.android.lark.calendar.ICalendarModule;
import com.ss.android.lark.calendar.chatwindow.IChatWindowCalendarMessageDependency;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.CardContent;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.SystemContent;
import com.ss.android.lark.chat.entity.message.content.TextContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.service.IReactionService;
import com.ss.android.lark.chat.service.impl.ReactionService;
import com.ss.android.lark.chat.service.impl.statistics.MessageHitPoint;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatbase.view.MenuFactory;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.chatwindow.view.bean.TimeUIItem;
import com.ss.android.lark.chatwindow.view.binder.BaseTextMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.CardMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.ChatWindowMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.ImageMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.MediaMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.MessageContentDataBinderFactory;
import com.ss.android.lark.chatwindow.view.binder.NoticeMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.PostMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RecallMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RedPacketMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.RedPacketSystemBinder;
import com.ss.android.lark.chatwindow.view.binder.StickerMessageBinder;
import com.ss.android.lark.chatwindow.view.binder.ViewHolderBinder;
import com.ss.android.lark.chatwindow.view.burn.CountDownView;
import com.ss.android.lark.chatwindow.view.viewholder.AudioDraftMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.AudioMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.CardMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ChatWindowCommonHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ImageMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.LarkChatWindowSystemViewHolder;
import com.ss.android.lark.chatwindow.view.viewholder.LarkChatWindowTimeViewHolder;
import com.ss.android.lark.chatwindow.view.viewholder.MediaMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.MergeForwardMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.PostMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.RecallMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.RedPacketContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.RedPacketSystemViewHolder;
import com.ss.android.lark.chatwindow.view.viewholder.ShareGroupChatMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.StickerMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.TelePhoneSystemContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.TextMessageContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VCSystemContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VoIPSystemContentHolder;
import com.ss.android.lark.chatwindow.view.viewholder.VoteCardMessageContentHolder;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.recyclerview.RecyclerViewUtil;
import com.ss.android.lark.statistics.perf.PerfeEnterChatMonitor;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.lark.widget.recyclerview.MultiTypeItemHolderView;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.lark.wschannel.service.IWschannelModule;
import com.ss.android.lark.wschannel.service.IWschannelService;
import com.ss.android.lark.wschannel.service.NetworkLevelListener;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Items are AbsUIItem values held in the inherited items list. Every item that is not a TimeUIItem
 * is cast to MessageUIItem, so only these two kinds may be added.
 */
public class LarkChatWindowMsgListAdapter extends LarkRecyclerViewBaseAdapter<RecyclerView.ViewHolder, AbsUIItem> {
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. Each value must
     * stay distinct. Any id with no case of its own in that switch gets the plain system-message
     * holder, as ITEM_TYPE_SYSTEM_MESSAGE (6) does.
     */
    public static final int ITEM_TYPE_TIME = 0;
    public static final int ITEM_TYPE_AUDIO = 7;
    public static final int ITEM_TYPE_AUDIO_DRAFT = 9;
    public static final int ITEM_TYPE_CALENDAR_CHAT_VIEW = 15;
    public static final int ITEM_TYPE_CALENDAR_DETAIL_VIEW = 21;
    /**
     * Shares the text holder in onCreateViewHolder, so unsupported messages are drawn through the
     * text layout.
     */
    public static final int ITEM_TYPE_CANNOT_SUPPORT_TIPS = -1; //不支持的消息类型
    public static final int ITEM_TYPE_CARD_MESSAGE = 20;
    public static final int ITEM_TYPE_TELEPHONE_MESSAGE = 11;
    public static final int ITEM_TYPE_FILE = 4;
    public static final int ITEM_TYPE_IMAGE = 1;
    public static final int ITEM_TYPE_POST = 5;
    public static final int ITEM_TYPE_SYSTEM_MESSAGE = 6;
    public static final int ITEM_TYPE_TEXT = 2;
    public static final int ITEM_TYPE_VISITING_CARD_MESSAGE = 12;
    public static final int ITEM_TYPE_STICKER = 13;
    public static final int ITEM_TYPE_MERGE_FORWARD_MESSAGE = 16;
    public static final int ITEM_TYPE_MEDIA = 23;
    public static final int ITEM_TYPE_VOTE_MESSAGE = 17;
    public static final int ITEM_TYPE_VCHAT_CARD = 22;
    public static final int ITEM_TYPE_VOIP_MESSAGE = 18;
    public static final int ITEM_TYPE_VC_MESSAGE = 19;
    public static final int ITEM_TYPE_RECALL_MESSAGE = 24;
    public static final int ITEM_TYPE_RED_PACKET = 25;
    /**
     * Red-packet system rows get a standalone holder, not the common row, so they skip the avatar,
     * status and reaction wiring.
     */
    public static final int ITEM_TYPE_READ_PACKET_SYSTEM = 26;
    /**
     * Source-only marker that limits setSelectionMode's argument to TYPE_NONE or TYPE_SELECTION.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NONE, TYPE_SELECTION})
    public @interface ChatWindowAdapterState {
    }

    public static final int TYPE_NONE = 0x00;
    public static final int TYPE_SELECTION = 0x01;
    /**
     * Equals Integer.MAX_VALUE; unsetIndex starts at this value.
     */
    public static final int UNSET_VALUE = 0x7fffffff;


    /**
     * Module services, each looked up once in the constructor through LarkModuleManager and kept
     * for the adapter's lifetime.
     */
    ILanguageSettingService languageSettingService;
    IAccountManager accountManager;
    IReactionService reactionService;
    IWschannelService wschannelService;
    IOldAppModule oldAppModule;
    IChatWindowCalendarMessageDependency calendarDependency;
    private int highlightIndex = -1;
    /**
     * Id of the one message whose send time is shown. setHighlightMessage updates it, and
     * bindMessageTime compares each row's id with it.
     */
    private String highlightMessageId;
    /**
     * Holds TYPE_NONE or TYPE_SELECTION. Click, send-status and offset logic read it at bind time,
     * so any change goes through setSelectionMode, which rebinds every row.
     */
    private int selectionMode = TYPE_NONE;
    private int reservedState = 0;
    private int reservedIndex = -1;
    private int reservedOffset = -1;

    private ChatChatter chatter;
    private ChatChatter secondaryChatter;
    private MenuFactory menuFactory;
    /**
     * Decides which messages count as selectable in selection mode. enterSelectionMode sets it. It
     * may be null, and then every message row gets the smaller offset.
     */
    private ISelectablePolicy selectablePolicy;
    /**
     * Current chat, possibly null. It is read when calendar-chat and file holders are created, and
     * it is handed to the binder factory on each bind.
     */
    @Nullable
    private Chat chat;
    private RecyclerView recyclerView;
    private Context context;
    private Activity activity;

    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    /**
     * Default row long-click. The row's tag holds the message cid set in onBindViewHolder, and
     * that cid is forwarded as is. With no listener or no tag it returns false, so the event is
     * not consumed.
     */
    private View.OnLongClickListener itemTagLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null && v.getTag() != null) {
                return itemLongClickListener.onItemLongClick(v, (String) v.getTag());
            }
            return false;
        }
    };
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemClickListener selectionClickListener;
    /**
     * Default row click. It turns the cid tag back into an adapter position with a linear scan, so
     * a row whose message is no longer in the list (position -1) is ignored.
     */
    private View.OnClickListener itemTagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null && v.getTag() != null) {
                int index = findPositionByCid((String) v.getTag());
                if (index != -1) {
                    itemClickListener.onItemClick(v, getItem(index));
                }
            }
        }
    };

    /**
     * Avatar tap; the tapped view's tag is cast to MessageUIItem before it is forwarded.
     */
    private View.OnClickListener messageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(v,
                        (MessageUIItem) v.getTag());
            }
        }
    };

    /**
     * Returns true when no avatar listener is set, so the long press is consumed and not passed
     * on.
     */
    private View.OnLongClickListener messageLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (avatarClickListener != null) {
                return avatarClickListener.onAvatarLongClick(v,
                        (MessageUIItem) v.getTag());
            }
            return true;
        }
    };

    /**
     * Shared by the feedback text and the translate icon. It forwards only when the view carries a
     * tag, and that tag is cast to MessageUIItem.
     */
    private View.OnClickListener feedbackClickListenerView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (feedbackClickListener != null && v.getTag() != null) {
                feedbackClickListener.onFeedbackClick(v, (MessageUIItem) v.getTag());
            }
        }
    };
    private int chatMode;
    private OnRetryClickListener retryClickListener;
    /**
     * Per-type content binder, built once from the activity and chat mode. onBindViewHolder hands
     * the content of every common row to it.
     */
    private final MessageContentDataBinderFactory binderFactory;
    /**
     * Read once at construction from the account manager and kept for the adapter's lifetime.
     */
    private final String currentUserId;
    private int unsetIndex = UNSET_VALUE;
    private OnItemBurnedListener itemBurnedListener;

    private OnFileMessageRemoveListener fileRemoveListener;
    private SparseArray<CountDownView> countDownViews;
    /**
     * Public fields filled by the setters below. Each stays null until it is set;
     * redPacketSystemClickListener is passed directly to RedPacketSystemBinder when red-packet
     * system rows are bound.
     */
    public RichTextActionCallbackManager richTextActionCallbackManager;
    public final RichTextActionHandler richTextActionHandler = new RichTextActionHandler();
    public RedPacketSystemBinder.RedPacketSystemClickListener redPacketSystemClickListener;
    public BaseTextMessageBinder.OnDocProcessListener docProcessListener;
    public ImageMessageBinder.OnImageClickListener imageClickListener;
    public RecallMessageBinder.OnReEditListener reEditListener;
    public RedPacketMessageBinder.OnRedPacketClickListener redPacketClickListener;
    public PostMessageBinder.OnPostImageClickListener postImageClickListener;
    public MediaMessageBinder.OnMediaClickListener mediaClickListener;
    public StickerMessageBinder.OnStickerClickListener stickerClickListener;
    public CardMessageBinder.OnVoteCardClickListener voteCardClickListener;
    public CardMessageBinder.OnCardActionListener cardActionListener;
    private OnAvatarClickListener avatarClickListener;
    private OnFeedbackClickListener feedbackClickListener;
    public OnLongTextClickListener longTextClickListener;
    public NoticeMessageBinder.OnNoticeClickListener noticeClickListener;
    private OnReactionNameTriggerListener reactionNameTriggerListener;
    private OnReactionMoreTriggerListener reactionMoreTriggerListener;

    /**
     * The RecyclerView's context becomes the adapter's context. Services, the binder factory and
     * the menu factory are all created here, and the list of count-down views starts empty.
     */
    public LarkChatWindowMsgListAdapter(RecyclerView recyclerView,
                                        Activity activity,
                                        int chatMode) {
        // With stable ids off, RecyclerView follows rows by position and by the change events that
        // replaceItems dispatches.
        this.setHasStableIds(false);
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        this.languageSettingService = LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();
        this.accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        this.reactionService = ReactionService.getInstance();
        this.oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);
        this.calendarDependency = LarkModuleManager.getModule(ICalendarModule.class).getChatWindowMessageDependency();
        this.wschannelService = LarkModuleManager.getModule(IWschannelModule.class).getWschannelService();
        this.activity = activity;
        this.chatMode = chatMode;
        // Built with the chat mode given here; the same mode is passed again on every bind call.
        binderFactory = MessageContentDataBinderFactory.create(activity, chatMode);
        currentUserId = accountManager.getUserId();
        // Supplies the consumers that handle reaction add and remove results on the main thread.
        this.menuFactory = new MenuFactory(this.activity, recyclerView);
        countDownViews = new SparseArray();
    }

    public void setRichTextActionCallbackManager(RichTextActionCallbackManager richTextActionCallbackManager) {
        this.richTextActionCallbackManager = richTextActionCallbackManager;
    }

    /**
     * Time separators map to ITEM_TYPE_TIME. Everything else is cast to MessageUIItem and
     * classified by getItemTypeForMessage, which rewrites a burned message into text as a side
     * effect.
     */
    @Override
    public int getItemViewType(int position) {
        AbsUIItem item = getItem(position);
        if (item instanceof TimeUIItem) {
            return ITEM_TYPE_TIME;
        } else {
            MessageUIItem messageItem = (MessageUIItem) item;
            Message message = messageItem.getMessage();
            return getItemTypeForMessage(message);
        }
    }

    /**
     * Most types build the shared common row and attach a content holder inflated into its
     * contentLayout. Time, red-packet system, audio-draft and unlisted types inflate standalone
     * layouts instead. The default branch sits in the middle of the switch, but Java takes it only
     * when no case label matches, so vh is always assigned.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case ITEM_TYPE_TIME: {
                View view = layoutInflater.inflate(R.layout.activity_chat_window_time_item, parent, false);
                vh = new LarkChatWindowTimeViewHolder(view);
                break;
            }
            case ITEM_TYPE_CALENDAR_DETAIL_VIEW: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                // The calendar view comes from the calendar module. The view object is stored on
                // the inner holder's itemView under tag_item_holder_view, so it can be reached
                // from that holder later.
                MultiTypeItemHolderView view = calendarDependency.createCalendarMessageView(this.context);
                RecyclerView.ViewHolder viewHolder = view.inflateViewHolder(holder.contentLayout);
                viewHolder.itemView.setTag(R.id.tag_item_holder_view, view);
                holder.attachReplyHolder(viewHolder);
                vh = holder;
                break;
            }
            case ITEM_TYPE_CALENDAR_CHAT_VIEW: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                // Receives the chat as it stands when the holder is created; a recycled holder
                // keeps the view built for that chat.
                MultiTypeItemHolderView view = calendarDependency.createChatMessageView(this.context, chat);
                RecyclerView.ViewHolder viewHolder = view.inflateViewHolder(holder.contentLayout);
                viewHolder.itemView.setTag(R.id.tag_item_holder_view, view);
                holder.attachReplyHolder(viewHolder);
                vh = holder;
                break;
            }
            // Unsupported messages fall through to the text holder below.
            case ITEM_TYPE_CANNOT_SUPPORT_TIPS:
            case ITEM_TYPE_TEXT: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(TextMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_RECALL_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(RecallMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_READ_PACKET_SYSTEM: {
                View view = layoutInflater.inflate(R.layout.activity_chat_window_red_packet_system_item, parent, false);
                vh = new RedPacketSystemViewHolder(view);
                break;
            }
            case ITEM_TYPE_RED_PACKET: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(RedPacketContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_IMAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(ImageMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_FILE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                // The flag passed is true unless a chat is set and it is secret. With no chat set,
                // the flag is true.
                MultiTypeItemHolderView view = oldAppModule.createMessageHolderView(context, !(chat != null && chat.isSecret()));
                RecyclerView.ViewHolder viewHolder = view.inflateViewHolder(holder.contentLayout);
                viewHolder.itemView.setTag(R.id.tag_item_holder_view, view);
                holder.attachReplyHolder(viewHolder);
                vh = holder;
                break;
            }
            case ITEM_TYPE_POST: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(PostMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            // Catches ITEM_TYPE_SYSTEM_MESSAGE and every other id that has no case of its own.
            default: {
                View view = layoutInflater.inflate(R.layout.activity_chat_window_system_item, parent, false);
                vh = new LarkChatWindowSystemViewHolder(view);
                break;
            }
            case ITEM_TYPE_AUDIO: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(AudioMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_AUDIO_DRAFT: {
                // Audio drafts use a standalone layout, so onBindViewHolder gives them none of the
                // common-row avatar, status or reaction wiring.
                View view = layoutInflater.inflate(R.layout.audio_draft_content_item, parent, false);
                vh = new AudioDraftMessageContentHolder(view);
                break;
            }
            case ITEM_TYPE_VOTE_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(VoteCardMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_TELEPHONE_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(TelePhoneSystemContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_VOIP_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(VoIPSystemContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }

            case ITEM_TYPE_VC_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(VCSystemContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_VISITING_CARD_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(ShareGroupChatMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_STICKER: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(StickerMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_MERGE_FORWARD_MESSAGE: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(MergeForwardMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            case ITEM_TYPE_MEDIA: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(MediaMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
            // Text cards and VCHAT cards share the card content holder.
            case ITEM_TYPE_CARD_MESSAGE:
            case ITEM_TYPE_VCHAT_CARD: {
                ChatWindowCommonHolder holder = createCommonHolder(parent, layoutInflater);
                holder.attachReplyHolder(CardMessageContentHolder.create(layoutInflater, holder.contentLayout));
                vh = holder;
                break;
            }
        }

        return vh;
    }

    /**
     * Inflates the common row without attaching it to the parent; each caller then attaches its
     * content holder.
     */
    @NonNull
    private ChatWindowCommonHolder createCommonHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        View view;
        view = layoutInflater.inflate(R.layout.chat_window_message_common_item, parent, false);
        return new ChatWindowCommonHolder(layoutInflater, view);
    }

    /**
     * In selection mode it returns null, which clears the row's long-click listener, so long press
     * does nothing there.
     */
    private View.OnLongClickListener getItemLongClickListener() {
        if (selectionMode == TYPE_NONE) {
            return itemTagLongClickListener;
        } else {
            return null;
        }
    }

    /**
     * Normal mode reuses the shared tag listener. Selection mode builds a new listener on each
     * call; it maps the cid tag to an item and sends it to selectionClickListener instead.
     */
    public View.OnClickListener getItemClickListener() {
        if (selectionMode == TYPE_NONE) {
            return itemTagClickListener;
        } else {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionClickListener != null && v.getTag() != null) {
                        int index = findPositionByCid((String) v.getTag());
                        if (index != -1) {
                            LarkChatWindowMsgListAdapter.this.selectionClickListener.onItemClick(v, getItem(index));
                        }
                    }
                }
            };
        }
    }

    /**
     * The selection offset is computed first, and the selected flag is reset because holders are
     * reused. Common rows then get, in order: the cid tag, content binding, send status,
     * reactions, row click listeners and the highlighted time label.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int additionOffset = getSelectionItemHeight(position);
        // Clears any selected state left from the holder's previous row.
        holder.itemView.setSelected(false);

        // Avatar, feedback and translate listeners are set again on every bind. Long presses on
        // feedback and translate go to the shared message long-click handler together with this
        // holder.
        if (holder instanceof ChatWindowCommonHolder) {
            ((ChatWindowCommonHolder) holder).avatarZone.setOnClickListener(messageClickListener);
            ((ChatWindowCommonHolder) holder).avatarZone.setOnLongClickListener(messageLongClickListener);

            ((ChatWindowCommonHolder) holder).feedbackTv.setOnClickListener(feedbackClickListenerView);
            ((ChatWindowCommonHolder) holder).feedbackTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return ChatWindowMessageBinder.handleLongClick(v, (ChatWindowCommonHolder) holder);
                }
            });

            ((ChatWindowCommonHolder) holder).translateIcon.setOnClickListener(feedbackClickListenerView);
            ((ChatWindowCommonHolder) holder).translateIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return ChatWindowMessageBinder.handleLongClick(v, (ChatWindowCommonHolder) holder);
                }
            });

        }

        if (holder instanceof LarkChatWindowTimeViewHolder) {
            LarkChatWindowTimeViewHolder timeViewHolder = (LarkChatWindowTimeViewHolder) holder;
            // Time rows store the item on the holder, then pass it to ViewHolderBinder with the
            // offset.
            TimeUIItem item = (TimeUIItem) getItem(position);
            timeViewHolder.setTimeItem(item);
            ViewHolderBinder.bindTime(timeViewHolder, item, additionOffset);
        } else if (holder instanceof ChatWindowCommonHolder) {
            ChatWindowCommonHolder baseHolder = (ChatWindowCommonHolder) holder;
            MessageUIItem item = (MessageUIItem) getItem(position);
            baseHolder.setMsgListAdapter(this);
            baseHolder.setMessageItem(item);
            MessageInfo messageInfo = item.getMessageInfo();
            // Both default row listeners read this cid tag when a click happens, so every common
            // row needs it.
            holder.itemView.setTag(messageInfo.getMessage().getcId());
            // Content binding receives the same selection offset that the other holder kinds get.
            binderFactory.bind(baseHolder, position, item, chat, additionOffset, chatMode);
            bindSendStatus(baseHolder, position);

            // Reaction listeners are bound when no chatter is set or the chatter is not dismissed;
            // otherwise this step is skipped.
            if (chatter == null || !chatter.isDimission()) {
                bindReactionListener(position, baseHolder);
            }

            bindClickListeners(baseHolder, getItemViewType(position), item);
            bindMessageTime(baseHolder, item);
        } else if (holder instanceof RedPacketSystemViewHolder) {
            RedPacketSystemViewHolder systemViewHolder = (RedPacketSystemViewHolder) holder;
            MessageUIItem item = (MessageUIItem) getItem(position);
            RedPacketSystemBinder.bind(context, systemViewHolder, item, getItemViewType(position), additionOffset, redPacketSystemClickListener);
        } else if (holder instanceof LarkChatWindowSystemViewHolder) {
            LarkChatWindowSystemViewHolder systemViewHolder = (LarkChatWindowSystemViewHolder) holder;
            MessageUIItem item = (MessageUIItem) getItem(position);
            systemViewHolder.setMessageItem(item);
            ViewHolderBinder.bindSystem(context, systemViewHolder, item, getItemViewType(position), additionOffset);
        }
    }

    /**
     * 选择模式下，为每个节点返回额外的偏移
     */
    private int getSelectionItemHeight(int position) {
        if (selectionMode != TYPE_SELECTION) {
            return 0;
        } else {
            AbsUIItem item = getItem(position);
            // Outside selection mode the offset is 0. In selection mode, time rows and
            // non-selectable messages get 64, and messages the policy accepts get 80. With no
            // policy set, every row gets 64.
            int offset = 64;
            if (item instanceof MessageUIItem) {
                Message message = ((MessageUIItem) item).getMessageInfo().getMessage();
                if (selectablePolicy != null && selectablePolicy.isSelectable(message)) {
                    offset = 80;
                }
            }
            return offset;
        }
    }

    /**
     * Shows the send time only on the row whose id equals highlightMessageId. Every other row
     * hides the label with GONE, and so does every row when that id is null. createTime is in
     * seconds, so it is multiplied by 1000 to build the Date, which is formatted in the current
     * app locale.
     */
    private void bindMessageTime(ChatWindowCommonHolder holder, MessageUIItem item) {
        Message message = item.getMessage();
        if (message.getId().equals(highlightMessageId)) {
            holder.timeTv.setVisibility(View.VISIBLE);
            Date date = new Date(message.getCreateTime() * 1000L);
            String time = DateTimeUtils.formatDateTime(activity, date, languageSettingService.getCurrentLocale());
            holder.timeTv.setText(time);
        } else {
            holder.timeTv.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the listeners for the current selection mode at bind time, so a mode change takes
     * effect only after the rebind that setSelectionMode triggers.
     */
    private void bindClickListeners(ChatWindowCommonHolder holder, int position, MessageUIItem data) {
        holder.itemView.setOnLongClickListener(getItemLongClickListener());
        holder.itemView.setOnClickListener(getItemClickListener());
    }

    /**
     * Forwards name taps and more taps from the reaction view. The adapter's listener fields are
     * read at tap time, so listeners set after binding still receive the events.
     */
    private void bindReactionTriggers(ReactionBaseView reactionDetailView) {
        reactionDetailView.setOnReactionNameTrigger(userId -> {
            if (reactionNameTriggerListener != null) {
                reactionNameTriggerListener.onReactionNameTrigger(userId);
            }
        });
        reactionDetailView.setOnReactionMoreTrigger((messageId, reactionKey) -> {
            if (reactionMoreTriggerListener != null) {
                reactionMoreTriggerListener.onReactionMoreTrigger(messageId, reactionKey);
            }
        });
    }

    /**
     * Non-message rows return at once. The reaction list is captured at bind time and passed to
     * the menu factory's consumers. Requests run on the io scheduler, and results come back on the
     * main thread.
     */
    private void bindReactionListener(int position, ChatWindowCommonHolder holder) {
        AbsUIItem item = getItem(position);
        if (!(item instanceof MessageUIItem)) {
            return;
        }
        final MessageUIItem messageItem = (MessageUIItem) item;
        final List reactionInfos = messageItem.getMessageInfo().getReactionInfos();
        holder.reactionDetailView.setReactionClickListener(new ReactionBaseView.OnReactionItemClickListener() {
            @Override
            public void onReactionAdd(String reactionKey) {
                // The MessageInfo is read again at tap time from the captured item.
                MessageInfo messageInfo = messageItem.getMessageInfo();
                reactionService.createReaction(messageInfo.getMessage().getId(), reactionKey).
                        subscribeOn(LarkRxSchedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(menuFactory.getReactionAddConsumer(reactionKey, messageInfo, item, reactionInfos),
                                menuFactory.getErrorConsumer());
                // The hit point is reported as soon as the request is subscribed, not when it
                // succeeds.
                MessageHitPoint.Companion.reportReaction(messageInfo.getMessage().getType().toString(), reactionKey,
                        "quick_append");
            }

            @Override
            public void onReactionRemove(String reactionKey) {
                MessageInfo messageInfo = messageItem.getMessageInfo();
                // Removal uses the same threading as adding but reports no hit point.
                reactionService.deleteReaction(messageInfo.getMessage().getId(), reactionKey).
                        subscribeOn(LarkRxSchedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(menuFactory.getReactionRemoveConsumer(reactionKey, item, messageInfo, reactionInfos),
                                menuFactory.getErrorConsumer());
            }
        });

        bindReactionTriggers(holder.reactionDetailView);
    }

    /**
     * Stops image loads tied to a recycled common row: the avatar, the optional extra icon and any
     * image content view. A pending sticker load, stored as a Glide FutureTarget under tag_second,
     * is cancelled with interruption allowed, and the translate icon's animation is cleared.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatWindowCommonHolder) {
            ChatWindowCommonHolder chatWindowCommonHolder = (ChatWindowCommonHolder) holder;
            ImageLoader.clearImage(chatWindowCommonHolder.avatar);
            if (chatWindowCommonHolder.extraIcon != null) {
                ImageLoader.clearImage(chatWindowCommonHolder.extraIcon);
            }
            chatWindowCommonHolder.translateIcon.clearAnimation();

            RecyclerView.ViewHolder h = chatWindowCommonHolder.getReplyHolder();
            if (h instanceof ImageMessageContentHolder) {
                ImageMessageContentHolder imageMessageContentHolder = (ImageMessageContentHolder) h;
                ImageLoader.clearImage(imageMessageContentHolder.imageView);
            }
            if (h instanceof StickerMessageContentHolder) {
                StickerMessageContentHolder stickerMessageContentHolder = (StickerMessageContentHolder) h;
                FutureTarget target = (FutureTarget) stickerMessageContentHolder.gifImage.getTag(R.id.tag_second);
                if (target != null) {
                    target.cancel(true);
                }
            }
        }
    }

    /**
     * Selection mode hides the fail icon and the progress view, then returns before any other
     * step. A pending message shows progress while it is sending, or a fail icon with retry when
     * it has failed. A sent message hides both; its read state is visible for the user's own
     * messages, INVISIBLE (space kept) for others' files and VCHAT cards, and GONE for everything
     * else.
     */
    private void bindSendStatus(ChatWindowCommonHolder holder, int position) {
        AbsUIItem item = getItem(position);
        if (!(item instanceof MessageUIItem)) {
            return;
        }
        final MessageUIItem messageItem = (MessageUIItem) item;
        SendStatus sendStatus = messageItem.getMessage().getSendStatus();
        if (selectionMode == TYPE_SELECTION) {
            UIUtils.setGone(holder.sendingFailIcon);
            holder.sendingProgress.hide();
            return;
        }
        Message message = messageItem.getMessage();
        // Only pre-messages take the sending and fail branches below; all other messages take the
        // sent branch.
        if (message.isPreMessage()) {
            if (sendStatus == SendStatus.SENDING) {
                UIUtils.setGone(holder.readStateWrap);
                UIUtils.setGone(holder.sendingFailIcon);
                Message.Type type = messageItem.getMessage().getType();
                // Image and media rows hide the progress view even while sending.
                boolean canShowSendingProgress = type != Message.Type.IMAGE && type != Message.Type.MEDIA;
                if (canShowSendingProgress) {
                    // The value comes from getNetworkLevelScore, using the message's creation time
                    // in seconds.
                    holder.sendingProgress.show(getNetworkLevelScore(message.getCreateTime()));
                } else {
                    holder.sendingProgress.hide();
                }

            } else if (sendStatus == SendStatus.FAIL) {
                UIUtils.setGone(holder.readStateWrap);
                holder.sendingProgress.hide();
                UIUtils.setVisible(holder.sendingFailIcon);
                // The retry tap goes through OnSingleClickListener with 300. It logs, then passes
                // the MessageInfo captured at bind time to retryClickListener, and only when a
                // retry listener is set.
                holder.sendingFailIcon.setOnClickListener(new OnSingleClickListener(300) {
                    @Override
                    public void onSingleClick(View v) {
                        if (retryClickListener != null) {
                            Log.i("chatwindow", "Retry send message");
                            retryClickListener.onRetryClick(messageItem.getMessageInfo());
                        }
                    }
                });

            }
        } else {
            if (message.isFromMe()) {
                UIUtils.setVisible(holder.readStateWrap);
            } else {
                if (messageItem.getMessageInfo().getMessage().getType() == Message.Type.FILE) {
                    UIUtils.setInvisible(holder.readStateWrap);
                } else {
                    UIUtils.setGone(holder.readStateWrap);

                    Message msg = messageItem.getMessageInfo().getMessage();
                    // For others' VCHAT cards, the GONE just set is replaced by INVISIBLE. The
                    // CardContent cast relies on the CARD type check before it.
                    if (msg.getType() == Message.Type.CARD && ((CardContent)msg.getMessageContent()).getType() == CardContent.Type.VCHAT) {
                        UIUtils.setInvisible(holder.readStateWrap);
                    }
                }
            }
            holder.sendingProgress.hide();
            UIUtils.setGone(holder.sendingFailIcon);
        }
    }

    /**
     * 滚动到底部部分可见的位置
     */
    public void scrollToBottom() {
        // Posted so it runs after the pending layout. It first jumps to the last item. If that
        // item is already laid out, its bottom is aligned with the list's bottom using offset =
        // list height - item height: 1000 - 300 = 700 puts the item's top at 700. An item taller
        // than the list gets a negative offset, which shows its lower part.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.getLayoutManager().scrollToPosition(getItemCount() - 1);
                View lastView = recyclerView.getLayoutManager().findViewByPosition(getItemCount() - 1);
                if (lastView != null) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(getItemCount() - 1,
                            recyclerView.getMeasuredHeight() - lastView.getMeasuredHeight());
                }

            }
        });
    }

    /**
     * 保证底部可见
     */
    public void ensureBottomVisible() {
        // If both fully visible positions are known and they do not cover every item, it calls
        // RecyclerViewUtil.scrollToBottom with true; for example, items 3..9 of 10 give 7 != 10.
        // If every item fits, or no item is fully visible (-1), it only scrolls to the last
        // position.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int start = lm.findFirstCompletelyVisibleItemPosition();
                int end = lm.findLastCompletelyVisibleItemPosition();
                if (start != -1 && end != -1 && end - start + 1 != getItemCount()) {
                    RecyclerViewUtil.scrollToBottom(recyclerView, true);
                } else {
                    lm.scrollToPosition(getItemCount() - 1);
                }
            }
        });
    }

    /**
     * Jumps at once without posting, so it uses the layout manager as it stands now and does not
     * align the item's bottom.
     */
    public void jumpToBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
        layoutManager.scrollToPosition(getItemCount() - 1);
    }

    /**
     * 向下滚动到该位置，需要留出一定的偏移
     */
    public void scrollToPosition(int position) {
        // Puts the item 5 dp below the top edge; UIHelper.dp2px converts the 5 dp to pixels.
        final int sViewOffset = 5;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, UIHelper.dp2px(sViewOffset));
    }

    /**
     * 向下滚动到该位置，偏移是对位置的偏移
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        // Adds the same 5 dp to the caller's pixel offset: an offset of 100 becomes 100 plus
        // dp2px(5).
        final int sViewOffset = 5;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, offset + UIHelper.dp2px(sViewOffset));
    }

    /**
     * 居中显示
     */
    public void centerItemAt(final int position) {
        // First scrolls the item near the top, then measures it 10 ms later. It stops if nothing
        // is visible, if the item is not among the attached children, if the item is at least as
        // tall as the list, or if the list is at its top. Otherwise it scrolls by -(list height -
        // item height) / 2: (1000 - 200) / 2 = 400, which moves the item down about 400 px toward
        // the centre.
        scrollToPosition(position);
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisiblePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisiblePos == -1) {
                    return;
                }
                // Child index equals adapter position minus first visible position, and it is used
                // only while 0 <= index < child count.
                int subPos = position - firstVisiblePos;
                if (subPos >= 0 && subPos < recyclerView.getChildCount()) {
                    View childView = recyclerView.getLayoutManager().getChildAt(subPos);
                    if (null == childView) {
                        return;
                    }
                    int itemHeight = childView.getMeasuredHeight();
                    int parentHeight = recyclerView.getMeasuredHeight();
                    // An item at least as tall as the list cannot be centred, so it stays where
                    // scrollToPosition left it.
                    if (itemHeight >= parentHeight) {
                        return;
                    }
                    if (RecyclerViewUtil.isAtTop(recyclerView)) {
                        return;
                    }
                    int offset = (parentHeight - itemHeight) / 2;
                    recyclerView.smoothScrollBy(0, -offset);
                }
            }
        }, 10);
    }

    public void shineItem(final int position, final boolean start, final onItemShineAnimListener listener) {
        UICallbackExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after the call. The holder is null when the row is not bound at that
                // moment, for example after it scrolls away during the delay, and then nothing
                // happens.
                final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                if (null == holder) {
                    return;
                }
                // System rows animate their rootView; all other rows animate msg_swipe_view.
                View spinnerView = holder.itemView.findViewById(R.id.msg_swipe_view);
                if (holder instanceof LarkChatWindowSystemViewHolder) {
                    spinnerView = holder.itemView.findViewById(R.id.rootView);
                }
                if (null != spinnerView) {
                    ValueAnimator colorAnim;
                    if (start) {
                        colorAnim = ObjectAnimator.ofInt(spinnerView, "backgroundColor",
                                new int[]{Color.argb(255, 252, 249, 220), Color.argb(0, 252, 249, 220)});
                    } else {

                        colorAnim = ObjectAnimator.ofInt(spinnerView, "backgroundColor",
                                new int[]{Color.argb(0, 255, 255, 255), Color.argb(0, 255, 255, 255)});
                    }
                    // With start set, it animates for 3000 ms from an opaque tint to the same RGB
                    // fully transparent. Otherwise it runs 500 ms from transparent to transparent,
                    // which only drives the callbacks and the final background reset.
                    colorAnim.setDuration(start ? 3000L : 500L);
                    // Holds the start color for the first half of the time, then moves linearly to
                    // the end: input 0.5 gives 0, 0.75 gives 0.5 and 1 gives 1. With start set,
                    // the tint stays for 1500 ms and fades over the next 1500 ms.
                    colorAnim.setInterpolator(new TimeInterpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            if (input <= 0.5) {
                                return 0;
                            }
                            return input * 2 - 1;
                        }
                    });
                    // ArgbEvaluator blends the two colors channel by channel, alpha included;
                    // without it, ofInt would interpolate the packed ints as plain numbers.
                    colorAnim.setEvaluator(new ArgbEvaluator());
                    colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            // Fires onShineEnd once, on the first frame whose animated fraction
                            // reaches 0.02, then removes itself so later frames do not call it
                            // again.
                            if (valueAnimator.getAnimatedFraction() >= 0.02) {

                                if (listener != null) {
                                    listener.onShineEnd();
                                }
                                valueAnimator.removeUpdateListener(this);
                            }

                        }
                    });
                    colorAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (listener != null) {
                                listener.onShineStart();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the animation ends, common rows get their selector background
                            // back and system rows drop the animated color, so the temporary color
                            // does not stay.
                            if (holder instanceof ChatWindowCommonHolder) {
                                holder.itemView.findViewById(R.id.msg_swipe_view)
                                        .setBackgroundResource(R.drawable.item_bg_selector_c16);
                            } else if (holder instanceof LarkChatWindowSystemViewHolder) {
                                holder.itemView.findViewById(R.id.rootView)
                                        .setBackground(null);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    colorAnim.start();
                }
            }
        }, 200);
    }

    /**
     * A null collection is ignored. In normal mode only the appended range is announced: with 10
     * rows and 3 added, the size becomes 13 and the insert starts at 13 - 3 = 10 for 3 rows. In
     * selection mode every row is rebound instead.
     */
    @Override
    public void addAll(Collection<? extends AbsUIItem> itemCollection) {
        if (itemCollection != null) {
            items.addAll(itemCollection);
            if (selectionMode == TYPE_NONE) {
                notifyItemRangeInserted(items.size() - itemCollection.size(), itemCollection.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setItemLongClickListener(OnRecyclerViewItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Gives access to the same long-click listener that the default row handler forwards to.
     */
    public OnRecyclerViewItemLongClickListener getItemLongClickListenerForBinder() {
        return itemLongClickListener;
    }

    public void setAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }


    public void setDocProcessListener(BaseTextMessageBinder.OnDocProcessListener listener) {
        this.docProcessListener = listener;
    }

    public void setImageClickListener(ImageMessageBinder.OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setRedPacketSystemClickListener(RedPacketSystemBinder.RedPacketSystemClickListener listener) {
        this.redPacketSystemClickListener = listener;
    }

    public void setRedPacketClickListener(RedPacketMessageBinder.OnRedPacketClickListener listener) {
        this.redPacketClickListener = listener;
    }

    public void setPostImageClickListener(PostMessageBinder.OnPostImageClickListener listener) {
        this.postImageClickListener = listener;
    }

    public void setStickerClickListener(StickerMessageBinder.OnStickerClickListener listener) {
        this.stickerClickListener = listener;
    }

    public void setMediaClickListener(MediaMessageBinder.OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    public void setNoticeClickListener(NoticeMessageBinder.OnNoticeClickListener listener) {
        this.noticeClickListener = listener;
    }

    public void setVoteCardClickListener(CardMessageBinder.OnVoteCardClickListener listener) {
        this.voteCardClickListener = listener;
    }

    public void setCardActionListener(CardMessageBinder.OnCardActionListener listener) {
        this.cardActionListener = listener;
    }

    public void setFeedbackClickListener(OnFeedbackClickListener feedbackClickListener) {
        this.feedbackClickListener = feedbackClickListener;
    }

    public void setLongTextClickListener(OnLongTextClickListener listener) {
        this.longTextClickListener = listener;
    }

    /**
     * A null argument is ignored. Every row whose parent id equals the given message's id receives
     * the new parent info and is rebound, so all replies to one message are updated in a single
     * pass.
     */
    public void updateMessageInfo(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        String messageId = messageInfo.getMessage().getId();
        for (int index = 0; index < getItemCount(); index++) {
            AbsUIItem item = getItem(index);
            if (item instanceof MessageUIItem) {
                MessageUIItem uiItem = (MessageUIItem) item;
                String parentId = uiItem.getMessage().getParentId();
                if (messageId.equals(parentId)) {
                    uiItem.setParentMessageInfo(messageInfo);
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Matches file and audio rows by their content key. Each match is rebound 10 ms later, and
     * only while the activity is non-null and still running. The position used is the one captured
     * during the scan.
     */
    public void refreshFileOrAudioMessage(String key) {
        for (int index = 0; index < getItemCount(); index++) {
            AbsUIItem item = getItem(index);
            if (item instanceof MessageUIItem) {
                MessageUIItem uiItem = (MessageUIItem) item;
                if (uiItem.isType(Message.Type.FILE)) {
                    FileContent fileContent = (FileContent) (uiItem.getMessage().getMessageContent());
                    if (fileContent != null && fileContent.getKey().equals(key)) {
                        final int position = index;
                        UICallbackExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && UIUtils.isActivityRunning(activity)) {
                                    notifyItemChanged(position);
                                }
                            }
                        }, 10);
                    }
                } else if (uiItem.isType(Message.Type.AUDIO)) {
                    AudioContent audioContent = (AudioContent) (uiItem.getMessage().getMessageContent());
                    if (audioContent != null && audioContent.getKey().equals(key)) {
                        final int position = index;
                        UICallbackExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && UIUtils.isActivityRunning(activity)) {
                                    notifyItemChanged(position);
                                }
                            }
                        }, 10);
                    }
                }
            }
        }
    }

    /**
     * The diff is computed against the current items before they are replaced, because the
     * callback reads the old rows through getItemCount and getItem. Updates are dispatched only
     * after the new list is in place, so rebinds read the new data. Move detection is off (false).
     */
    public void replaceItems(final List<AbsUIItem> itemList) {
        final int newSize = itemList.size();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return getItemCount();
            }

            @Override
            public int getNewListSize() {
                return newSize;
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // The bounds check logs an out-of-range new position and treats it as a different
                // item instead of throwing.
                if (newItemPosition < newSize) {
                    AbsUIItem newItem = itemList.get(newItemPosition);
                    AbsUIItem oldItem = getItem(oldItemPosition);
                    return DiffCompareUtils.areItemsTheSame(oldItem, newItem);
                } else {
                    Log.e("chatwindow", "areItemsTheSame时异常size：" + newSize + "  showPosition: " + newItemPosition, null, true);
                    return false;
                }

            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // In selection mode contents never count as equal, so every matched row is
                // rebound.
                if (selectionMode == TYPE_NONE) {
                    if (newItemPosition < newSize) {
                        AbsUIItem newItem = itemList.get(newItemPosition);
                        AbsUIItem oldItem = getItem(oldItemPosition);
                        //内容一样就不用刷新了
                        return DiffCompareUtils.areContentsTheSame(newItem, oldItem);
                    } else {
                        Log.e("chatwindow", "areContentsTheSame时异常size：" + newSize + "  showPosition: " + newItemPosition, null, true);
                        return false;
                    }
                } else {
                    return false;
                }

            }
        }, false);
        this.items.clear();
        this.items.addAll(itemList);
        result.dispatchUpdatesTo(this);
        // Notifies the enter-chat performance monitor after every replacement.
        PerfeEnterChatMonitor.onMessageListRendered();
    }

    public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    public OnItemBurnedListener getItemBurnedListener() {
        return itemBurnedListener;
    }

    public void setItemBurnedListener(OnItemBurnedListener itemBurnedListener) {
        this.itemBurnedListener = itemBurnedListener;
    }


    public void setReactionNameTriggerListener(OnReactionNameTriggerListener reactionNameTriggerListener) {
        this.reactionNameTriggerListener = reactionNameTriggerListener;
    }


    public void setReactionMoreTriggerListener(OnReactionMoreTriggerListener reactionMoreTriggerListener) {
        this.reactionMoreTriggerListener = reactionMoreTriggerListener;
    }

    /**
     * Posts to the list's message queue when a list is held; otherwise the runnable is dropped.
     */
    public void postSafely(Runnable runnable) {
        if (recyclerView != null) {
            recyclerView.post(runnable);
        }
    }

    /**
     * False when no chat is set.
     */
    public boolean isSecretChat() {
        return chat != null && chat.isSecret();
    }

    /**
     * False when no chatter is set.
     */
    public boolean isBotChat() {
        return chatter != null && chatter.isBot();
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Affects holders created afterwards and the chat passed on later binds; existing rows are not
     * rebound here.
     */
    public void setChat(@Nullable Chat chat) {
        this.chat = chat;
    }

    public ChatChatter getChatChatter() {
        return this.chatter;
    }

    /**
     * Read on each bind to decide whether reaction listeners are attached, and by isBotChat.
     */
    public void setChatChatter(ChatChatter chatter) {
        this.chatter = chatter;
    }

    public void setSecondaryChatter(ChatChatter chatter) {
        this.secondaryChatter = chatter;
    }

    /**
     * @return -1 代表不存在
     */
    public int findPositionByCid(String messageCId) {
        if (TextUtils.isEmpty(messageCId)) {
            return -1;
        }
        // An empty or null cid has already returned -1. The counter advances for every item, time
        // rows included, so the result is an adapter position, and the first matching message
        // wins.
        int position = -1;
        for (AbsUIItem item : items) {
            position++;
            if (item instanceof MessageUIItem) {
                MessageUIItem messageItem = (MessageUIItem) item;
                if (messageCId.equals(messageItem.getMessageInfo().getMessage().getcId())) {
                    return position;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps the current selectable policy and highlight flags unchanged and rebinds all rows.
     */
    public void switchToNormalMode() {
        setSelectionMode(TYPE_NONE);
    }

    /**
     * Clears highlight flags before storing the policy and switching mode, so the rebind that
     * setSelectionMode triggers starts with nothing highlighted.
     */
    public void enterSelectionMode(ISelectablePolicy policy) {
        clearSelection();
        selectablePolicy = policy;
        setSelectionMode(TYPE_SELECTION);
    }

    /**
     * Every row is rebound, because click listeners, send status and offsets all depend on the
     * mode.
     */
    private void setSelectionMode(@ChatWindowAdapterState int mode) {
        this.selectionMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Only resets the flag on each message item and sends no notification, so visible rows change
     * at their next rebind.
     */
    public void clearSelection() {
        List<AbsUIItem> items = getItems();
        for (AbsUIItem item : items) {
            if (item instanceof MessageUIItem) {
                ((MessageUIItem) item).setHighlighted(false);
            }
        }

    }

    public void setSelectionClickListener(OnRecyclerViewItemClickListener selectionClickListener) {
        this.selectionClickListener = selectionClickListener;
    }


    /**
     * Negative bounds return an empty list. The end is clamped to the last index, and an empty or
     * inverted range is logged and returns empty. Example with 5 items, start 2 and end 10: the
     * end becomes 4, so with containEndIndex items 2..4 are used, and without it items 2..3. Time
     * rows inside the range are skipped.
     */
    public List<MessageInfo> getMessageInfosInRange(int startIndex, int endIndex, boolean containEndIndex) {
        List<AbsUIItem> uiItemList = getItems();
        List<MessageInfo> messageInfoList = new ArrayList<>();
        if (startIndex < 0 || endIndex < 0) {
            return messageInfoList;
        } else {
            if (startIndex < 0) {
                startIndex = 0;
            }
            if (endIndex >= uiItemList.size()) {
                endIndex = (uiItemList.size() - 1);
            }
            if (startIndex > endIndex) {
                Log.e("error in " + "putMessageReadState, " + "startIndex = [" + startIndex + "], endIndex = [" + endIndex + "]");
                return messageInfoList;
            }
            List<AbsUIItem> items;
            if (containEndIndex) {
                items = uiItemList.subList(startIndex, endIndex + 1);
            } else {
                items = uiItemList.subList(startIndex, endIndex);
            }

            for (AbsUIItem item : items) {
                if (item instanceof MessageUIItem) {
                    messageInfoList.add(((MessageUIItem) item).getMessageInfo());
                }
            }
            return messageInfoList;
        }

    }

    /**
     * Stores the new id first, because the rebinds read it in bindMessageTime. The row matching
     * oldMessageId is rebound to hide its time, and the row matching messageId is rebound to show
     * it; if several rows match, the last index is kept. When a new row is found,
     * scrollLastItemIntoView may scroll it into full view.
     */
    public void setHighlightMessage(String oldMessageId, String messageId) {
        this.highlightMessageId = messageId;
        int index = -1;
        for (int idx = 0; idx < getItemCount(); idx++) {
            AbsUIItem item = getItem(idx);
            if (item instanceof MessageUIItem) {
                MessageUIItem uiItem = (MessageUIItem) item;
                String iMessageId = uiItem.getMessage().getId();
                // b is false only for the old highlighted row. b1 is true only for the new one,
                // and an empty new id matches nothing.
                boolean b = TextUtils.isEmpty(oldMessageId) || !iMessageId.equals(oldMessageId);
                boolean b1 = !TextUtils.isEmpty(messageId) && iMessageId.equals(messageId);
                if (!b) {
                    notifyItemChanged(idx);
                }
                if (b1) {
                    notifyItemChanged(idx);
                    index = idx;
                }
            }
        }
        if (index >= 0) {
            scrollLastItemIntoView(index);
        }

    }

    /**
     * Runs 10 ms later and acts only while the row is still the last visible position. It scrolls
     * by the hidden part of the last attached child: list height 1000, child top 900 and height
     * 250 give 100 px visible, so it scrolls 150 and the row shows in full. A fully visible child
     * gives zero or a negative scroll.
     */
    private void scrollLastItemIntoView(final int position) {
        UICallbackExecutor.postDelayed(new Runnable() {

            @Override
            public void run() {
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibleItemPosition == -1 || (position != lastVisibleItemPosition)) {
                    // 滚过去之后，如果可见区域发生变化了，不处理了
                    return;
                }

                // Treats the last attached child as the row at the last visible position.
                View lastView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                float lastViewY = lastView.getY();

                float lastViewVisibleHeight = recyclerView.getMeasuredHeight() - lastViewY;
                int offset = (int) (lastView.getMeasuredHeight() - lastViewVisibleHeight);
                recyclerView.smoothScrollBy(0, offset);
            }
        }, 10);

    }


    /**
     * Deleted status is checked first, so a message that is both deleted and burned shows as
     * recalled. A burned message is rewritten in place to TEXT with placeholder rich text, which
     * changes the Message object for every later reader, and gets the text type. Cards map to the
     * vote, text or VCHAT types, and other card kinds become unsupported. Audio still being
     * recorded gets the draft type, and unknown types give ITEM_TYPE_CANNOT_SUPPORT_TIPS.
     */
    public static int getItemTypeForMessage(final Message message) {
        if (message.getStatus() == Message.Status.DELETED) {
            return ITEM_TYPE_RECALL_MESSAGE;
        }
        if (ChatMessageUtils.isMessageBurned(message)) {
            TextContent textContent = new TextContent();
            textContent.setRichText(RichTextCreator.createFromText(UIHelper.getString(R.string.Lark_Legacy_MessageBurned)));
            message.setType(Message.Type.TEXT);
            message.setMessageContent(textContent);
            return ITEM_TYPE_TEXT;
        } else {
            Message.Type type = message.getType();
            if (type == Message.Type.IMAGE) {
                return ITEM_TYPE_IMAGE;
            } else if (type == Message.Type.TEXT) {
                return ITEM_TYPE_TEXT;
            } else if (type == Message.Type.CARD) {
                CardContent.Type cardType = ((CardContent) message.getMessageContent()).getType();
                if (cardType == CardContent.Type.VOTE) {
                    return ITEM_TYPE_VOTE_MESSAGE;
                } else if (cardType == CardContent.Type.TEXT) {
                    return ITEM_TYPE_CARD_MESSAGE;
                } else if (cardType == CardContent.Type.VCHAT) {
                    return ITEM_TYPE_VCHAT_CARD;
                }
                return ITEM_TYPE_CANNOT_SUPPORT_TIPS;
            } else if (type == Message.Type.FILE) {
                return ITEM_TYPE_FILE;
            } else if (type == Message.Type.POST) {
                return ITEM_TYPE_POST;
            } else if (type == Message.Type.STICKER) {
                return ITEM_TYPE_STICKER;
            } else if (type == Message.Type.SYSTEM) {
                return judgeForSystemContent(message);
            } else if (type == Message.Type.AUDIO) {
                AudioContent audioContent = ((AudioContent) message.getMessageContent());
                // Null audio content counts as a finished recording and gets the normal audio
                // type.
                if (audioContent != null && audioContent.getFileState() == AudioContent.AudioState.RECORDING) {
                    return ITEM_TYPE_AUDIO_DRAFT;
                } else {
                    return ITEM_TYPE_AUDIO;
                }
            } else if (type == Message.Type.SHARE_GROUP_CHAT) {
                return ITEM_TYPE_VISITING_CARD_MESSAGE;
            } else if (type == Message.Type.CALENDAR) {
                return ITEM_TYPE_CALENDAR_CHAT_VIEW;
            } else if (type == Message.Type.MERGE_FORWARD) {
                return ITEM_TYPE_MERGE_FORWARD_MESSAGE;
            } else if (type == Message.Type.SHARE_CALENDAR_EVENT) {
                return ITEM_TYPE_CALENDAR_DETAIL_VIEW;
            } else if (type == Message.Type.MEDIA) {
                return ITEM_TYPE_MEDIA;
            } else if (type == Message.Type.RED_PACKET) {
                return ITEM_TYPE_RED_PACKET;
            } else {
                return ITEM_TYPE_CANNOT_SUPPORT_TIPS;
            }
        }
    }

    /**
     * The order of checks decides the result. Content with a non-null type and both caller_id and
     * callee_id entries becomes a telephone row even if it would also match the VoIP, VC or
     * red-packet checks. Null content and anything unmatched get the plain system type.
     */
    private static int judgeForSystemContent(Message message) {
        SystemContent content = (SystemContent) message.getMessageContent();
        if (content != null) {
            // Values from the contents map are cast to String.
            String callerId = (String) content.getContents().get("caller_id");
            String calleeId = (String) content.getContents().get("callee_id");
            if (content.getType() != null && callerId != null && calleeId != null) {
                return ITEM_TYPE_TELEPHONE_MESSAGE;
            }
            if (content.isVoIPSystemMessage()) {
                return ITEM_TYPE_VOIP_MESSAGE;
            }
            if (content.isVCSystemMessage()) {
                return ITEM_TYPE_VC_MESSAGE;
            }
            if (content.isRedPackSystemMessage()) {
                return ITEM_TYPE_READ_PACKET_SYSTEM;
            }
        }
        return ITEM_TYPE_SYSTEM_MESSAGE;
    }

    /**
     * Receives the item found from the row's cid tag. It serves both normal clicks and
     * selection-mode clicks.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, AbsUIItem item);
    }

    /**
     * Gets the row's message cid taken from its tag; the return value decides whether the long
     * press is consumed.
     */
    public interface OnRecyclerViewItemLongClickListener {
        boolean onItemLongClick(View view, String messageCId);
    }

    /**
     * Used as a raw type here; the adapter passes the tapped view's tag cast to MessageUIItem.
     */
    public interface OnAvatarClickListener<T> {
        void onAvatarClick(View view, T data);

        boolean onAvatarLongClick(View view, T data);
    }

    /**
     * Consulted only while binding in selection mode, to choose the larger offset.
     */
    public interface ISelectablePolicy {
        boolean isSelectable(Message message);
    }

    /**
     * Called from the fail icon with the failed message's info.
     */
    public interface OnRetryClickListener {
        void onRetryClick(MessageInfo message);
    }

    public interface OnFeedbackClickListener {
        void onFeedbackClick(View view, AbsUIItem item);
    }

    public interface OnLongTextClickListener {
        void onLongTextClick(View v, String messageId);
    }

    public interface OnFileMessageRemoveListener {

    }

    public interface OnItemBurnedListener {
        void onItemBurned(String messageId);
    }

    public interface OnReactionNameTriggerListener {
        void onReactionNameTrigger(String userId);
    }

    public interface OnReactionMoreTriggerListener {
        void onReactionMoreTrigger(String messageId, String reactionKey);
    }

    /**
     * Start fires when the animator starts; end fires from the first qualifying update frame,
     * before the animation finishes.
     */
    public interface onItemShineAnimListener {
        void onShineStart();

        void onShineEnd();
    }


    /**
     * Elapsed time is now minus createTime seconds times 1000. Past 2000 ms it returns 0 without
     * asking the network. Otherwise EXCELLENT gives 500, EVALUATING gives 100 and every other
     * level gives 0. For example, a message created 1.5 s ago on an excellent network gives 500,
     * and one created 3 s ago gives 0.
     */
    private int getNetworkLevelScore(long createTime) {
        long time = System.currentTimeMillis() - createTime * 1000L;
        if (time > 2000) {
            return 0;
        }
        NetworkLevelListener.NetworkLevel level = wschannelService.getNetworkLevel();
        switch (level) {
            case EXCELLENT:
                return 500;
            case EVALUATING:
                return 100;
            case WEAK:
                return 0;
            case NET_UNAVAILABLE:
                return 0;
            case SERVICE_UNAVAILABLE:
                return 0;
            default:
                return 0;
        }
    }

    /** Draws the row of the message with this id again (nothing when it is not in the list). */
    public void refreshMessage(String messageId) {
        // Rows without a message are skipped. TextUtils.equals lets a null id match only a null
        // id, and only the first matching row is rebound.
        for (int i = 0; i < items.size(); i++) {
            AbsUIItem item = items.get(i);
            if (item instanceof MessageUIItem && ((MessageUIItem) item).getMessage() != null
                    && TextUtils.equals(((MessageUIItem) item).getMessage().getId(), messageId)) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Delegates to ChatWindowUIItemHelper with the live item list.
     */
    public int getPositionOfMessage(Message message) {
        return ChatWindowUIItemHelper.findPositionByMessage(getItems(), message);
    }

    /**
     * Delegates to ChatWindowUIItemHelper with the live item list and the given position.
     */
    public int findMessageUIItemIndex(int timeBlockPosition) {
        return ChatWindowUIItemHelper.findPositionByIndex(getItems(), timeBlockPosition);
    }

    public void setFileMessageRemoveListener(OnFileMessageRemoveListener fileMessageRemoveListener) {
        this.fileRemoveListener = fileMessageRemoveListener;
    }
}
