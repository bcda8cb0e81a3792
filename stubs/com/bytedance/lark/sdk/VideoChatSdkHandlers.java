// Part of the stand-in for the native messaging SDK (see LocalSdkServer): the video chat server. It
// keeps the calls and meetings in memory by id. CREATE_VIDEO_CHAT makes one with the signed-in user
// of this device (setSelfUserId) as its host, calling, and the others ringing; UPDATE_VIDEO_CHAT
// moves this user's part as the action says (accept: on the call; refuse, cancel, leave, end: the
// call ends for everyone) and pushes the call as it now stands (NOTIFY_VIDEO_CHAT);
// REGISTER_CLIENT_INFO answers the call this user is still in. The other side of a call is played
// with incomingCall (someone rings this user), answer (the callee picks up), refuse (the callee
// turns it down) and hangUp (they leave the call). A ByteRTC call's
// channel and token travel in the call's info ("meeting_no", "user_token"). GET_CHATTERS_VC_STATUS
// answers a group's members (those kept with ChatSdkHandlers.keepChatMember) with who of them is on a
// call (busy) or in a meeting now, QUERY_SELF_STATUS whether this user is (busy) or not (idle). PULL_VIDEO_CHAT_CONFIG answers the limits the server keeps (kept under
// VIDEO_CHAT_CONFIG: participants of a call and of a meeting, heartbeats), which a test may set there.
package com.bytedance.lark.sdk;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.ChatterMeetingStatus;
import com.bytedance.lark.pb.CreateVideoChatRequest;
import com.bytedance.lark.pb.GetGroupChattersRequest;
import com.bytedance.lark.pb.GetGroupChattersResponse;
import com.bytedance.lark.pb.Participant;
import com.bytedance.lark.pb.PullVideoChatConfigResponse;
import com.bytedance.lark.pb.QuerySelfStatusResponse;
import com.bytedance.lark.pb.UserStatusData;
import com.bytedance.lark.pb.RegisterClientInfoResponse;
import com.bytedance.lark.pb.UpdateVideoChatRequest;
import com.bytedance.lark.pb.VideoChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoChatSdkHandlers {
    private static final Map<String, VideoChatInfo> videoChats = new LinkedHashMap<>();
    private static volatile String selfUserId;
    private static int nextId = 1;

    private VideoChatSdkHandlers() {
    }

    /** The user signed in on this device. */
    public static void setSelfUserId(String userId) {
        selfUserId = userId;
    }

    /** No calls or meetings kept: a fresh server. */
    public static void clear() {
        synchronized (videoChats) {
            videoChats.clear();
        }
    }

    public static VideoChatInfo get(String id) {
        synchronized (videoChats) {
            return videoChats.get(id);
        }
    }

    /** Someone calls this device's user: a new call, the caller calling and this user ringing. */
    public static VideoChatInfo incomingCall(String callerId) {
        return incomingCall(callerId, VideoChatInfo.VendorType.RTC);
    }

    /** An incoming call run by this vendor (a Zoom call's info names the Zoom SDK: "sdk_type"). */
    public static VideoChatInfo incomingCall(String callerId, VideoChatInfo.VendorType vendor) {
        VideoChatInfo info = newCall(callerId, listOf(selfUserId), VideoChatInfo.Type.CALL, null, vendor);
        LocalSdkServer.getInstance().push(Command.NOTIFY_VIDEO_CHAT, info);
        return info;
    }

    /** The callee of a call picks up: everyone is on the call. */
    public static VideoChatInfo answer(String id) {
        VideoChatInfo info = update(id, null, Participant.Status.ON_THE_CALL, null);
        LocalSdkServer.getInstance().push(Command.NOTIFY_VIDEO_CHAT, info);
        return info;
    }

    /** The callee of a call turns it down: the call ends for everyone. */
    public static VideoChatInfo refuse(String id) {
        VideoChatInfo info = update(id, null, null, VideoChatInfo.EndReason.REFUSE);
        LocalSdkServer.getInstance().push(Command.NOTIFY_VIDEO_CHAT, info);
        return info;
    }

    /** The other side of a call hangs up: the call ends for everyone. */
    public static VideoChatInfo hangUp(String id) {
        VideoChatInfo info = update(id, null, null, VideoChatInfo.EndReason.HANGUP);
        LocalSdkServer.getInstance().push(Command.NOTIFY_VIDEO_CHAT, info);
        return info;
    }

    private static List<String> listOf(String id) {
        List<String> list = new ArrayList<>();
        list.add(id);
        return list;
    }

    private static VideoChatInfo newCall(String hostId, List<String> others, VideoChatInfo.Type type, CreateVideoChatRequest req,
            VideoChatInfo.VendorType vendor) {
        String id;
        synchronized (videoChats) {
            id = "vc_" + (nextId++);
        }
        List<Participant> participants = new ArrayList<>();
        participants.add(new Participant.Builder().id(hostId).is_host(true).status(Participant.Status.CALLING).build());
        for (String other : others) {
            participants.add(new Participant.Builder().id(other).is_host(false).status(Participant.Status.RINGING).build());
        }
        VideoChatInfo.Builder builder = new VideoChatInfo.Builder()
                .id(id)
                .host_id(hostId)
                .inviter_id(hostId)
                .type(type)
                .vendor_type(vendor)
                .info("{\"meeting_no\":\"" + id + "\",\"user_token\":\"token_" + id + "\""
                        + (vendor == VideoChatInfo.VendorType.ZOOM ? ",\"sdk_type\":\"zoom\"}" : "}"))
                .participants(participants);
        if (req != null) {
            builder.group_id(req.group_id);
            boolean cameraMuted = req.settings != null && Boolean.TRUE.equals(req.settings.is_camera_muted);
            boolean microphoneMuted = req.settings != null && Boolean.TRUE.equals(req.settings.is_microphone_muted);
            builder.settings(new VideoChatInfo.Settings.Builder().topic(req.topic == null ? "" : req.topic)
                    .is_camera_muted(cameraMuted).is_microphone_muted(microphoneMuted).build());
        }
        VideoChatInfo info = builder.build();
        synchronized (videoChats) {
            videoChats.put(id, info);
        }
        return info;
    }

    /**
     * Sets the status of one participant (null: everyone); an end reason ends the call for all.
     */
    private static VideoChatInfo update(String id, String participantId, Participant.Status status, VideoChatInfo.EndReason endReason) {
        synchronized (videoChats) {
            VideoChatInfo info = videoChats.get(id);
            if (info == null) {
                return null;
            }
            List<Participant> participants = new ArrayList<>();
            for (Participant p : info.participants) {
                boolean mine = participantId == null || participantId.equals(p.id) || endReason != null;
                participants.add(mine ? p.newBuilder().status(endReason != null ? Participant.Status.IDLE : status).build() : p);
            }
            VideoChatInfo.Builder builder = info.newBuilder().participants(participants);
            if (endReason != null) {
                builder.end_reason(endReason);
            }
            VideoChatInfo updated = builder.build();
            videoChats.put(id, updated);
            return updated;
        }
    }

    /** Busy or in a meeting when the user is on a call that has not ended; null when free. */
    private static ChatterMeetingStatus statusOf(String userId) {
        synchronized (videoChats) {
            for (VideoChatInfo info : videoChats.values()) {
                if (info.end_reason != null || info.participants == null) {
                    continue;
                }
                for (Participant participant : info.participants) {
                    if (userId.equals(participant.id) && participant.status == Participant.Status.ON_THE_CALL) {
                        return info.type == VideoChatInfo.Type.MEET ? ChatterMeetingStatus.INMEETING : ChatterMeetingStatus.BUSY;
                    }
                }
            }
        }
        return null;
    }

    static void registerAll(LocalSdkServer server) {
        // the server's limits, as its configuration holds them
        server.put("VIDEO_CHAT_CONFIG", new PullVideoChatConfigResponse.Builder().max_participant_count(50)
                .rtc_max_participant_count(100).meeting_heartbeat_cycle(15).meeting_heartbeat_expired_time(60L)
                .call_heartbeat_cycle(15).call_heartbeat_expired_time(60L).build());
        server.registerHandler("QUERY_SELF_STATUS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UserStatusData.UserStatus status = selfUserId != null && statusOf(selfUserId) != null
                        ? UserStatusData.UserStatus.VC_BUSY : UserStatusData.UserStatus.IDLE;
                return LocalSdkServer.Reply.ok(new QuerySelfStatusResponse.Builder()
                        .status_data(new QuerySelfStatusResponse.StatusData(status)).build().encode());
            }
        });
        server.registerHandler("GET_CHATTERS_VC_STATUS", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                String chatId = request.decode(GetGroupChattersRequest.class).meeting_id;
                Map<String, Chatter> members = ChatSdkHandlers.chatMembers(chatId);
                Map<String, ChatterMeetingStatus> status = new HashMap<>();
                Map<String, Boolean> versionSupport = new HashMap<>();
                for (String id : members.keySet()) {
                    ChatterMeetingStatus st = statusOf(id);
                    if (st != null) {
                        status.put(id, st);
                    }
                    versionSupport.put(id, true);
                }
                return LocalSdkServer.Reply.ok(new GetGroupChattersResponse.Builder()
                        .chatters(members)
                        .status(status)
                        .total(members.size())
                        .version_support(versionSupport)
                        .build().encode());
            }
        });
        server.registerHandler("CREATE_VIDEO_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                CreateVideoChatRequest req = request.decode(CreateVideoChatRequest.class);
                if (selfUserId == null || req.participant_ids == null || req.participant_ids.isEmpty()) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_BAD_REQUEST, "no host or no participants");
                }
                VideoChatInfo.Type type = req.type == null ? VideoChatInfo.Type.CALL : req.type;
                VideoChatInfo info = newCall(selfUserId, req.participant_ids, type, req, VideoChatInfo.VendorType.RTC);
                return LocalSdkServer.Reply.ok(info.encode());
            }
        });
        server.registerHandler("UPDATE_VIDEO_CHAT", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                UpdateVideoChatRequest req = request.decode(UpdateVideoChatRequest.class);
                if (get(req.id) == null) {
                    return LocalSdkServer.Reply.error(LocalSdkServer.ERROR_NO_DATA, "no video chat " + req.id);
                }
                VideoChatInfo updated = null;
                UpdateVideoChatRequest.Action action = req.action == null ? UpdateVideoChatRequest.Action.UNKNOWN : req.action;
                switch (action) {
                    case ACCEPT:
                        updated = update(req.id, null, Participant.Status.ON_THE_CALL, null);
                        break;
                    case REFUSE:
                        updated = update(req.id, null, null, VideoChatInfo.EndReason.REFUSE);
                        break;
                    case CANCEL:
                        updated = update(req.id, null, null, VideoChatInfo.EndReason.CANCEL);
                        break;
                    case LEAVE:
                    case END:
                        updated = update(req.id, null, null, VideoChatInfo.EndReason.HANGUP);
                        break;
                    case SDK_EXCEPTION:
                        updated = update(req.id, null, null, VideoChatInfo.EndReason.SDK_EXCEPTION);
                        break;
                    default:
                        break;
                }
                if (updated != null) {
                    s.push(Command.NOTIFY_VIDEO_CHAT, updated);
                }
                return LocalSdkServer.Reply.ok(new byte[0]);
            }
        });
        server.registerHandler("REGISTER_CLIENT_INFO", new LocalSdkServer.Handler() {
            @Override
            public LocalSdkServer.Reply handle(LocalSdkServer s, LocalSdkServer.Sent request) throws Exception {
                VideoChatInfo ongoing = null;
                synchronized (videoChats) {
                    for (VideoChatInfo info : videoChats.values()) {
                        for (Participant p : info.participants) {
                            if (p.id != null && p.id.equals(selfUserId) && p.status != Participant.Status.IDLE) {
                                ongoing = info;
                            }
                        }
                    }
                }
                return LocalSdkServer.Reply.ok(new RegisterClientInfoResponse.Builder().info(ongoing).build().encode());
            }
        });
    }
}
