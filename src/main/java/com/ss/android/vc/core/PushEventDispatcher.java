/*
 * Turns incoming push events, each an int code plus a payload, into updates on shared singletons
 * (VideoChatStateEngine, VideoChatUserService, UserInfoService, ChatInfoService) and into events
 * sent on to the state engine. Code 100 carries a JSONObject describing a call to create, which is
 * rebuilt as a VideoChat with participants. Codes 1201 and 1203 carry JSON that refreshes a user's
 * or a chat's name and avatar. Every other code carries a VideoChat that is forwarded, with 116
 * rerouted by the current chat type and 113 also scheduling a delayed dismissal of
 * ByteRTCVideoChatActivity. In the 100 branches the engine setters are called before sendEvent.
 */
package com.ss.android.vc.core;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.vc.business.bytertc.single.ByteRTCVideoChatActivity;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.chatinfo.ChatInfo;
import com.ss.android.vc.service.chatinfo.ChatInfoService;
import com.ss.android.vc.service.statemachine.VideoChatStateEngine;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserRole;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.statistics.utils.StatisticsUtils;
import com.ss.android.vc.statistics.utils.VideoChatUtils;
import com.ss.android.vc.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PushEventDispatcher {

    public static final String TAG = "PushEventDispatcher";

    /**
     * The payload's runtime type depends on the code: a JSONObject for 100, 1201 and 1203, and a
     * VideoChat for every other code. A mismatch throws ClassCastException at the cast. A null
     * JSON payload returns early, and all work runs on the caller's thread.
     */
    public void dispatch(int event, Object data) {
        Logger.i(TAG, "[dispatch] event = " + event + ", data = " + data);
        if (event == 100) {
            JSONObject jsonObject = (JSONObject) data;
            if (jsonObject == null) {
                return;
            }
            // The type picks the branch logged as VC_TYPE_1V1 (2000) or the one logged as
            // VC_TYPE_MULTI (2001); any other type value falls through and nothing happens.
            int type = jsonObject.getInteger("key_createvc_params_type");
            if (type == 2000) {
                String chatterId = jsonObject.getString("key_chatter_id");
                String chatterName = jsonObject.getString("key_chatter_name");
                String chatterAvatarKey = jsonObject.getString("key_chatter_avartar_key");
                boolean isSecret = jsonObject.getBoolean("key_chat_is_secret");
                // 密聊传chatId
                if (isSecret) {
                    String chatId = jsonObject.getString("key_chat_id");
                    VideoChatStateEngine.getInstance().setCurrentChatID(chatId);
                }
                Logger.il("UI", "StateEngine", "dispatch event = " + event, TAG, "[dispatch] VC_TYPE_1V1 uuid = "
                        + CommonUtils.uidEncryptor(chatterId) + ",event = " + event);
                // One VideoChatUser instance is shared: it becomes the engine's user and the user
                // service's single callee, and the current role is set to SINGLE_CALLER.
                VideoChatUser user = new VideoChatUser();
                user.setId(chatterId);
                user.setName(chatterName);
                user.setAvatarKey(chatterAvatarKey);
                VideoChatStateEngine.getInstance().setUser(user);
                VideoChatStateEngine.getInstance().setSecretChat(isSecret);
                VideoChatUserService.getInstance().setCurrentUserRole(VideoChatUserRole.SINGLE_CALLER);
                VideoChatUserService.getInstance().setSingleCalleeUser(user);

                // The participant list holds only the callee, e.g. chatterId "u1" yields a single
                // Participant with id "u1".
                List<Participant> participants = new ArrayList<>();
                Participant participant = new Participant();
                participant.setId(chatterId);
                participants.add(participant);

                // This branch sets Type CALL and no vendor type, unlike the 2001 branch, which
                // sets both MEET and a vendor type.
                VideoChat videoChat = new VideoChat();
                videoChat.setType(VideoChat.Type.CALL);
                videoChat.setParticipants(participants);

                VideoChatStateEngine.getInstance().sendEvent(100, videoChat);
            } else if (type == 2001) {
                String groupId = jsonObject.getString("key_createvc_params_groupid");
                // Each id in this list becomes one Participant in the same order, e.g. ["a","b"]
                // gives two participants with ids a and b; the elements are assumed to be strings.
                List<String> participantIds = (List<String>) jsonObject.get("key_createvc_params_participants");
                boolean isShare = jsonObject.getBoolean("key_createvc_params_share");
                String topic = jsonObject.getString("key_createvc_params_topic");
                int sdkType = jsonObject.getInteger("key_createvc_params_sdk_type");
                List<Participant> participants = new ArrayList<>(participantIds.size());
                for (String id : participantIds) {
                    Participant participant = new Participant();
                    participant.setId(id);
                    participants.add(participant);
                }
                Logger.il("UI", "StateEngine", "dispatch event = " + event, TAG, "[dispatch] groupid = " + groupId
                        + ", participants = " + participants + ", share = " + isShare + " event=VC_TYPE_MULTI" + ", topic = " + topic
                        + ", sdkType = " + sdkType);
                VideoChatStateEngine.getInstance().setShareCard(isShare);
                VideoChatStateEngine.getInstance().setMeetingTopic(topic);
                VideoChat videoChat = new VideoChat();
                // The vendor type comes from the numeric sdk type carried in the payload.
                videoChat.setVendorType(VideoChat.VendorType.forNumber(sdkType));
                videoChat.setType(VideoChat.Type.MEET);
                videoChat.setParticipants(participants);
                videoChat.setGroudId(groupId);

                // Both branches send the same code 100 to the engine; the VideoChat's Type (CALL
                // or MEET) is what tells them apart.
                VideoChatStateEngine.getInstance().sendEvent(100, videoChat);
            }
            // 更新昵称多语言昵称数据
        } else if (event == 1201) {
            JSONObject jsonObject = (JSONObject) data;
            if (jsonObject == null) {
                return;
            }
            String chatterId = jsonObject.getString("key_chatter_id");
            String chatterName = jsonObject.getString("key_chatter_name");
            String chatterAvatarKey = jsonObject.getString("key_chatter_avartar_key");
            VideoChatUser user = new VideoChatUser();
            user.setId(chatterId);
            user.setName(chatterName);
            user.setAvatarKey(chatterAvatarKey);
            // Only the user info service is updated here; the state engine and the current call
            // are not touched.
            UserInfoService.getInstance().updateUserInfo(user);
            // 更新会话名称数据
        } else if (event == 1203) {
            JSONObject jsonObject = (JSONObject) data;
            if (jsonObject == null) {
                return;
            }
            String chatID = jsonObject.getString("key_chat_id");
            String chatName = jsonObject.getString("key_chat_name");
            String chatAvatarKey = jsonObject.getString("key_chat_avatar");

            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(chatID);
            chatInfo.setName(chatName);
            chatInfo.setAvatarKey(chatAvatarKey);
            // As with 1201, only the chat info service is updated, keyed by the chat id from the
            // payload.
            ChatInfoService.getInstance().updateChatInfo(chatInfo);
            // 处理meetingId 事件
        } else if (event == 116) {
            VideoChat videoChat = (VideoChat) data;
            // 保存ActionPerformer
            VideoChatStateEngine.getInstance().updateActionPerformer(videoChat);

            VideoChatType currentVideoChatType = VideoChatStateEngine.getInstance().getCurrentVideoChatType();
            Logger.iv(videoChat, "Rust", "StateEngine", "create vc success, roomId = "
                    + videoChat.getId(), TAG, "[dispatch] EVENT_RS, type = " + currentVideoChatType);
            // Single types (SINGLE, SINGLE_ZOOM, SINGLE_BYTERTC) are re-sent as 116, while
            // GROUP_ZOOM and GROUP_BYTERTC are re-sent as 110. Other types such as GROUP or
            // UNKNOWN forward nothing, yet still reach the save and statistics steps below.
            if (currentVideoChatType.isSingleVideoChat()) {
                VideoChatStateEngine.getInstance().sendEvent(116,
                        videoChat);
            } else if (currentVideoChatType == VideoChatType.GROUP_ZOOM
                    || currentVideoChatType == VideoChatType.GROUP_BYTERTC) {
                VideoChatStateEngine.getInstance().sendEvent(110,
                        videoChat);
            }
            /**
             * 保存VideoChat对象到本地
             */
            VideoChatUtils.saveVideoChatJson(videoChat);
            // Saving and the statistics event run on every 116 event, whichever branch was taken
            // above.
            StatisticsUtils.sendEvent("vc_monitor_caller_receive_meeting_id");
        } else if (event == 113) {
            // A fresh dispatcher posts the dismissal to the main looper 1000 ms later, so it runs
            // after the error event below has already been sent. The instance is not kept, so its
            // onDestroy can never cancel this post.
            new UIThreadDispatcher().processDelayed(new Runnable() {
                @Override
                public void run() {
                    ByteRTCVideoChatActivity.dismiss(false, null);
                }
            }, 1000l);
            Logger.il("Rust", "StateEngine", "create vc error!!!", TAG, "[dispatch] event=" + event);
            VideoChat videoChat = (VideoChat) data;
            VideoChatStateEngine.getInstance().sendEvent(event, videoChat);

        } else {
            // All remaining codes are forwarded unchanged to the engine under the same code.
            VideoChat videoChat = (VideoChat) data;
            Logger.iv(videoChat, "Rust", "StateEngine", "dispatch event = " + event, TAG, "[dispatch] event = " + event);
            VideoChatStateEngine.getInstance().sendEvent(event, videoChat);
        }
    }

}
