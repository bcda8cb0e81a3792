/*
 * Backs a single thread view. It holds the thread's root message, loads the root's replies into a
 * paged list keyed by message id, and keeps that list current. Outgoing replies of several kinds
 * use the root id as both root and parent, and all of them go through one shared send callback
 * that adds the sent item or marks it failed. Pushed messages, translation states, upload progress
 * and ding updates are filtered to this chat or thread and merged into existing items by client id
 * or by message id. Messages reported as visible are batched, then marked read and
 * auto-translated. Most list-touching methods dereference messageList, so loadMessagePage must
 * have called back, with success or error, before they run.
 */
package com.ss.android.lark.chatthread;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.ICallback;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.audio.opus.AudioPlayer;
import com.ss.android.lark.chat.dto.message.PostMessageParams;
import com.ss.android.lark.chat.dto.message.TextMessageParams;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.message.SendStatus;
import com.ss.android.lark.chat.entity.message.content.AudioContent;
import com.ss.android.lark.chat.entity.message.content.FileContent;
import com.ss.android.lark.chat.entity.message.content.FileState;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.translate.TranslateInfo;
import com.ss.android.lark.chat.service.ICardService;
import com.ss.android.lark.chat.service.IInnerMessageService;
import com.ss.android.lark.chat.service.InnerChatterService;
import com.ss.android.lark.chat.service.dto.message.params.AudioMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.ImageMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.MediaMessageParams;
import com.ss.android.lark.chat.service.dto.message.params.StickerMessageParams;
import com.ss.android.lark.chat.service.impl.CardService;
import com.ss.android.lark.chat.service.impl.ChatterService;
import com.ss.android.lark.chat.service.impl.MessageService;
import com.ss.android.lark.chat.service.impl.MonitorMessageSendCallback;
import com.ss.android.lark.chat.service.impl.PostService;
import com.ss.android.lark.chat.utils.ChatUtils;
import com.ss.android.lark.chat.utils.MessageInfoUtils;
import com.ss.android.lark.chatbase.model.BaseChatModel;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.doc.IDocs;
import com.ss.android.lark.event.PreMessageSendEvent;
import com.ss.android.lark.image.service.ImageFileInfo;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.annotation.BindModule;
import com.ss.android.lark.module.api.ModuleBinder;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.translate.TranslateHitHelper;
import com.ss.android.lark.statistics.vote.VoteHitPoint;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.storage.file.FileUtils;
import com.ss.android.lark.translate.service.ITranslateModule;
import com.ss.android.lark.translate.service.ITranslateService;
import com.ss.android.lark.translate.service.TranslateFeedback;
import com.ss.android.lark.translate.service.TranslateState;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widget.recyclerview.PagedList;
import com.ss.android.lark.widget.richtext.RichTextCreator;
import com.ss.android.thread.BatchExecutor;
import com.ss.android.thread.CoreThreadPool;
import com.ss.android.util.CollectionUtils;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatThreadModel extends BaseChatModel<MessageInfo, IThreadContract.IThreadModle.Delegate>
        implements IThreadContract.IThreadModle {

    /**
     * Assigned in the constructor to service singletons, after module binding has run.
     */
    IInnerMessageService messageService;
    ICardService cardService;
    InnerChatterService innerChatterService;

    /**
     * Filled by ModuleBinder.bindWithHierarchy in the constructor. Used for manual translation,
     * automatic translation and feedback.
     */
    @BindModule(module = ITranslateModule.class)
    ITranslateService translateService;
    /**
     * Also module-bound. fetchMessage checks it for null before use, so a missing docs module only
     * turns that call into a no-op.
     */
    @BindModule(module = IDocModule.class)
    IDocs docs;

    /**
     * Built in loadMessagePage with the message id as item key. Several updates pass a client id
     * instead, as updateMessageInList does on its first lookup. Stays null until loadReplies calls
     * back.
     */
    private PagedList<String, MessageInfo> messageList;

    /**
     * Lists submitted through reportVisibleMessages are collected for 500 ms on the background executor,
     * then handed to onBatch together.
     */
    private BatchExecutor<List<MessageInfo>> batchExecutor = new BatchExecutor<>(500L, CoreThreadPool.getInstance().getBackgroundExecutor());

    /**
     * Root message of the thread. Its id is the root and parent of every reply sent from here, and
     * it is the filter for pushed messages.
     */
    private MessageInfo rootInfo;
    /**
     * Comes from initData.currentChatter and is handed to the delegate and to translate tracking.
     * It is separate from the inherited chatter field, which startPush replaces with the signed-in
     * user.
     */
    private Chatter threadChatter;

    /**
     * Read once while the model is built, so later changes to the chat's auto-translate setting do
     * not affect autoTranslate.
     */
    private boolean autoTranslateEnabled = chat.isAutoTranslate();

    /**
     * Module fields are bound before the service singletons are looked up. The base class receives
     * the chat and chatter from initData.
     */
    public ChatThreadModel(@NonNull ThreadInitData initData) {
        super(initData.chat, initData.chatter);
        this.rootInfo = initData.message;
        threadChatter = initData.currentChatter;
        ModuleBinder.bindWithHierarchy(this, true);
        messageService = MessageService.getInstance();
        cardService = CardService.getInstance();
        innerChatterService = ChatterService.getInstance();
    }

    @Override
    public void startPush() {
        // Runs the base push setup, then swaps chatter for the signed-in user from the chatter
        // service. It then reports chat, thread chatter and root to the delegate, and only then
        // installs the batch callback that markRead and autoTranslate depend on.
        super.startPush();
        chatter = innerChatterService.getSelfChatter();
        delegate.onThreadLoaded(chat, threadChatter, rootInfo);
        setBatchCallback();
    }

    @Override
    public MessageInfo getMessageById(String messageId) {
        // A null id returns null without touching the list. Any other id is looked up by message
        // id.
        if (messageId != null) {
            return messageList.getItem(messageId);
        }

        return null;
    }

    /**
     * Each call of onBatch receives the lists collected in one 500 ms window. They are merged into
     * a HashSet, so a message reported twice in a window is handled once only when the two
     * MessageInfo objects are equal; null lists are skipped. Pre-messages are dropped before
     * marking read and translating. If nothing remains, neither call is made.
     */
    private void setBatchCallback() {
        batchExecutor.setCallback(new BatchExecutor.BatchCallback<List<MessageInfo>>() {
            @Override
            public void onBatch(List<List<MessageInfo>> proxy) {
                Set<MessageInfo> set = new HashSet<>();
                for (List<MessageInfo> infos : proxy) {
                    if (infos != null) {
                        set.addAll(infos);
                    }
                }
                if (set.isEmpty()) {
                    return;
                }
                // An explicit iterator is needed because items are removed from the set while it
                // is being walked.
                Iterator<MessageInfo> iterator = set.iterator();
                while (iterator.hasNext()) {
                    MessageInfo messageInfo = iterator.next();
                    if (messageInfo.getMessage().isPreMessage()) {
                        iterator.remove();
                    }
                }
                // Each call gets its own ArrayList copy of the filtered set, so neither sees
                // changes the other makes to its list.
                markRead(new ArrayList<>(set));
                autoTranslate(new ArrayList<>(set));
            }
        });
    }

    private void markRead(List<MessageInfo> messageInfos) {
        // Every message in the batch is reported together with the chat's current read position.
        messageService.reportReadMessages(messageInfos, chat.getReadPosition(), null);
    }

    @Override
    public void reportVisibleMessages(List<MessageInfo> list) {
        // Null or empty lists are never queued, so this path only adds non-empty lists to a batch.
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        batchExecutor.submit(list);
    }

    @Override
    public void loadMessagePage(@NonNull final IGetDataCallback<PagedList<String, MessageInfo>> callback) {
        // Loads the replies to the root message in this chat. On success the replies are sorted,
        // deleted ones get recalled content, and a fresh messageList is built. On error a list is
        // still built, with null data, so later updates find a list instead of null before the
        // error is passed on.
        PostService.getInstance().loadReplies(rootInfo, chat.getId(), new IGetDataCallback<List<MessageInfo>>() {
            @Override
            public void onSuccess(List<MessageInfo> data) {
                // Sorts the list that loadReplies handed over in place, using MessageInfo's
                // natural ordering.
                Collections.sort(data);
                final List<MessageInfo> dataRolled = new ArrayList<>(data.size());
                for (MessageInfo message : data) {
                    // Deleted messages stay in the page but show as recalled.
                    if (message.getMessage().getStatus() == Message.Status.DELETED) {
                        ChatUtils.setRecalledContent(message);
                    }
                    dataRolled.add(message);
                }
                // A new PagedList replaces any earlier one, so items merged or added before this
                // call are not carried over.
                messageList = new PagedList<>(new PagedList.ItemKey<String, MessageInfo>() {
                    @Override
                    public String getKey(@NonNull MessageInfo object) {
                        return object.getMessage().getId();
                    }
                }, dataRolled);
                callback.onSuccess(messageList);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                messageList = new PagedList<>(new PagedList.ItemKey<String, MessageInfo>() {
                    @Override
                    public String getKey(@NonNull MessageInfo object) {
                        return object.getMessage().getId();
                    }
                }, null);
                callback.onError(errorResult);
            }
        });
    }

    @Override
    public Chatter getCurrentChatter() {
        return chatter;
    }

    @Override
    public void saveRichTextDraft(String title, String content, RichText richText) {
        // Sends a post reply in this thread, not a group announcement, with the root message as
        // both root and parent. The result flows through sendCallback.
        messageService.sendMessage(
                PostMessageParams.builder().withTitle(title).withGroupAnnouncement(false).withChatId(chat.getId())
                        .withRootId(rootInfo.getMessage().getId()).withParentId(rootInfo.getMessage().getId())
                        .withRichText(richText).build(), sendCallback);
    }

    @Override
    public void editRichText(String messageId, RichText richText) {
        // Sends the rich text as a text reply under the root message through the shared
        // sendCallback.
        messageService.sendMessage(
                TextMessageParams.builder().withRichText(richText).withChatId(chat.getId())
                        .withRootId(rootInfo.getMessage().getId()).withParentId(rootInfo.getMessage().getId())
                        .build(), sendCallback);
    }

    @Override
    public void saveSticker(StickerFileInfo stickerPath) {
        // Sends the sticker as a reply under the root message. Success and failure are handled by
        // sendCallback like every other send.
        messageService.sendMessage(
                StickerMessageParams.builder().withSticker(stickerPath).withChatId(chat.getId())
                        .withRootId(rootInfo.getMessage().getId()).withParentId(rootInfo.getMessage().getId())
                        .build(), sendCallback);
    }

    @Override
    public void deleteMessages(List<String> ids) {
        // Null or empty input sends nothing. Otherwise one text message per id is sent, with the
        // id as its text, positioned at the chat's last message position.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }
        for (String messageId : ids) {
            messageService.sendMessage(
                    TextMessageParams.builder().withRichText(RichTextCreator.createFromText(messageId))
                            .withChatId(chat.getId())
                            .withRootId(rootInfo.getMessage().getId())
                            .withParentId(rootInfo.getMessage().getId())
                            .withPosition(chat.getLastMessagePosition()).build(), sendCallback);
        }
    }

    /**
     * Flags the message as translating and pushes that flag into the list before the request goes
     * out. Every result path clears the flag again and refreshes the list before calling back.
     */
    @Override
    public void translateMessage(@NonNull final MessageInfo messageInfo, @NonNull final IGetDataCallback<Map<String, TranslateState>> callback) {
        // set status to translating
        messageInfo.setIsTranslating(true);
        updateMessageInList(messageInfo);

        // A message that already has a translate language is sent as a cancel, so repeated calls
        // toggle between translated and original. Example: language "en" gives a cancel request,
        // while an empty language asks for a translation.
        boolean isCancelTranslate = !TextUtils.isEmpty(messageInfo.getMessage().getTranslateLanguage());
        // send the request
        translateService.translateMessages(Collections.singletonList(messageInfo.getMessage().getId()), isCancelTranslate, false,
                getCallbackManager().wrapAndAddCallback((ICallback) new IGetDataCallback<Map<String, TranslateState>>() {

            @Override
            public void onSuccess(Map<String, TranslateState> data) {
                messageInfo.setIsTranslating(false);
                if (CollectionUtils.isEmpty(data)) {
                    updateMessageInList(messageInfo);
                    callback.onSuccess(data);
                    return;
                }
                // A state for this id either carries an error string, which is reported through
                // onError, or carries translation info. Its language is stored, or an empty string
                // when the info is null. A map without this id leaves the message's translation
                // untouched but still reports success.
                TranslateState state = data.get(messageInfo.getMessage().getId());
                if (state != null) {
                    // a single translate failed, error string is inside the data map
                    String error = state.getError();
                    if (!TextUtils.isEmpty(error)) {
                        updateMessageInList(messageInfo);
                        callback.onError(new ErrorResult(error));
                        return;
                    }
                    messageInfo.setTranslateInfo(state.getTranslateInfo());
                    messageInfo.getMessage().setTranslateLanguage(state.getTranslateInfo() == null ? "" : state.getTranslateInfo().getLanguage());
                }
                updateMessageInList(messageInfo);
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                messageInfo.setIsTranslating(false);
                updateMessageInList(messageInfo);
                callback.onError(errorResult);
            }
        }));
        // Tracking runs right after the request is issued, not when the result arrives, and
        // follows the same cancel decision made above.
        if (!isCancelTranslate) {
            TranslateHitHelper.trackTranslate(chat, threadChatter, messageInfo.getMessage().getId());
        } else {
            TranslateHitHelper.trackCancelTranslate(chat, threadChatter);
        }
    }


    /**
     * Does nothing when auto-translate was off at construction. Messages that pass
     * shouldAutoTranslate are flagged as translating, have their need-to-auto-translate flag
     * cleared, and have their ids requested together. Every message in the list, picked or not, is
     * pushed into the list before the request and again afterwards.
     */
    public void autoTranslate(final List<MessageInfo> messageInfos) {
        if (!autoTranslateEnabled) {
            return;
        }
        List<String> msgIds = new ArrayList<>();

        for (MessageInfo info : messageInfos) {
            if (!MessageInfoUtils.shouldAutoTranslate(info)) {
                continue;
            }
            info.setIsTranslating(true);
            info.setNeedToAutoTranslate(false);
            msgIds.add(info.getMessage().getId());
        }
        if (CollectionUtils.isEmpty(messageInfos)) {
            return;
        }
        // set to translating
        updateMessages(messageInfos);
        // The third argument is true here, while translateMessage passes false, and the cancel
        // flag is always false for automatic requests.
        translateService.translateMessages(msgIds, false, true, getCallbackManager().wrapAndAddCallback((ICallback) new IGetDataCallback<Map<String, TranslateState>>() {

            @Override
            public void onSuccess(Map<String, TranslateState> data) {
                applyTranslateStates(data, messageInfos);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // On failure only the translating flag is cleared. The need-to-auto-translate flag
                // stays false, so these messages are not retried by this path.
                for (MessageInfo info : messageInfos) {
                    info.setIsTranslating(false);
                }
                updateMessages(messageInfos);
            }
        }));
    }

    /**
     * Clears the translating flag on every given message, then applies each message's state by id.
     * A state without an error sets translation info and language, using an empty string for null
     * info. An error, or a missing state, only logs. A null map counts as every id missing.
     * Example: ids a and b with the map {a: ok} translates a, logs b as not found, and refreshes
     * both in the list.
     */
    private void applyTranslateStates(final Map<String, TranslateState> data, List<MessageInfo> messageInfos) {
        for (MessageInfo info : messageInfos) {
            String id = info.getMessage().getId();
            info.setIsTranslating(false);

            TranslateState state = data == null ? null : data.get(id);
            if (state != null) {
                String error = state.getError();
                if (TextUtils.isEmpty(error)) {
                    info.setTranslateInfo(state.getTranslateInfo());
                    info.getMessage().setTranslateLanguage(state.getTranslateInfo() == null ?
                            "" : state.getTranslateInfo().getLanguage());
                } else {
                    Log.e("自动翻译失败，id:" + id + ", err:" + error);
                }
            } else {
                Log.e("自动翻译失败，找不到id：" + id);
            }
        }
        updateMessages(messageInfos);
    }

    @Override
    public void deleteMessage(MessageInfo resultInfo) {
        // Deletion goes to the message service by client id. The list itself is not changed here.
        messageService.deleteMessage(resultInfo.getMessage().getcId());
    }

    @Override
    public void fetchMessage(@NonNull String messageId) {
        // When docs is bound, the single id is passed to docs.setDomainList on the IO scheduler.
        // Otherwise the call does nothing.
        if (docs != null) {
            RxScheduledExecutor.justInIO(() -> docs.setDomainList(java.util.Collections.singletonList(messageId)));
        }
    }

    @Override
    public void resendMessage(Message message, String localFilePath, String clientId, int duration) {
        // Builds a fresh audio message under the root with the given local file, duration and
        // client id, in the DOWNLOAD audio state, and sends it through sendCallback.
        String threadId = rootInfo.getMessage().getId();
        AudioMessageParams.Builder builder = (AudioMessageParams.Builder) AudioMessageParams.builder().withChatId(chat.getId())
                .withRootId(threadId).withParentId(threadId)
                .setLocalFilePath(localFilePath).setDuration(duration)
                .setFileState(AudioContent.AudioState.DOWNLOAD).withClientId(clientId);

        messageService.sendMessage(builder.build(), sendCallback);
    }

    /**
     * Shared by every send in this model. Success adds the returned message to messageList and
     * fires a PreMessageSendEvent on the default event bus. Failure finds the item by the failed
     * message's client id and sets it to FAIL.
     */
    protected MonitorMessageSendCallback sendCallback = new MonitorMessageSendCallback() {
        @Override
        public void onSendSuccess(MessageInfo messageInfo) {
            super.onSendSuccess(messageInfo);
            // Requires messageList to exist already, so sending before loadMessagePage has called
            // back would fail here.
            messageList.addItems(Collections.singletonList(messageInfo));
            PreMessageSendEvent event = new PreMessageSendEvent(messageInfo);
            EventBus.getDefault().trigger(event);
        }

        @Override
        public void onSending(Message message) {
            super.onSending(message);
        }

        @Override
        public void onSendFailed(ErrorResult errorResult, Message message) {
            messageList.updateItem(message.getcId(), new PagedList.UpdateAction<MessageInfo>() {
                @Nullable
                @Override
                public MessageInfo update(@Nullable MessageInfo messageInfo) {
                    // When no item matches the client id, null is passed through unchanged.
                    if (messageInfo != null) {
                        messageInfo.getMessage().setSendStatus(SendStatus.FAIL);
                    }
                    return messageInfo;
                }
            });
        }
    };

    @Override
    protected void onImageFileReady(ImageFileInfo info, String threadId, String parentId) {
        String rootId = rootInfo.getMessage().getId();
        if (TextUtils.isEmpty(threadId)) {
            threadId = rootId;
        }
        if (TextUtils.isEmpty(parentId)) {
            parentId = rootId;
        }

        messageService.sendMessage(ImageMessageParams.builder().withChatId(chat.getId()).withRootId(threadId)
                        .withParentId(parentId).withPosition(chat.getLastMessagePosition())
                        .withPath(info.getPath()).withWidth(info.getWidth()).withHeight(info.getHeight()).build(),
                sendCallback);
    }

    @Override
    protected void uploadPhoto(Photo item, String threadId, String parentId) {
        // The media message is always rooted at this thread's root, and an empty parent id falls
        // back to that root.
        String rootId = rootInfo.getMessage().getId();

        if (TextUtils.isEmpty(parentId)) {
            parentId = rootId;
        }

        File file = new File(item.getPath());
        // The compressed copy is named from FileUtils.e of the source file name plus ".mp4" and
        // placed in the app's video compress directory.
        String cSuffix = File.separator + FileUtils.e(file.getName()) + ".mp4";

        // 消息服务
        MediaMessageParams params = MediaMessageParams.builder().withChatId(chat.getId()).withRootId(rootId)
                .withParentId(parentId).withPosition(chat.getLastMessagePosition()).withDuration(item.getDuration()).withSourceFile(file)
                .withCompressFile(new File(FileUtil.getVideoCompressPath(CommonConstants.getAppContext()) + cSuffix))
                .withSize(item.getSize()).withDuration(item.getDuration()).withMimeType(item.getMimeType()).build();

        messageService.sendMessage(params, sendCallback);
    }

    @Override
    protected void onDingStatus(String messageId, DingStatus status, boolean ding) {
        // Matches by message id, sets the ding flag to true and stores the given status. When the
        // item is missing, null is returned.
        messageList.updateItem(messageId, new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo messageInfo) {
                if (messageInfo != null) {
                    messageInfo.getMessage().setDing(true);
                    messageInfo.setDingStatus(status);
                    return messageInfo;
                }
                return null;
            }
        });
    }

    @Override
    public void cancelSending(String cid) {
        // Removes the item by client id only. No request to the message service is made here.
        messageList.removeItem(cid);
    }

    @Push("pushTranslateStates")
    public void onPushTranslateState(JSONObject jsonObject) {
        // States without a message, or for messages not in the list, are ignored. The copy carries
        // the old item's fields, with the pushed language and translation info replacing the old
        // ones, so mergeMessageInfo later writes these into the stored item.
        TranslateState translateState = (TranslateState) jsonObject.get("key_translate_state");
        if (translateState != null && translateState.getMessage() != null) {
            TranslateInfo info = translateState.getTranslateInfo();
            Message message = translateState.getMessage();
            MessageInfo oldItem = messageList.getItem(message.getId());
            if (oldItem == null) {
                return;
            }
            // Changes go to a new MessageInfo built from the old item, then through
            // updateMessageInList, which drops other chats and threads.
            MessageInfo messageInfo = new MessageInfo(oldItem);
            messageInfo.getMessage().setTranslateLanguage(message.getTranslateLanguage());
            messageInfo.setTranslateInfo(info);
            updateMessageInList(messageInfo);

        }
    }

    @Push("pushMessage")
    public void onPushMessage(JSONObject jsonObject) {
        MessageInfo messageInfo = (MessageInfo) jsonObject.get("params_message_info");
        // Nulls stop early. A pushed message from any chat reaches this method.
        if (messageInfo == null || messageInfo.getMessage() == null) {
            return;
        }
        // updateMessageInList ignores messages outside this chat and thread.
        updateMessageInList(messageInfo);
    }

    @Push("pushPreMessage")
    public void onPushPreMessage(JSONObject jsonObject) {
        // Accepts only replies in this chat whose root is this thread's root. The item is found by
        // client id, and its message is replaced only while it is still a pre-message, so a later
        // pre-message push cannot overwrite a message that has already been confirmed. No item is
        // added when nothing matches.
        final MessageInfo messageInfo = (MessageInfo) jsonObject.get("params_message_info");
        if (messageInfo == null) {
            return;
        }
        Message newMsg = messageInfo.getMessage();

        Message rootMessage = rootInfo.getMessage();
        if (!newMsg.getChatId().equals(rootMessage.getChatId()) || !newMsg.getRootId().equals(rootMessage.getId())) {
            return;
        }
        messageList.updateItem(messageInfo.getMessage().getcId(), new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo oldInfo) {
                if (oldInfo != null && oldInfo.getMessage().isPreMessage()) {
                    oldInfo.setMessage(messageInfo.getMessage());
                }
                return oldInfo;
            }
        });
    }

    @Push("pushFileUpload")
    public void onPushFileUploadProgress(JSONObject jsonObject) {
        // fastjson's getBooleanValue reads a missing failed flag as false, and getIntValue reads a
        // missing progress as 0.
        String cid = jsonObject.getString("params_push_upload_key");
        String channelId = jsonObject.getString("params_push_upload_channel_id");
        if (jsonObject.getBooleanValue("params_push_upload_failed")) {
            markUploadFailed(channelId, cid);
        } else {
            int progress = jsonObject.getIntValue("params_push_upload_progress");
            updateUploadProgress(channelId, cid, progress);
        }
    }

    /**
     * Applies only to this chat. FILE and MEDIA items get SENDING status, the new progress and the
     * UPLOADING state, while other types and missing items return null from the update. Example:
     * progress 40 on a FILE item sets that file content's progress to 40.
     */
    private void updateUploadProgress(String channelId, String cid, final int progress) {
        if (!chat.getId().equals(channelId)) {
            return;
        }
        messageList.updateItem(cid, new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo oldInfo) {
                if (oldInfo == null) {
                    return null;
                }
                Message message = oldInfo.getMessage();
                Message.Type type = message.getType();
                if (type != Message.Type.FILE && type != Message.Type.MEDIA) {
                    return null;
                }
                message.setSendStatus(SendStatus.SENDING);

                if (type == Message.Type.FILE) {
                    FileContent fileContent = (FileContent) message.getMessageContent();
                    fileContent.setProgress(progress);
                    fileContent.setFileState(FileState.UPLOADING);
                    return oldInfo;
                }

                if (type == Message.Type.MEDIA) {
                    MediaContent mediaContent = (MediaContent) message.getMessageContent();
                    mediaContent.setProgress(progress);
                    mediaContent.setFileState(FileState.UPLOADING);
                    return oldInfo;
                }

                Log.i("unhandled Push Progress, message: " + message);
                return null;
            }
        });
    }

    /**
     * Applies only to this chat. FILE and MEDIA items get FAIL status, and MEDIA content is also
     * reset to progress 0 in the PAUSE state. FILE content keeps its progress and state.
     */
    private void markUploadFailed(String channelId, String cid) {
        if (!chat.getId().equals(channelId)) {
            return;
        }
        messageList.updateItem(cid, new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo oldInfo) {
                if (oldInfo == null) {
                    return null;
                }
                Message message = oldInfo.getMessage();
                Message.Type type = message.getType();
                if (type != Message.Type.FILE && type != Message.Type.MEDIA) {
                    return null;
                }
                message.setSendStatus(SendStatus.FAIL);
                if (type == Message.Type.MEDIA) {
                    MediaContent content = (MediaContent) message.getMessageContent();
                    content.setProgress(0);
                    content.setFileState(FileState.PAUSE);
                }
                return oldInfo;
            }
        });
    }


    /**
     * 翻译后状态更新
     */
    private void updateMessages(List<MessageInfo> messageInfos) {
        // Each message goes through the chat and thread filter in updateMessageInList on its own.
        for (MessageInfo messageInfo : messageInfos) {
            updateMessageInList(messageInfo);
        }
    }

    /**
     * 外部状态更新
     */
    private void updateMessageInList(@NonNull final MessageInfo messageInfo) {
        // Accepts only messages in the root's chat that are the root itself or reply to it. The
        // first lookup is by client id and merges into that item. If nothing matches, a second
        // update keyed by message id runs: removed messages return null, an existing item is
        // merged, and otherwise the given MessageInfo is returned. Example: a reply with client id
        // c1 and id m1 merges into c1 if present, else into m1, else is returned for m1.
        final Message message = messageInfo.getMessage();

        Message rootMessage = rootInfo.getMessage();

        // The second check passes either through rootId matching the root's id or through being
        // the root message itself.
        if (!rootMessage.getChatId().equals(message.getChatId())
                || (!rootMessage.getId().equals(message.getRootId()) && !rootMessage.getId().equals(message.getId()))) {
            return;
        }

        messageList.updateItem(message.getcId(), new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo oldInfo) {
                if (oldInfo != null) {
                    return mergeMessageInfo(oldInfo, messageInfo);
                }

                messageList.updateItem(message.getId(), new PagedList.UpdateAction<MessageInfo>() {
                    @Nullable
                    @Override
                    public MessageInfo update(@Nullable MessageInfo dbMsg) {
                        if (message.isRemoved()) {
                            // 过滤被删除的
                            return null;
                        }
                        if (dbMsg != null) {
                            return mergeMessageInfo(dbMsg, messageInfo);
                        }
                        return messageInfo;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Changes oldInfo in place and returns it, so the list keeps the same instance. A DELETED new
     * message only turns the old one into recalled content with the pushed recall user, and the
     * old message object is kept. Otherwise the doc result, message, reactions, read state,
     * translation and pin all come from newInfo, including null values.
     */
    private MessageInfo mergeMessageInfo(@NonNull MessageInfo oldInfo, @NonNull MessageInfo newInfo) {
        Message newMessage = newInfo.getMessage();

        if (newMessage.getStatus() == Message.Status.DELETED) {
            handleRecalledMessage(oldInfo, newInfo.getRecallUser());
        } else {
            oldInfo.setDocResult(newInfo.getDocResult());
            oldInfo.setMessage(newMessage);
            oldInfo.setReactionInfos(newInfo.getReactionInfos());
            oldInfo.setReadState(newInfo.getReadState());
            oldInfo.setTranslateInfo(newInfo.getTranslateInfo());
            oldInfo.setPin(newInfo.getPin());
        }

        return oldInfo;
    }

    @Push("pushDing")
    public void onPushDing(JSONObject jsonObject) {
        // Filtered only by chat id, not by thread root, then matched by message id. Sets the ding
        // flag and stores the pushed ding status on an existing item.
        final MessageInfo info = (MessageInfo) jsonObject.get("params_message_info");
        if (info == null) {
            return;
        }
        if (!chat.getId().equals(info.getMessage().getChatId())) {
            return;
        }
        messageList.updateItem(info.getMessage().getId(), new PagedList.UpdateAction<MessageInfo>() {
            @Nullable
            @Override
            public MessageInfo update(@Nullable MessageInfo messageInfo) {
                if (messageInfo != null) {
                    messageInfo.getMessage().setDing(true);
                    messageInfo.setDingStatus(info.getDingStatus());
                    return messageInfo;
                }
                return null;
            }
        });
    }

    @Override
    public void updateMessageExtras(String cardId, String cardType, Map<String, String> extras) {
        // The vote action is sent on the IO scheduler without an observer for its result. Tracking
        // records the option count and passes extras.size() <= 1 as the second flag.
        cardService.putVoteAction(cardId, cardType, extras).subscribeOn(Schedulers.io()).subscribe();
        VoteHitPoint.Companion.trackVoteSubmit(String.valueOf(extras.size()), extras.size() <= 1, cardId);
    }

    @Override
    public void clearDraft(String messageId) {
        // Finds the item by id and turns it into recalled content. The recaller is looked up as
        // the current chatter's entry in this chat, unless the message is the user's own, in which
        // case it is null. The recall is tracked with the message type and update time.
        messageList.updateItem(messageId, new PagedList.UpdateAction<MessageInfo>() {
            @Override
            public MessageInfo update(@Nullable MessageInfo oldInfo) {
                if (oldInfo == null) {
                    return null;
                }
                Message message = oldInfo.getMessage();
                ChatChatter recaller = message.isFromMe() ? null : innerChatterService.getChatChatter(message.getChatId(), chatter.getId());
                handleRecalledMessage(oldInfo, recaller);
                Statistics.trackMessageRecall(message.getType().toString(), message.getUpdateTime());
                return oldInfo;
            }
        });
    }

    /**
     * Stops playback when this audio message's local file is the one currently playing. It stores
     * the recaller only when one is given, then replaces the content with recalled content.
     */
    private void handleRecalledMessage(MessageInfo messageInfo, ChatChatter recaller) {
        Message message = messageInfo.getMessage();
        // 如果撤回的消息音频正在播放，停止音频播放
        if (message.getType() == Message.Type.AUDIO) {
            AudioContent audioContent = (AudioContent) message.getMessageContent();
            if (audioContent != null) {
                String filePath = audioContent.getLocalFilePath();

                if (AudioPlayer.getInstance().isPlaying(filePath)) {
                    AudioPlayer.getInstance().stop();
                }
            }
        }
        if (recaller != null) {
            messageInfo.setRecallUser(recaller);
        }
        ChatUtils.setRecalledContent(messageInfo);
    }

    @Override
    public void burnMessage(MessageInfo data) {
        // Mutates data's message directly, so the burned flag stays set on data even when the
        // filter below drops it.
        Message message = data.getMessage();
        // The burned flag is merged into the list through updateMessageInList's usual chat and thread
        // checks.
        message.setBurned(true);

        updateMessageInList(data);
    }

    @Override
    public void sendTranslateFeedback(String msgId, TranslateFeedback feedback, IGetDataCallback<Boolean> callback) {
        // Tracking runs right after the request is sent, whatever its result.
        translateService.sendFeedback(msgId, feedback, getCallbackManager().wrapAndAddCallback((ICallback) callback));

        TranslateHitHelper.trackFeedback(chat, threadChatter, msgId, feedback);
    }

    @Override
    public void updateMessage(MessageInfo messageInfo) {
        // Puts a message back into sending: media content returns to COMPRESSING, and the status
        // becomes SENDING. The change is merged into the list first, then fetchMessageText is
        // called with the client id and null.
        Message message = messageInfo.getMessage();
        if (message.getType() == Message.Type.MEDIA) {
            // reset to compressing
            MediaContent content = (MediaContent) message.getMessageContent();
            content.setFileState(FileState.COMPRESSING);
        }
        message.setSendStatus(SendStatus.SENDING);
        updateMessageInList(messageInfo);
        messageService.fetchMessageText(message.getcId(), null);
    }

    @Override
    public Chat getChat() {
        return chat;
    }
}
