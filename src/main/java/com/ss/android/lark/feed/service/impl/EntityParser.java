/*
 * Converts protobuf feed messages (at-mentions, draft previews, card pairs and push statistics
 * events) into the app's own feed entity types. Each method is a static, stateless mapper. The
 * list and map variants delegate item by item: parseAtInfoList calls parseAtInfo, and
 * parsePushStatisticsEvent calls parseBoxDataMap. Null input is handled per method:
 * parseAtInfoList returns an empty list, while the others return null.
 */
package com.ss.android.lark.feed.service.impl;

import com.bytedance.lark.pb.CardPair;
import com.bytedance.lark.pb.FeedCardPreview;
import com.bytedance.lark.pb.PushStatistcsEventResponse;
import com.ss.android.lark.feed.FeedPreviewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityParser {

    public static FeedPreviewInfo.AtInfo parseAtInfo(FeedCardPreview.AtInfo atInfo) {
        if (atInfo == null) {
            return null;
        }
        FeedPreviewInfo.AtInfo entityAtInfo = new FeedPreviewInfo.AtInfo();
        // The protobuf enum is mapped to the entity AtType through its numeric value, so the two
        // enums are linked only by their numbers.
        entityAtInfo.setAtType(FeedPreviewInfo.AtInfo.AtType.getSource(atInfo.type.getValue()));
        entityAtInfo.setUserId(atInfo.user_id);
        entityAtInfo.setAvatarKey(atInfo.avatar_key);
        entityAtInfo.setLocalizedUserName(atInfo.localized_user_name);
        entityAtInfo.setChannelId(atInfo.channel_id);
        entityAtInfo.setChannelName(atInfo.channel_name);
        return entityAtInfo;
    }

    public static List<FeedPreviewInfo.AtInfo> parseAtInfoList(List<FeedCardPreview.AtInfo> atInfos) {
        List<FeedPreviewInfo.AtInfo> entityAtInfos = new ArrayList<>();
        if (atInfos == null) {
            return entityAtInfos;
        }
        for (FeedCardPreview.AtInfo atInfo : atInfos) {
            // A null element becomes a null entry, because parseAtInfo returns null for it, so the
            // result always has the same size as the input.
            entityAtInfos.add(parseAtInfo(atInfo));
        }
        return entityAtInfos;
    }

    public static FeedPreviewInfo.DraftInfo parseDraftInfo(FeedCardPreview.DraftPreview draftPreview) {
        if (draftPreview == null) {
            return null;
        }
        FeedPreviewInfo.DraftInfo draftInfo = new FeedPreviewInfo.DraftInfo();
        draftInfo.setContent(draftPreview.content);
        return draftInfo;
    }

    public static List<String> extractCardPairIds(List<CardPair> cardPairs) {
        // Returns null rather than an empty list, unlike parseAtInfoList, so callers must tolerate
        // a null id list.
        if (cardPairs == null) {
            return null;
        }
        List<String> ids = new ArrayList<>(cardPairs.size());
        for (CardPair cardPair : cardPairs) {
            ids.add(cardPair.id);
        }
        return ids;
    }

    public static PushStatisticsEvent parsePushStatisticsEvent(PushStatistcsEventResponse statisticsEventResponse) {
        if (statisticsEventResponse == null) {
            return null;
        }
        // The type is converted through its numeric value with forNumber, and the box map through
        // parseBoxDataMap, which yields null when the response has no map.
        return new PushStatisticsEvent(
                PushStatisticsEvent.Type.forNumber(statisticsEventResponse.type.getValue()),
                parseBoxDataMap(statisticsEventResponse.box_datas));
    }

    public static Map<String, PushStatisticsEvent.BoxData> parseBoxDataMap(Map<String, PushStatistcsEventResponse.BoxData> boxData) {
        Map<String, PushStatisticsEvent.BoxData> entityBoxData = new HashMap<>();
        if (boxData == null) {
            return null;
        }
        for (String key : boxData.keySet()) {
            // Keys are copied unchanged, and only the count of each box entry is carried into the
            // entity.
            entityBoxData.put(key, new PushStatisticsEvent.BoxData(boxData.get(key).count));
        }
        return entityBoxData;
    }
}
