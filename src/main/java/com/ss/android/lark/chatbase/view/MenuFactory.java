package com.ss.android.lark.chatbase.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.audio.opus.AudioPlayer;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.content.StickerContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.entity.reaction.ReactionInfo;
import com.ss.android.lark.chat.service.impl.ReactionService;
import com.ss.android.lark.chatbase.utils.ChatMessageUtils;
import com.ss.android.lark.chatwindow.ReactionHelper;
import com.ss.android.lark.chatwindow.view.bean.AbsUIItem;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.UrlOpenHelper;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.sticker.service.IStickerModule;
import com.ss.android.lark.sticker.service.Sticker;
import com.ss.android.lark.ui.CommonDialog;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;
import com.ss.android.lark.widget.menu.MenuUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of a message's long-press menu in a chat screen (forward, urgent, recall, save, translate,
 * remove, pin, add sticker, audio play mode) and its quick reactions. What needs the screen (the
 * delegate) goes back through the item's listener; what the app's modules do, the item does.
 */
public class MenuFactory {
    /** How many reactions the menu offers at its top. */
    public static final int QUICK_REACTION_COUNT = 6;
    /** Request code the urgent (ding) screen answers under in the thread screen. */
    public static final int REQUEST_DING = 2;
    private static final int PLAY_MODE_SPEAKER = 1;
    private static final int PLAY_MODE_EARPIECE = 2;

    /** Runs before an item acts; the chat window's listener takes it without the message. */
    public interface BeforeItemClickListener {
        default void beforeItemClick(MessageInfo messageInfo) {
            beforeItemClick();
        }

        default void beforeItemClick() {
        }
    }

    /** The chat window's listener takes the recall as onRecallSuccess. */
    public interface RecallMessageListener {
        default void onRecall(String recalledMessageId) {
            onRecallSuccess(recalledMessageId);
        }

        default void onRecallSuccess(String recalledMessageId) {
        }

        void onRecallFailed(ErrorResult errorResult);
    }

    /** The chat window's listener takes the save as onSave. */
    public interface PutSaveListener {
        default void onSaveClick(MessageInfo messageInfo) {
            onSave(messageInfo);
        }

        default void onSave(MessageInfo messageInfo) {
        }
    }

    public interface TranslateListener {
        void onTranslate(MessageInfo messageInfo);
    }

    public interface RemoveMessageListener {
        void onRemove(MessageInfo messageInfo);
    }

    public interface PinListener {
        void onPin(MessageInfo messageInfo, boolean isShift);
    }

    /** The chat window adds a message's sticker through its presenter. */
    public interface AddStickerClickListener {
        void onAddSticker(MessageInfo messageInfo);
    }

    public interface DeleteMessageUrlPreviewListener {
        void onDeleteUrlPreview(MessageInfo messageInfo);
    }

    /** A quick reaction picked in the chat window's menu: its position among {@link #quickReactions()}. */
    public interface ReactionActionListener {
        void onReaction(MessageInfo messageInfo, int position);
    }

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final IOldAppModule oldAppModule = LarkModuleManager.getModule(IOldAppModule.class);

    public MenuFactory(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    public MenuUtils.DialogItem buildForwardItem(final MessageInfo item, final BeforeItemClickListener before) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuForward), () -> {
            if (before != null) {
                before.beforeItemClick(item);
            }
            oldAppModule.forwardMessage(activity, item.getMessage());
        });
    }

    /** Opens the urgent screen for the message; its members are chosen there. */
    public MenuUtils.DialogItem buildUrgentItem(final MessageInfo item, final Chat chat, final Chatter chatter) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuUrgent),
                () -> oldAppModule.dingMessage(activity, item.getMessage(), new ArrayList<Chatter>(), REQUEST_DING));
    }

    public MenuUtils.DialogItem buildRecallItem(final MessageInfo item, final RecallMessageListener listener, final BeforeItemClickListener before) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuRecall), () -> {
            if (before != null) {
                before.beforeItemClick(item);
            }
            final String messageId = item.getMessage().getId();
            LarkModuleManager.getModule(IChatModule.class).getMessageService().recallMessage(messageId,
                    new UIGetDataCallback<>(new IGetDataCallback<String>() {
                        @Override
                        public void onSuccess(String data) {
                            listener.onRecall(messageId);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            listener.onRecallFailed(errorResult);
                        }
                    }));
        });
    }

    /**
     * Voice messages play on the speaker or the earpiece: the item switches; in earpiece mode the
     * title bar says so.
     */
    public MenuUtils.DialogItem buildTitleItem(final CommonTitleBar titleBar, final boolean inThread) {
        final boolean earpiece = AudioPlayer.getInstance().getPlayMode() == PLAY_MODE_EARPIECE;
        String text = UIHelper.getString(earpiece ? R.string.Lark_Chat_MenuPlaySpeaker : R.string.Lark_Chat_MenuPlayEarpiece);
        return new MenuUtils.DialogItem(text, () -> {
            int mode = earpiece ? PLAY_MODE_SPEAKER : PLAY_MODE_EARPIECE;
            AudioPlayer.getInstance().setPlayMode(mode);
            if (titleBar != null) {
                titleBar.setSecLeftText(mode == PLAY_MODE_EARPIECE ? UIHelper.getString(R.string.Lark_Chat_EarpieceMode) : "");
            }
        });
    }

    public MenuUtils.DialogItem buildSaveItem(final MessageInfo item, final PutSaveListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuFavorite), () -> listener.onSaveClick(item));
    }

    public MenuUtils.DialogItem buildTranslateItem(final MessageInfo item, final TranslateListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuTranslate), () -> listener.onTranslate(item));
    }

    public MenuUtils.DialogItem buildRemoveItem(final MessageInfo item, final RemoveMessageListener listener, final BeforeItemClickListener before) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuRemove), () -> {
            if (before != null) {
                before.beforeItemClick(item);
            }
            listener.onRemove(item);
        });
    }

    public MenuUtils.DialogItem buildPinItem(final MessageInfo item, final PinListener listener) {
        int text = item.getPin() == null ? R.string.Lark_Chat_MenuPin : R.string.Lark_Chat_MenuUnpin;
        return new MenuUtils.DialogItem(UIHelper.getString(text), () -> listener.onPin(item, false));
    }

    /** Adds the sticker of the message to the user's stickers. */
    public MenuUtils.DialogItem buildStickerAddItem(final MessageInfo item, final MenuUtils.StickerAddListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuAddSticker), () -> {
            StickerContent content = (StickerContent) item.getMessage().getMessageContent();
            Sticker sticker = new Sticker();
            sticker.setKey(content.getKey());
            sticker.setWidth(content.getWidth());
            sticker.setHeight(content.getHeight());
            LarkModuleManager.getModule(IStickerModule.class).getStickerService().addSticker(sticker);
            listener.onStickersAdded(Collections.singletonList(sticker));
        });
    }

    /** Copies the text of a text or post message (as it is shown) to the clipboard. */
    public MenuUtils.DialogItem createCopyItem(final MessageInfo item) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuCopy),
                () -> ChatMessageUtils.copyMessageInfo(activity, item));
    }

    /** The chat window's add-sticker item: the listener (the presenter) adds the message's sticker. */
    public MenuUtils.DialogItem createAddStickerItem(final MessageInfo item, final AddStickerClickListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuAddSticker), () -> listener.onAddSticker(item));
    }

    /** Enters multi-select from this message; what that means is the listener's. */
    public MenuUtils.DialogItem createMultiSelectItem(final MessageInfo item, final int position,
                                                      final MenuUtils.DialogItemClickListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuMultiSelect), listener)
                .setIconRes(R.drawable.ic_svg_message_menu_multi_select);
    }

    /** Hides the link preview under a text message. */
    public MenuUtils.DialogItem createDeleteUrlPreviewItem(final MessageInfo item, final DeleteMessageUrlPreviewListener listener) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuHidePreview), () -> listener.onDeleteUrlPreview(item));
    }

    /**
     * Deletes the message for the current user after a confirmation: the message service forgets it
     * (by client id while it is not sent yet), then the listener takes it out of the screen.
     */
    public MenuUtils.DialogItem createDeleteItem(final MessageInfo item, final RemoveMessageListener listener,
                                                 final BeforeItemClickListener before) {
        return new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuDelete), () -> {
            if (before != null) {
                before.beforeItemClick(item);
            }
            showDeleteConfirmDialog(activity, v -> {
                Message message = item.getMessage();
                LarkModuleManager.getModule(IChatModule.class).getMessageService()
                        .deleteMessage(message.isPreMessage() ? message.getcId() : message.getId());
                listener.onRemove(item);
            });
        });
    }

    /** The chat window's quick reactions: the picked position goes to the listener with the message. */
    public MenuUtils.ReactionClickListener createReactionListener(final AbsUIItem clickedItem, final MessageInfo item,
                                                                  final ReactionActionListener listener) {
        return i -> listener.onReaction(item, i);
    }

    /** Asks before messages are deleted for the current user; confirm runs the listener. */
    public static void showDeleteConfirmDialog(Activity activity, final View.OnClickListener onConfirm) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(UIHelper.getString(R.string.Lark_Chat_DeleteMessagesConfirm));
        dialog.setLeftButton(UIHelper.getString(R.string.Lark_Legacy_CancelTip), null);
        dialog.setRightButton(UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo), onConfirm);
        dialog.show();
    }

    /** The quick reactions: the i-th is added to the message (or nothing when i is out of range). */
    public MenuUtils.ReactionClickListener buildReactionListener(final MessageInfo item, final MessageInfo target) {
        return i -> {
            List<Emojicon> reactions = quickReactions();
            if (i < 0 || i >= reactions.size()) {
                return;
            }
            String key = reactions.get(i).getKey();
            ReactionService.getInstance().createReaction(target.getMessage().getId(), key)
                    .subscribeOn(LarkRxSchedulers.io())
                    .subscribe(result -> {
                    }, error -> Log.e("reaction not added: " + error.getMessage()));
        };
    }

    /**
     * What a reaction added from a row's reaction pills does once the SDK took it: the current
     * user's reaction goes into the message's list and the row is drawn again.
     */
    public Consumer<Integer> getReactionAddConsumer(final String reactionKey, final MessageInfo messageInfo,
                                                    final AbsUIItem item, final List reactionInfos) {
        return result -> {
            String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
            ReactionInfo reactionInfo = ReactionHelper.createReactionInfo(reactionKey, 1, userId, messageInfo.getMessage().getChatId());
            if (ReactionHelper.addReaction(messageInfo, reactionInfo, true)) {
                refreshRow(messageInfo);
            }
        };
    }

    /** As {@link #getReactionAddConsumer}, for a reaction the current user took back. */
    public Consumer<Integer> getReactionRemoveConsumer(final String reactionKey, final AbsUIItem item,
                                                       final MessageInfo messageInfo, final List reactionInfos) {
        return result -> {
            String userId = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId();
            ReactionInfo reactionInfo = ReactionHelper.createReactionInfo(reactionKey, 1, userId, messageInfo.getMessage().getChatId());
            if (ReactionHelper.addReaction(messageInfo, reactionInfo, false)) {
                refreshRow(messageInfo);
            }
        };
    }

    /** A reaction the SDK refused: logged and told to the user. */
    public Consumer<Throwable> getErrorConsumer() {
        return error -> {
            Log.e("reaction not changed: " + error.getMessage());
            UIToast.showToastRes(activity, R.string.Lark_Legacy_NetError);
        };
    }

    private void refreshRow(MessageInfo messageInfo) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The reactions the menu offers, in the app's emoji order. */
    public static List<Emojicon> quickReactions() {
        List<Emojicon> all = EmojiconHandler.getEmojicons();
        return new ArrayList<>(all.subList(0, Math.min(QUICK_REACTION_COUNT, all.size())));
    }

    /** Long press on text (anchor: the selected view): copy it. */
    public static void showTextMenu(final Context context, final String content, View anchor) {
        List<MenuUtils.DialogItem> items = new ArrayList<>();
        items.add(new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuCopy), () -> copy(context, content)));
        MenuUtils.showListFromBottom(context, items);
    }

    /** Long press on a link: open or copy it. */
    public static void showUrlMenu(final Activity activity, final String url, View view) {
        List<MenuUtils.DialogItem> items = new ArrayList<>();
        items.add(new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuOpenLink), () -> new UrlOpenHelper().navigate(activity, url)));
        items.add(new MenuUtils.DialogItem(UIHelper.getString(R.string.Lark_Chat_MenuCopy), () -> copy(activity, url)));
        MenuUtils.showListFromBottom(activity, items);
    }

    private static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            UIToast.show(context, UIHelper.getString(R.string.Lark_Legacy_CopyReady));
        }
    }
}
