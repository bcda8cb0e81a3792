/*
 * Converts urgent-message protobuf data into the app's DingInfo and DingStatus objects.
 * parseUrgent copies one urgent record field by field. Both map builders pass each per-message
 * status through parseDingStatus and then set the message id, which they take from the map key or
 * the requested id list. createDingStatus builds a status straight from known unconfirmed ids,
 * with no protobuf involved.
 */
package com.ss.android.lark.ding.service.impl;

import com.bytedance.lark.pb.GetUrgentsAckStatusResponse;
import com.bytedance.lark.pb.Urgent;
import com.ss.android.lark.ding.entity.DingStatus;
import com.ss.android.lark.ding.service.DingInfo;
import com.ss.android.lark.ding.service.UrgentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelParserDing {

    public static DingInfo parseUrgent(Urgent pb) {
        DingInfo dingInfo = new DingInfo();
        dingInfo.setId(pb.id);
        dingInfo.setMessageId(pb.message_id);
        // The protobuf enum's numeric value is mapped through UrgentType.forNumber, so the two
        // enums have to keep matching numbers.
        dingInfo.setType(UrgentType.forNumber(pb.type.getValue()));
        dingInfo.setSendTime(pb.send_time.longValue());
        dingInfo.setAckChatterId(pb.ack_chatter_id);
        return dingInfo;
    }

    // 对响铃的所有消息状态进行解析，建立Map
    public static Map<String, DingStatus> parseUrgentStatusMap(Map<String, GetUrgentsAckStatusResponse.UrgentStatus> statusMap) {
        Map<String, DingStatus> dingStatusMap = new HashMap<>(statusMap.size());
        Set<String> messageIds = statusMap.keySet();

        // Each key of the input becomes a key of the result, and an empty input map gives an empty
        // result.
        for (String messageId : messageIds) {
            DingStatus dingStatus = ModelParserDing.parseDingStatus(statusMap.get(messageId));
            dingStatus.setMessageId(messageId);
            dingStatusMap.put(messageId, dingStatus);
        }

        return dingStatusMap;
    }

    // 解析响铃消息状态
    public static DingStatus parseDingStatus(GetUrgentsAckStatusResponse.UrgentStatus status) {
        DingStatus dingStatus = new DingStatus();
        List<String> ackChatterIds = new ArrayList<>(status.ack_chatter_ids);
        dingStatus.setConfirmedChatterIds(ackChatterIds);
        List<String> unConfirmedChatterIds = new ArrayList<>(status.init_chatter_ids);
        // Unconfirmed ids are the initial recipients minus everyone who acked, so init [a, b, c]
        // with acks [b] gives [a, c]. removeAll drops every copy of an acked id. An acked id that
        // was never in the initial list still stays in the confirmed list.
        unConfirmedChatterIds.removeAll(ackChatterIds);
        dingStatus.setUnconfirmedChatterIds(new ArrayList<>(unConfirmedChatterIds));
        return dingStatus;
    }

    /**
     * Each status is parsed by parseDingStatus. Only the requested message ids become keys, and
     * phone status is read but not used.
     */
    public static Map<String, DingStatus> parseDingStatusMap(GetUrgentsAckStatusResponse response, List<String> originMessageIds) {
        Map<String, DingStatus> dingStatusMap = new HashMap<>();
        Map<String, GetUrgentsAckStatusResponse.UrgentStatus> statusMap = response.urgent_status;
        Map<String, GetUrgentsAckStatusResponse.PhoneStatus> phoneStatusMap = response.phone_status;

        // The loop follows the requested ids, not the response keys, so statuses for other
        // messages are ignored and a repeated requested id just overwrites its earlier entry.
        for (String originMessageId : originMessageIds) {
            GetUrgentsAckStatusResponse.UrgentStatus urgentStatus = statusMap.get(originMessageId);
            DingStatus dingStatus = parseDingStatus(urgentStatus);
            dingStatus.setMessageId(originMessageId);
            dingStatusMap.put(originMessageId, dingStatus);
        }
        return dingStatusMap;
    }

    /**
     * Only the message id and the unconfirmed ids are set here. The list goes to the setter as
     * passed, where parseDingStatus builds new lists.
     */
    public static DingStatus createDingStatus(String messageId, List<String> unconfirmedChatterIds) {
        DingStatus dingStatus = new DingStatus();
        dingStatus.setMessageId(messageId);
        dingStatus.setUnconfirmedChatterIds(unconfirmedChatterIds);
        return dingStatus;
    }
}
