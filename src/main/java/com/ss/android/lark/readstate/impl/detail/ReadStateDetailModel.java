package com.ss.android.lark.readstate.impl.detail;

import android.annotation.SuppressLint;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterService;
import com.ss.android.lark.chat.IMessageService;
import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.lark.ding.service.IDingModule;
import com.ss.android.lark.ding.service.IDingService;
import com.ss.android.lark.ding.service.PullOutDingConfirmResult;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.AtRecognizer;
import com.ss.android.lark.utils.LarkRxSchedulers;
import com.ss.android.lark.utils.rxjava.ReportErrorConsumer;
import com.ss.android.mvp.BaseModel;
import com.ss.android.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads the read state of one message and flattens it into header and user entries for the detail
 * screen. readUserIds and unReadUserIds are filled by mergeReadUserIds and read back in
 * buildReadStateEntities.
 */
public class ReadStateDetailModel extends BaseModel implements IReadStateDetailContract.IModel {
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
    private IChatterService chatterService = LarkModuleManager.getModule(IChatModule.class).getChatterService();
    private ReadStateDetailInitData initData;
    private IMessageService messageService = LarkModuleManager.getModule(IChatModule.class).getMessageService();
    private List<String> readUserIds = new ArrayList();
    private IDingService dingService = LarkModuleManager.getModule(IDingModule.class).getDingService();
    private List<String> unReadUserIds = new ArrayList();

    public ReadStateDetailModel(ReadStateDetailInitData initData) {
        this.initData = initData;
    }

    @Override
    public void loadReadStates(ReadStateDetailInitData initData, IGetDataCallback<List<ReadStateEntity>> dataCallback) {
        if (initData == null) {
            dataCallback.onError(new ErrorResult("init data is null"));
            return;
        }
        String chatid = initData.chatId;
        final String messageId = initData.messageId;
        final List<String> allAtChatterIds = initData.allAtChatterIds;
        final boolean isDing = initData.isDing;
        final Message.Type messageType = initData.messageType;
        this.messageService.observeReadState(messageId, chatid).flatMap(new Function<ReadState, ObservableSource<List<String>>>() {
            @Override
            public ObservableSource<List<String>> apply(ReadState readState) throws Exception {
                final List<String> mergeUserIds = ReadStateDetailModel.this.mergeReadUserIds(readState.getUnReadUsers(), readState.getReadUsers());
                return new Observable<List<String>>() {
                    @Override
                    protected void subscribeActual(Observer<? super List<String>> observer) {
                        observer.onNext(mergeUserIds);
                        observer.onComplete();
                    }
                };
            }
        }).subscribeOn(LarkRxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(final List<String> list) throws Exception {
                if (isDing) {
                    // Ding messages also include every chatter from the ack status
                    ReadStateDetailModel.this.dingService.getAckStatus(messageId, ReadStateDetailModel.this.getCallbackManager().createUiGetDataCallback(new IGetDataCallback<PullOutDingConfirmResult>() {
                        @Override
                        public void onSuccess(PullOutDingConfirmResult result) {
                            List<String> unconfirmedIds = result.getUnconfirmedChatterIds();
                            List<String> confirmedIds = result.getConfirmedChatterIds();
                            // This is a union, not an intersection: read-state ids plus both ack
                            // lists, with duplicates dropped and order lost. Either ack list may
                            // be null.
                            Set<String> intersection = new HashSet(list);
                            if (unconfirmedIds != null) {
                                intersection.addAll(unconfirmedIds);
                            }
                            if (confirmedIds != null) {
                                intersection.addAll(confirmedIds);
                            }
                            // The ack lists go on unmerged, so buildReadStateEntities can pull
                            // their ids out into the priority entries.
                            ReadStateDetailModel.this.buildReadStateEntities(initData.chatId, new ArrayList(intersection), unconfirmedIds, confirmedIds, allAtChatterIds, messageType, dataCallback);
                        }

                        @Override
                        public void onError(ErrorResult errorResult) {
                            dataCallback.onError(errorResult);
                        }
                    }));
                    return;
                }
                // Without ding both ack lists are null, so every id keeps the group the read state
                // gave it.
                ReadStateDetailModel.this.buildReadStateEntities(initData.chatId, list, null, null, allAtChatterIds, messageType, dataCallback);
            }
        }, new ReportErrorConsumer() {
            @Override
            public void error(Throwable throwable) throws Exception {
                dataCallback.onError(new ErrorResult(throwable.getMessage()));
            }
        });
    }

    /**
     * Builds two groups, each led by a header: a readType 1 header, then readType 2 entries
     * (unread and unconfirmed); a readType 3 header, then readType 4 entries (read and confirmed).
     * Ack-list ids are marked isPriority. When there is no callback manager nothing is loaded and
     * dataCallback is never called.
     */
    @SuppressLint({"CheckResult"})
    private void buildReadStateEntities(String chatId, List<String> chatterIds, final List<String> unconfirmedUserIds, final List<String> confirmedUserIds, final List<String> allAtChatterIds, final Message.Type messageType, final IGetDataCallback<List<ReadStateEntity>> dataCallback) {
        final CallbackManager callbackManager = getCallbackManager();
        if (callbackManager != null) {
            final UIGetDataCallback chattersCallback = callbackManager.createUiGetDataCallback(new IGetDataCallback<Map<String, ChatChatter>>() {
                @Override
                public void onSuccess(Map<String, ChatChatter> data) {
                    List<String> unknownUserIds = new ArrayList();
                    List<String> unconfirmedIds = new ArrayList();
                    List<String> readUserIds = new ArrayList();
                    List<String> confirmedIds = new ArrayList();
                    if (CollectionUtils.isNotEmpty(unconfirmedUserIds)) {
                        unconfirmedIds.addAll(unconfirmedUserIds);
                    }
                    if (CollectionUtils.isNotEmpty(confirmedUserIds)) {
                        confirmedIds.addAll(confirmedUserIds);
                    }
                    // An unread id that is also in either ack list is skipped here, so it shows up
                    // only once, as a priority entry.
                    if (CollectionUtils.isNotEmpty(ReadStateDetailModel.this.unReadUserIds)) {
                        for (String id : ReadStateDetailModel.this.unReadUserIds) {
                            if (!((confirmedUserIds != null && confirmedUserIds.contains(id)) || (unconfirmedUserIds != null && unconfirmedUserIds.contains(id)))) {
                                unknownUserIds.add(id);
                            }
                        }
                    }
                    // The same rule applies to read ids: ack membership wins over the read state.
                    // Example: read [a, b] with confirmed [b] gives a plain a and a priority b,
                    // both readType 4.
                    if (CollectionUtils.isNotEmpty(ReadStateDetailModel.this.readUserIds)) {
                        for (String id : ReadStateDetailModel.this.readUserIds) {
                            if (!((confirmedUserIds != null && confirmedUserIds.contains(id)) || (unconfirmedUserIds != null && unconfirmedUserIds.contains(id)))) {
                                readUserIds.add(id);
                            }
                        }
                    }
                    List<ReadStateEntity> knownEntities = new ArrayList();
                    List<ReadStateEntity> unConfirmedEntities = new ArrayList();
                    ReadStateDetailModel.this.appendEntities(knownEntities, data, readUserIds, allAtChatterIds, false, 4);
                    ReadStateDetailModel.this.appendEntities(knownEntities, data, confirmedIds, allAtChatterIds, true, 4);
                    ReadStateDetailModel.this.appendEntities(unConfirmedEntities, data, unknownUserIds, allAtChatterIds, false, 2);
                    ReadStateDetailModel.this.appendEntities(unConfirmedEntities, data, unconfirmedIds, allAtChatterIds, true, 2);
                    // Each group is sorted only after its plain and priority entries are both in.
                    // The headers are added afterwards, so they stay at the top of their groups.
                    Collections.sort(unConfirmedEntities);
                    Collections.sort(knownEntities);
                    // Each group is preceded by a header entry holding its size
                    List<ReadStateEntity> entities = new ArrayList();
                    ReadStateEntity unconfirmedHeader = new ReadStateEntity();
                    unconfirmedHeader.readType = 1;
                    unconfirmedHeader.status = unConfirmedEntities.size();
                    unconfirmedHeader.messageType = messageType;
                    entities.add(unconfirmedHeader);
                    entities.addAll(unConfirmedEntities);
                    ReadStateEntity knownHeader = new ReadStateEntity();
                    knownHeader.readType = 3;
                    knownHeader.status = knownEntities.size();
                    knownHeader.messageType = messageType;
                    entities.add(knownHeader);
                    entities.addAll(knownEntities);
                    dataCallback.onSuccess(entities);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    dataCallback.onError(errorResult);
                }
            });
            // Both the chatter map and any failure are routed through chattersCallback, which was
            // created by the callback manager, not straight to dataCallback.
            this.chatterService.observeChatChatters(chatId, chatterIds).subscribeOn(LarkRxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, ChatChatter>>() {
                @Override
                public void accept(Map<String, ChatChatter> chatterMap) throws Exception {
                    chattersCallback.onSuccess(chatterMap);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    chattersCallback.onError(new ErrorResult(throwable.getMessage()));
                }
            });
        }
    }

    // Collects the unread and read user ids, leaving out the current user
    private List<String> mergeReadUserIds(List<String> unReadUsers, List<String> readUsers) {
        int readIndex = 0;
        for (int unreadIndex = 0; unreadIndex < unReadUsers.size(); unreadIndex++) {
            // Ids equal to the current user are dropped; duplicates are kept.
            if (!unReadUsers.get(unreadIndex).equals(this.accountManager.getUserId())) {
                this.unReadUserIds.add(unReadUsers.get(unreadIndex));
            }
        }
        while (readIndex < readUsers.size()) {
            if (!readUsers.get(readIndex).equals(this.accountManager.getUserId())) {
                this.readUserIds.add(readUsers.get(readIndex));
            }
            readIndex++;
        }
        // Unread ids come before read ids. Example: unread [me, a] and read [b], where me is the
        // current user, gives [a, b].
        List<String> resultUsers = new ArrayList();
        resultUsers.addAll(this.unReadUserIds);
        resultUsers.addAll(this.readUserIds);
        return resultUsers;
    }

    /**
     * Adds one entity per id with the given readType and isPriority. chatter is null for any id
     * that has no entry in the map.
     */
    private void appendEntities(List<ReadStateEntity> readStateEntities, Map<String, ChatChatter> chatteridMap, List<String> userIds, List<String> allAtChatterids, boolean isPriority, int readType) {
        if (userIds.size() != 0) {
            for (String userId : userIds) {
                ReadStateEntity entity = new ReadStateEntity();
                entity.chatter = chatteridMap.get(userId);
                entity.isPriority = isPriority;
                entity.readType = readType;
                // Only the first at-id is compared with the at-all id, and a match makes every
                // entry urgent. Otherwise an entry is urgent only if its own id was at-mentioned,
                // and an empty list makes none urgent.
                if (CollectionUtils.isNotEmpty(allAtChatterids) && (allAtChatterids.get(0).equals(AtRecognizer.getAtAllId()) || allAtChatterids.contains(userId))) {
                    entity.isUrgent = true;
                } else {
                    entity.isUrgent = false;
                }
                readStateEntities.add(entity);
            }
        }
    }
}
