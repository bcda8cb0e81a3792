/*
 * Static helpers that send video chat requests through SdkSender and hand results to the caller's
 * IGetDataCallback. Each method builds a request, sends it under its own Command, and passes a
 * parser that turns the response bytes into the callback value. Invite and share do not read the
 * response body, so their callers learn only whether the request succeeded or failed.
 * getChattersVcStatus turns its response into a VideoChatGroupChatters entity, mapping the wire
 * meeting-status enum to the app's enum by number.
 */
package com.ss.android.lark.videochat.service.impl;

import com.bytedance.lark.pb.ChatterMeetingStatus;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetGroupChattersRequest;
import com.bytedance.lark.pb.GetGroupChattersResponse;
import com.bytedance.lark.pb.InviteVideoChatRequest;
import com.bytedance.lark.pb.ReplyVideoChatNoticeRequest;
import com.bytedance.lark.pb.ReplyVideoChatNoticeResponse;
import com.bytedance.lark.pb.ShareVideoChatRequest;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.IChatEntityModule;
import com.ss.android.lark.chat.IChatterParser;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.lark.videochat.entity.ReplyVCNotice;
import com.ss.android.lark.videochat.entity.VideoChatGroupChatters;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupVideoChatService {

    /**
     * Resolved once when the class is initialised, so IChatEntityModule must be registered with
     * LarkModuleManager before any method here is first used.
     */
    static IChatterParser chatterParser = LarkModuleManager.getModule(IChatEntityModule.class).getChatterParser();

    public static void inviteToVideoChat(List<String> chatterId, String meetingId,
                                         IGetDataCallback<String> callback) {
        InviteVideoChatRequest.Builder sender = new InviteVideoChatRequest.Builder()
                .chatterIds(chatterId)
                .meetingId(meetingId);
        // The parser ignores the bytes. Only the success or error path of the callback carries
        // meaning.
        SdkSender.sendRequest(Command.INVITE_VIDEO_CHAT, sender, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return "";
            }
        });
    }

    /**
     * chatId fills the request's chatId, chatId1 fills chatIds and msgId fills messageIds.
     */
    public static void shareVideoChat(String chatId, List<String> chatId1, List<String> msgId,
                                      IGetDataCallback<String> callback) {
        ShareVideoChatRequest.Builder sender = new ShareVideoChatRequest.Builder()
                .chatId(chatId)
                .chatIds(chatId1)
                .messageIds(msgId);

        SdkSender.sendRequest(Command.SHARE_VIDEO_CHAT, sender, callback, new SdkSender.IParser<String>() {
            @Override
            public String parse(byte[] bytes) throws IOException {
                return "";
            }
        });
    }

    public static void getChattersVcStatus(String meetingId, IGetDataCallback<VideoChatGroupChatters> callback) {
        GetGroupChattersRequest.Builder request = new GetGroupChattersRequest.Builder().meetingId(meetingId);
        SdkSender.sendRequest(Command.GET_CHATTERS_VC_STATUS, request, callback, new SdkSender.IParser<VideoChatGroupChatters>() {
            @Override
            public VideoChatGroupChatters parse(byte[] bytes) throws IOException {
                GetGroupChattersResponse response = GetGroupChattersResponse.ADAPTER.decode(bytes);
                //封装到entity
                VideoChatGroupChatters videoChatGroupChatters = new VideoChatGroupChatters();
                // Chatters are converted to app entities through the shared parser.
                videoChatGroupChatters.setChatters(chatterParser.parseChatterMap(response.chatters));

                Map<String, com.ss.android.lark.videochat.entity.ChatterMeetingStatus> chatterMeetingStatuses = new HashMap<>();
                // Each wire status is converted through its numeric value. For example, a wire
                // value with number n becomes the app constant that forNumber(n) returns, under
                // the same key.
                for (Map.Entry<String, ChatterMeetingStatus> entry : response.status.entrySet()) {
                    chatterMeetingStatuses.put(entry.getKey(), com.ss.android.lark.videochat.entity.ChatterMeetingStatus.forNumber(entry.getValue().getValue()));
                }
                videoChatGroupChatters.setChatterMeetingStatuses(chatterMeetingStatuses);
                // Subtitles, the total count and version_support are copied across unchanged,
                // apart from the count noted below.
                videoChatGroupChatters.setChatterNames(response.subtitles);
                // total is read through intValue(), so it must be present in the response, and a
                // value beyond int range is narrowed.
                videoChatGroupChatters.setChatterCount(response.total.intValue());
                videoChatGroupChatters.setChatterFlags(response.version_support);
                return videoChatGroupChatters;
            }
        });
    }

    /**
     * The int ignore is turned into a reply Action with fromValue, so callers must pass one of
     * that enum's wire values.
     */
    public static void replyVideoChatNotice(int ignore, String meetingId, IGetDataCallback<ReplyVCNotice> callback) {
        ReplyVideoChatNoticeRequest.Builder sender = new ReplyVideoChatNoticeRequest.Builder()
                .action(ReplyVideoChatNoticeRequest.Action.fromValue(ignore))
                .meetingId(meetingId);
        SdkSender.sendRequest(Command.REPLY_VIDEO_CHAT_NOTICE, sender, callback, new SdkSender.IParser<ReplyVCNotice>() {
            @Override
            public ReplyVCNotice parse(byte[] bytes) throws IOException {
                ReplyVideoChatNoticeResponse response = ReplyVideoChatNoticeResponse.ADAPTER.decode(bytes);
                //封装到entity
                ReplyVCNotice replyVCNotice = new ReplyVCNotice();
                return replyVCNotice;
            }
        });
    }
}
