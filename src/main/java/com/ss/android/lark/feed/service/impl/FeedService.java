/*
 * Turns the feed's and shortcuts' operations into SDK requests, and turns their protobuf responses
 * back into feed and shortcut models, through one shared instance. Most calls build a request
 * builder and hand it to SdkSender with a parser that decodes the response bytes. The result then
 * goes to an IGetDataCallback or, on the sync paths, is returned directly. Opening, clicking and
 * removing a card all go through sendCardUpdate into updateFeedCards, and both feed-card loads
 * share requestFeedCards. Shortcut pushes and shortcut loads decode through the same
 * parseShortcuts, so they yield the same result shape.
 */
package com.ss.android.lark.feed.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.FeedCardUpdate;
import com.bytedance.lark.pb.GetFeedCardsRequest;
import com.bytedance.lark.pb.GetFeedCardsResponse;
import com.bytedance.lark.pb.GetFeedPreviewsRequest;
import com.bytedance.lark.pb.GetFeedPreviewsResponse;
import com.bytedance.lark.pb.GetNextUnreadFeedRangeRequest;
import com.bytedance.lark.pb.GetNextUnreadFeedRangeResponse;
import com.bytedance.lark.pb.GetShortcutsRequest;
import com.bytedance.lark.pb.GetShortcutsResponse;
import com.bytedance.lark.pb.MGetFeedPreviewsRequest;
import com.bytedance.lark.pb.MGetFeedPreviewsResponse;
import com.bytedance.lark.pb.ShortcutInfo;
import com.bytedance.lark.pb.UpdateFeedCardsRequest;
import com.bytedance.lark.pb.UpdateShortcutsRequest;
import com.bytedance.lark.pb.UpdateShortcutsResponse;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.IChannelParser;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.feed.Shortcut;
import com.ss.android.lark.feed.log.ServiceLogTracer;
import com.ss.android.lark.feed.service.interfaces.IFeedService;
import com.ss.android.lark.feed.service.interfaces.IShortcutService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.lark.sdk.SdkSender;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The feed's and the shortcuts' calls to the SDK. One instance serves the whole app.
 */
public class FeedService implements IFeedService, IShortcutService {

    /**
     * The name of the feed's tab page on the main screen.
     */
    public static final String TAB_KEY = "feed";

    /**
     * Built when the class loads. The private constructor below keeps it the only instance.
     */
    private static final FeedService INSTANCE = new FeedService();

    public static FeedService getInstance() {
        return INSTANCE;
    }

    private FeedService() {
    }

    /**
     * The feed's pushes, and the shortcuts as the server keeps them each time they change (the
     * shortcut service's push).
     */
    @Override
    public void registerPush() {
        // Registers the feed's own push listeners first, then a listener for PUSH_SHORTCUTS under
        // the key pushShortcuts.
        new FeedPush().registerPushListeners();
        PushDispatcher.getInstance().registerListener(Command.PUSH_SHORTCUTS, "pushShortcuts", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
                try {
                    // The push's transparent and retry flags travel in the message. The parsed
                    // shortcuts go under params_shortcuts, and the message is handed to the push
                    // service under the same key used at registration.
                    JSONObject message = new PushBaseJSONObject(isTransparent, isRetry);
                    message.put("params_shortcuts", parseShortcuts(GetShortcutsResponse.ADAPTER.decode(bytes)));
                    LarkModuleManager.getModule(IPushModule.class).getPushService().dispatchByKey(message, "pushShortcuts");
                } catch (IOException e) {
                    // A push that fails to decode is logged, and nothing is dispatched for it.
                    Log.e(e.getMessage(), e, true);
                }
            }
        });
    }

    @Override
    public String getTabKey() {
        return TAB_KEY;
    }

    @Override
    public void onChatOpened(Chat chat, String from) {
        // A null chat is ignored and sends no request.
        if (chat == null) {
            return;
        }
        // Opening a chat moves its card to the inbox with a fresh update time.
        updateFeedCard(chat.getId(), FeedCard.Type.CHAT);
    }

    @Override
    public void onFeedCardClicked(String id, FeedCard.Type type) {
        updateFeedCard(id, type);
    }

    @Override
    public void updateFeedCard(String id, FeedCard.Type type) {
        // Clicking a card or updating it puts it in the inbox.
        sendCardUpdate(id, type, FeedCard.FeedType.INBOX);
    }

    @Override
    public void removeFeedCard(String id, FeedCard.Type type) {
        // Removing a card moves it to the done list rather than deleting it.
        sendCardUpdate(id, type, FeedCard.FeedType.DONE);
    }

    private void sendCardUpdate(String id, FeedCard.Type type, FeedCard.FeedType feedType) {
        // Builds one card stamped with the current time in milliseconds. No callback is passed, so
        // nothing here learns whether the update succeeded.
        FeedCard card = new FeedCard(id, type);
        card.setFeedType(feedType);
        card.setUpdateTime(System.currentTimeMillis());
        updateFeedCards(Collections.singletonList(card), feedType, null);
    }

    @Override
    public Observable<FeedInfoLoadResult> loadFeedInfo(final FeedCard.FeedType type, final long offset, final int count,
                                                       final ServiceLogTracer tracer) {
        // Same request as loadMoreFeedInfo except for the get type: REFRESH here, LOAD_MORE there.
        return loadFeedInfoObservable(type, GetType.REFRESH, offset, count, tracer);
    }

    @Override
    public Observable<FeedInfoLoadResult> loadMoreFeedInfo(FeedCard.FeedType type, long offset, int count,
                                                           ServiceLogTracer tracer) {
        return loadFeedInfoObservable(type, GetType.LOAD_MORE, offset, count, tracer);
    }

    private Observable<FeedInfoLoadResult> loadFeedInfoObservable(final FeedCard.FeedType type, final GetType getType,
                                                                  final long offset, final int count,
                                                                  final ServiceLogTracer tracer) {
        // Nothing is sent until the Observable is subscribed, and the request then runs
        // synchronously on the subscribing thread. A failed request becomes an IOException
        // carrying the SDK's error message, delivered as onError. A null result without an error
        // also ends the stream with an error, because RxJava's fromCallable rejects null.
        return Observable.fromCallable(new Callable<FeedInfoLoadResult>() {
            @Override
            public FeedInfoLoadResult call() throws Exception {
                SdkSender.SdkResult<FeedInfoLoadResult> result = requestFeedCards(type, getType, offset, count, tracer);
                if (result.error != null) {
                    throw new IOException(result.error.getErrorMsg());
                }
                return result.data;
            }
        });
    }

    /**
     * A failed load gives an empty page whose cursor is 0, so a caller paging on the cursor stops.
     */
    @Override
    public FeedInfoLoadResult loadFeedInfoSync(FeedCard.FeedType type, GetType getType, long offset, int count,
                                               ServiceLogTracer tracer) {
        SdkSender.SdkResult<FeedInfoLoadResult> result = requestFeedCards(type, getType, offset, count, tracer);
        // Unlike the Observable path, a null result without an error also becomes the empty page
        // here. Both the cursor and the last sequence in that page are 0.
        if (result.error != null || result.data == null) {
            return new FeedInfoLoadResult(new ArrayList<FeedPreviewInfo>(), 0, 0);
        }
        return result.data;
    }

    private SdkSender.SdkResult<FeedInfoLoadResult> requestFeedCards(FeedCard.FeedType type, GetType getType,
                                                                    long offset, int count,
                                                                    ServiceLogTracer tracer) {
        // The offset goes out as the cursor, and the feed type and get type go as their protobuf
        // numbers.
        GetFeedCardsRequest.Builder builder = new GetFeedCardsRequest.Builder()
                .feed_type(type.getNumber())
                .cursor(offset)
                .count(count)
                .get_type(getType.getNumber());
        SdkSender.SdkResult<FeedInfoLoadResult> result = SdkSender.sendRequestSyncForResult(Command.GET_FEED_CARDS, builder,
                new SdkSender.IParser<FeedInfoLoadResult>() {
                    @Override
                    public FeedInfoLoadResult parse(byte[] bytes) throws IOException {
                        GetFeedCardsResponse response = GetFeedCardsResponse.ADAPTER.decode(bytes);
                        // An absent next_cursor or last_seq becomes 0. That is the same cursor
                        // loadFeedInfoSync returns for a failed page.
                        return new FeedInfoLoadResult(ModelParserFeed.parseFeedPreviews(response.previews),
                                response.next_cursor == null ? 0 : response.next_cursor,
                                response.last_seq == null ? 0 : response.last_seq);
                    }
                });
        // Only the error is recorded on the tracer here. The tracer is not started, ended or
        // flushed, so its timing and output stay with the caller.
        if (tracer != null && result.error != null) {
            tracer.logError(result.error.getErrorMsg());
        }
        return result;
    }

    /**
     * The first argument is the offset into the inbox, as the page loader passes it.
     */
    @Override
    public void loadFeedPreviewsByKey(int offset, int limit, String bucketName, String position,
                                      IGetDataCallback<List<FeedPreviewInfo>> callback, ServiceLogTracer tracer) {
        // The feed type is always the inbox. bucketName and position may be null, as
        // loadFeedPreviews and loadAllFeedPreviews pass them.
        GetFeedPreviewsRequest.Builder builder = new GetFeedPreviewsRequest.Builder()
                .offset(offset)
                .limit(limit)
                .bucket_name(bucketName)
                .position(position)
                .feed_type(FeedCard.FeedType.INBOX.getNumber());
        SdkSender.sendRequest(Command.GET_FEED_PREVIEWS, builder, callback, new SdkSender.IParser<List<FeedPreviewInfo>>() {
            @Override
            public List<FeedPreviewInfo> parse(byte[] bytes) throws IOException {
                return ModelParserFeed.parseFeedPreviews(GetFeedPreviewsResponse.ADAPTER.decode(bytes).previews);
            }
        });
    }

    @Override
    public void loadFeedPreviews(int entityType, int limit, String bucketName,
                                 IGetDataCallback<List<FeedPreviewInfo>> callback, ServiceLogTracer tracer) {
        // Always the first page, starting at offset 0 with no position.
        loadFeedPreviewsByKey(0, limit, bucketName, null, callback, tracer);
    }

    @Override
    public void loadAllFeedPreviews(IGetDataCallback<List<FeedPreviewInfo>> callback) {
        // Integer.MAX_VALUE as the limit asks for every inbox preview in a single response.
        loadFeedPreviewsByKey(0, Integer.MAX_VALUE, null, null, callback, null);
    }

    @Override
    public void loadNextUnreadRange(String position, FeedCard.Type filterType,
                                    IGetDataCallback<NextUnreadRangeFeedInfo> callback, ServiceLogTracer tracer) {
        GetNextUnreadFeedRangeRequest.Builder builder = new GetNextUnreadFeedRangeRequest.Builder()
                .position(position)
                .type(filterType == null ? FeedCard.Type.UNKNOWN.getNumber() : filterType.getNumber());
        SdkSender.sendRequest(Command.GET_NEXT_UNREAD_FEED_RANGE, builder, callback, new SdkSender.IParser<NextUnreadRangeFeedInfo>() {
            @Override
            public NextUnreadRangeFeedInfo parse(byte[] bytes) throws IOException {
                GetNextUnreadFeedRangeResponse response = GetNextUnreadFeedRangeResponse.ADAPTER.decode(bytes);
                NextUnreadRangeFeedInfo info = new NextUnreadRangeFeedInfo();
                // feed_id is copied as it comes and may be null. An absent range_length becomes 0.
                info.feedId = response.feed_id;
                info.feedPreviewInfos = ModelParserFeed.parseFeedPreviews(response.previews);
                info.rangeLength = response.range_length == null ? 0 : response.range_length;
                return info;
            }
        });
    }

    /**
     * Moves the cards into the given list (inbox or done); the callback gets the cards as sent.
     */
    @Override
    public void updateFeedCards(final List<FeedCard> feedCards, FeedCard.FeedType type,
                                final UIGetDataCallback<List<FeedCard>> callback) {
        List<FeedCardUpdate> updates = new ArrayList<>();
        for (FeedCard card : feedCards) {
            // Each card keeps its own id, type, update time and box id, but takes the list type
            // passed in rather than its own feed type. is_finish is true only when the cards move
            // to done.
            updates.add(new FeedCardUpdate.Builder()
                    .id(card.getId())
                    .type(card.getType().getNumber())
                    .feed_type(type.getNumber())
                    .update_time(card.getUpdateTime())
                    .box_id(card.getBoxId())
                    .is_finish(type == FeedCard.FeedType.DONE)
                    .build());
        }
        UpdateFeedCardsRequest.Builder builder = new UpdateFeedCardsRequest.Builder()
                .feed_cards(updates)
                .feed_type(type.getNumber());
        // The response bytes are not read; on success the callback receives the same list the
        // caller passed in.
        SdkSender.sendRequest(Command.UPDATE_FEED_CARDS, builder, callback, new SdkSender.IParser<List<FeedCard>>() {
            @Override
            public List<FeedCard> parse(byte[] bytes) {
                return feedCards;
            }
        });
    }

    @Override
    public void loadFeedPreview(boolean isAsync, final String entityId, final IGetDataCallback<FeedPreviewInfo> callback) {
        // Asks for a single id. The parser picks that id out of the returned preview map, so
        // parseFeedPreview receives null if the map has no entry for it.
        MGetFeedPreviewsRequest.Builder builder = new MGetFeedPreviewsRequest.Builder()
                .ids(Collections.singletonList(entityId));
        SdkSender.IParser<FeedPreviewInfo> parser = new SdkSender.IParser<FeedPreviewInfo>() {
            @Override
            public FeedPreviewInfo parse(byte[] bytes) throws IOException {
                FeedCardPreview preview = MGetFeedPreviewsResponse.ADAPTER.decode(bytes).previews.get(entityId);
                return ModelParserFeed.parseFeedPreview(preview);
            }
        };
        if (isAsync) {
            SdkSender.sendRequest(Command.MGET_FEED_PREVIEWS, builder, callback, parser);
            return;
        }
        // On the sync path the result comes back to this thread, and the callback is called here
        // directly, if one is given. With a null callback the request is still sent and its result
        // is dropped.
        SdkSender.SdkResult<FeedPreviewInfo> result = SdkSender.sendRequestSyncForResult(Command.MGET_FEED_PREVIEWS, builder, parser);
        if (callback == null) {
            return;
        }
        if (result.error != null) {
            callback.onError(result.error);
        } else {
            callback.onSuccess(result.data);
        }
    }

    /**
     * True when every id has a card.
     */
    @Override
    public void checkFeedsExist(final List<String> ids, IGetDataCallback<Boolean> callback) {
        MGetFeedPreviewsRequest.Builder builder = new MGetFeedPreviewsRequest.Builder().ids(ids);
        SdkSender.sendRequest(Command.MGET_FEED_PREVIEWS, builder, callback, new SdkSender.IParser<Boolean>() {
            @Override
            public Boolean parse(byte[] bytes) throws IOException {
                // Uses containsAll on the returned keys, so any missing id gives false. An empty
                // id list gives true, and so does a repeated id that is present once.
                return MGetFeedPreviewsResponse.ADAPTER.decode(bytes).previews.keySet().containsAll(ids);
            }
        });
    }

    @Override
    public void markLater(final String id, FeedCard.Type type, boolean markLater,
                          final IGetDataCallback<FeedPreviewInfo> callback) {
        // Sets or clears the delayed flag on one inbox card. No update time or box id is sent.
        UpdateFeedCardsRequest.Builder builder = new UpdateFeedCardsRequest.Builder()
                .feed_cards(Collections.singletonList(new FeedCardUpdate.Builder()
                        .id(id)
                        .type(type.getNumber())
                        .feed_type(FeedCard.FeedType.INBOX.getNumber())
                        .is_delayed(markLater)
                        .build()))
                .feed_type(FeedCard.FeedType.INBOX.getNumber());
        SdkSender.sendRequest(Command.UPDATE_FEED_CARDS, builder, new IGetDataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // After the update succeeds, the preview is fetched synchronously inside
                // onSuccess. The caller's callback therefore gets the refreshed preview, not the
                // update's response.
                loadFeedPreview(false, id, callback);
            }

            @Override
            public void onError(ErrorResult error) {
                // The caller's callback may be null; errors are then dropped.
                if (callback != null) {
                    callback.onError(error);
                }
            }
        }, new SdkSender.IParser<Object>() {
            @Override
            public Object parse(byte[] bytes) {
                // The raw bytes only signal success; they are never read.
                return bytes;
            }
        });
    }

    // ---- shortcuts

    @Override
    public void loadShortcuts(int entityType, int limit, IGetDataCallback<ShortcutInfoLoadResult> callback,
                              ServiceLogTracer tracer) {
        GetShortcutsRequest.Builder builder = new GetShortcutsRequest.Builder().entity_type(entityType).limit(limit);
        SdkSender.sendRequest(Command.GET_SHORTCUTS, builder, callback, new SdkSender.IParser<ShortcutInfoLoadResult>() {
            @Override
            public ShortcutInfoLoadResult parse(byte[] bytes) throws IOException {
                return parseShortcuts(GetShortcutsResponse.ADAPTER.decode(bytes));
            }
        });
    }

    @Override
    public ShortcutInfoLoadResult loadShortcutInfo() {
        // Entity type 0 and the largest possible limit, in one synchronous request.
        GetShortcutsRequest.Builder builder = new GetShortcutsRequest.Builder().entity_type(0).limit(Integer.MAX_VALUE);
        ShortcutInfoLoadResult result = SdkSender.sendRequestSync(Command.GET_SHORTCUTS, builder,
                new SdkSender.IParser<ShortcutInfoLoadResult>() {
                    @Override
                    public ShortcutInfoLoadResult parse(byte[] bytes) throws IOException {
                        return parseShortcuts(GetShortcutsResponse.ADAPTER.decode(bytes));
                    }
                });
        // A null result becomes an empty ShortcutInfoLoadResult, so this method never returns
        // null.
        return result == null ? new ShortcutInfoLoadResult() : result;
    }

    /**
     * Adds the shortcut at its position, or takes it out when its position is below 0.
     */
    @Override
    public void updateShortcut(final Shortcut shortcut, IGetDataCallback<Shortcut> callback) {
        UpdateShortcutsRequest.Builder builder = new UpdateShortcutsRequest.Builder()
                .shortcut(new ShortcutInfo.Builder()
                        .channel(channelParser().toPbChannel(shortcut.getChannel()))
                        .position(shortcut.getPosition())
                        .build())
                .is_delete(shortcut.getPosition() < 0);
        SdkSender.sendRequest(Command.UPDATE_SHORTCUTS, builder, callback, new SdkSender.IParser<Shortcut>() {
            @Override
            public Shortcut parse(byte[] bytes) throws IOException {
                // The decoded response is discarded, but a reply that fails to decode still fails
                // through the IOException. On success the result is the shortcut as it was sent.
                UpdateShortcutsResponse.ADAPTER.decode(bytes);
                return shortcut;
            }
        });
    }

    /**
     * Shared by loadShortcuts, loadShortcutInfo and the shortcut push. Each channel is converted
     * by the chat module's channel parser, and a missing position becomes 0. The previews in the
     * same response are parsed alongside the shortcuts.
     */
    private ShortcutInfoLoadResult parseShortcuts(GetShortcutsResponse response) {
        List<Shortcut> shortcuts = new ArrayList<>();
        for (ShortcutInfo info : response.shortcuts) {
            shortcuts.add(new Shortcut(channelParser().toEntityChannel(info.channel),
                    info.position == null ? 0 : info.position));
        }
        return new ShortcutInfoLoadResult(shortcuts, ModelParserFeed.parseFeedPreviews(response.previews));
    }

    private IChannelParser channelParser() {
        // Fetched from the module manager on every call, including once per shortcut in
        // parseShortcuts, instead of being held in a field.
        return LarkModuleManager.getModule(IChatEntityModule.class).getChannelParser();
    }
}
