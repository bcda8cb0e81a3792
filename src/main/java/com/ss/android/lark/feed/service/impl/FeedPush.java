/*
 * Receives SDK pushes for feed cards, hidden channels, feed previews and box statistics, decodes
 * their protobuf bytes and re-dispatches the converted entities through the push service.
 * registerPushListeners hooks the four handlers into PushDispatcher, and each listener only
 * forwards to its public handler. Every handler wraps its results in a PushBaseJSONObject carrying
 * the transparent and retry flags, then dispatches under the same string key used at registration.
 * Decode or parse failures are caught and logged, so a bad push is dropped without reaching
 * subscribers.
 */
package com.ss.android.lark.feed.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Entity;
import com.bytedance.lark.pb.PushHideChannelRequest;
import com.bytedance.lark.pb.PushInboxCardsResponse;
import com.bytedance.lark.pb.PushStatistcsEventResponse;
import com.ss.android.lark.chat.IChannelParser;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.entity.Channel;
import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.FeedPreviewInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.IPushModule;
import com.ss.android.lark.push.service.IPushService;
import com.ss.android.lark.push.service.PushBaseJSONObject;
import com.ss.android.lark.sdk.PushDispatcher;
import com.ss.android.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedPush {
    /**
     * Both services are looked up once, when the object is constructed, not on each push.
     */
    private IPushService pushService = LarkModuleManager.getModule(IPushModule.class).getPushService();
    private IChannelParser channelParser = LarkModuleManager.getModule(IChatEntityModule.class).getChannelParser();

    /**
     * Each registration pairs a Command with a listener name, and the matching handler dispatches
     * under that same name, so the two strings must change together.
     */
    public void registerPushListeners() {
        //注册Feed卡片变更事件监听
        PushDispatcher.getInstance().registerListener(Command.PUSH_FEED_CARDS, "pushFeedCard", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
                handleFeedCardsPush(bytes, key, isTransparent, isRetry);
            }
        });

        //注册隐藏群事件监听
        PushDispatcher.getInstance().registerListener(Command.PUSH_HIDE_CHANNEL, "pushHideChannel", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
                handleHideChannelPush(bytes, key, isTransparent, isRetry);
            }
        });

        //注册Feed卡片预览变更事件监听
        PushDispatcher.getInstance().registerListener(Command.PUSH_INBOX_CARDS, "pushFeedPreview", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
                handleFeedPreviewPush(bytes, key, isTransparent, isRetry);
            }
        });

        //注册数据统计事件监听
        PushDispatcher.getInstance().registerListener(Command.PUSH_STATISTICS_DATA, "pushBoxStatisticsEvent", new PushDispatcher.ISdkPushListener() {
            @Override
            public void onMessage(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
                handleBoxStatisticsPush(bytes, key, isTransparent, isRetry);
            }
        });
    }


    public void handleFeedCardsPush(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
        try {
            Entity entity = Entity.ADAPTER.decode(bytes);
            // The cards map from the decoded entity is copied into a list, which drops its keys;
            // the order follows the map's values.
            List<FeedCard> feedCardList = ModelParserFeed.parseFeedCards(new ArrayList<>(entity.feed_cards.values()));
            // An empty parse result ends the handler without dispatching, which also guards the
            // get(0) below.
            if (CollectionUtils.isEmpty(feedCardList)) {
                return;
            }
            // The feed type for the whole batch comes from the first card only, and the other
            // cards' types are not checked.
            FeedCard.FeedType type = feedCardList.get(0).getFeedType();
            JSONObject jsonObject = new PushBaseJSONObject(isTransparent, isRetry);
            jsonObject.put("params_feed", feedCardList);
            jsonObject.put("params_feed_type", type);
            pushService.dispatchByKey(jsonObject, "pushFeedCard");

        } catch (Exception e) {
            com.ss.android.lark.log.Log.e(e.getMessage(), e, true);
        }

    }

    public void handleHideChannelPush(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
        try {
            PushHideChannelRequest request = PushHideChannelRequest.ADAPTER.decode(bytes);
            // The protobuf channel is converted by the chat module's channel parser before it is
            // sent.
            Channel channel = channelParser.toEntityChannel(request.channel);
            JSONObject jsonObject = new PushBaseJSONObject(isTransparent, isRetry);
            jsonObject.put("params_hide_channel", channel);
            pushService.dispatchByKey(jsonObject, "pushHideChannel");

        } catch (Exception e) {
            com.ss.android.lark.log.Log.e(e.getMessage(), e, true);
        }

    }

    public void handleFeedPreviewPush(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
        try {
            PushInboxCardsResponse response = PushInboxCardsResponse.ADAPTER.decode(bytes);
            JSONObject jsonObject = new PushBaseJSONObject(isTransparent, isRetry);
            List<FeedPreviewInfo> feedPreviewInfoList = ModelParserFeed.parseFeedPreviews(response.update_previews);
            // Removed previews are reduced to their card ids. If the removal list is null, the
            // result is null and is passed into PushFeedInfo as is.
            List<String> removeFeedCardIds = EntityParser.extractCardPairIds(response.remove_previews);
            jsonObject.put("params_feed_preview_update_info", new PushFeedInfo(feedPreviewInfoList, removeFeedCardIds));
            // The delayed and badge counts and the red-dot flag travel in the same message as the
            // preview changes, so subscribers receive the list and its counters together.
            jsonObject.put("key_param_feed_delayed_count", response.delayed_channel_count);
            jsonObject.put("key_param_feed_badge_count", response.unread_count);
            jsonObject.put("key_param_feed_filtered_badge_count", response.filtered_unread_count);
            jsonObject.put("key_param_feed_badge_has_reddot", response.has_unread_dot);
            pushService.dispatchByKey(jsonObject, "pushFeedPreview");

        } catch (Exception e) {
            com.ss.android.lark.log.Log.e(e.getMessage(), e, true);
        }

    }

    public void handleBoxStatisticsPush(byte[] bytes, String key, boolean isTransparent, boolean isRetry) {
        try {
            PushStatistcsEventResponse response = PushStatistcsEventResponse.ADAPTER.decode(bytes);
            JSONObject jsonObject = new PushBaseJSONObject(isTransparent, isRetry);
            jsonObject.put("key_param_feed_push_statistics_event", EntityParser.parsePushStatisticsEvent(response));
            // Only this handler checks pushService for null. When it is null, the event is logged
            // and dropped instead of raising an exception.
            if (pushService != null) {
                pushService.dispatchByKey(jsonObject, "pushBoxStatisticsEvent");

            } else {
                com.ss.android.lark.log.Log.e("sObserver is empty and onPushStatisticsEvent ");
            }
        } catch (Exception e) {
            // The exception is logged with its stack, and the push is not retried here.
            com.ss.android.lark.log.Log.e(e.getMessage(), e, true);
        }

    }
}
