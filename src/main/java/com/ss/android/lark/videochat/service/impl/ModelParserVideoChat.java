/*
 * Converts protobuf video chat messages from the SDK layer into the app's own entity objects: call
 * records, notices, in-meeting extra info, and the combined extra-plus-in-meeting snapshot. Each
 * public converter returns null for a null input. Otherwise it builds a fresh entity, copying
 * scalar fields directly and building nested objects only when the source field is present, so an
 * absent sub-message leaves the entity's own default in place. Enum fields cross over by numeric
 * value rather than by name. Participant lists go through the shared convertParticipant, while
 * settings and action times are rebuilt inline at each use.
 */
package com.ss.android.lark.videochat.service.impl;

import com.bytedance.lark.pb.VideoChatInfo;
import com.bytedance.lark.pb.VideoChatNotice;
import com.ss.android.lark.videochat.entity.VCNotice;
import com.ss.android.vc.entity.ActionTime;
import com.ss.android.vc.entity.InMeetingData;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatCombinedInfo;
import com.ss.android.vc.entity.VideoChatExtraInfo;
import com.ss.android.vc.entity.VideoChatInMeetingInfo;
import com.ss.android.vc.entity.VideoChatSettings;

import java.util.ArrayList;
import java.util.List;

public class ModelParserVideoChat {

    /**
     * Builds an app Participant from its protobuf form, or returns null for null input. The ID and
     * host flag are always copied. Status, device type and offline reason are set only when
     * present, each mapped by its numeric value. Camera and microphone mute flags go into a new
     * ParticipantSettings only when the settings sub-message exists. Callers filter the null
     * result out of their lists.
     */
    private static Participant convertParticipant(com.bytedance.lark.pb.Participant videoChatParticipant) {
        if (videoChatParticipant == null) {
            return null;
        }

        Participant participant = new Participant();
        participant.setId(videoChatParticipant.id);
        participant.setHost(videoChatParticipant.is_host);

        if (videoChatParticipant.status != null) {
            participant.setStatus(Participant.Status.valueOf(videoChatParticipant.status.getValue()));
        }

        if (videoChatParticipant.device_type != null) {
            participant.setDeviceType(Participant.DeviceType.valueOf(videoChatParticipant.device_type.getValue()));
        }

        if (videoChatParticipant.offline_reason != null) {
            participant.setOfflineReason(Participant.OfflineReason.valueOf(videoChatParticipant.offline_reason.getValue()));
        }

        if (videoChatParticipant.settings != null) {
            ParticipantSettings participantSettings = new ParticipantSettings();
            participantSettings.setCameraMuted(videoChatParticipant.settings.is_camera_muted);
            participantSettings.setMicrophoneMuted(videoChatParticipant.settings.is_microphone_muted);

            participant.setParticipantSettings(participantSettings);
        }
        return participant;
    }

    /**
     * Maps a VideoChatInfo into a VideoChat. Enum and nested fields absent from the message are
     * simply not set on the result.
     */
    public static VideoChat toVideoChat(VideoChatInfo videoChatInfo) {
        if (videoChatInfo == null) {
            return null;
        }
        VideoChat videoChat = new VideoChat();
        videoChat.setId(videoChatInfo.id);
        videoChat.setHostId(videoChatInfo.host_id);
        videoChat.setGroudId(videoChatInfo.group_id);
        videoChat.setInfo(videoChatInfo.info);
        videoChat.setInviteId(videoChatInfo.inviter_id);

        if (videoChatInfo.type != null) {
            videoChat.setType(VideoChat.Type.valueOf(videoChatInfo.type.getValue()));
        }

        if (videoChatInfo.end_reason != null) {
            videoChat.setEndReason(VideoChat.EndReason.valueOf(videoChatInfo.end_reason.getValue()));
        }

        // The three timestamps are copied as they are into a new ActionTime; the same three-field
        // copy recurs in toVCNotice and toVideoChatExtraInfo.
        if (videoChatInfo.action_time != null) {
            ActionTime actionTime = new ActionTime();
            actionTime.setInviteTime(videoChatInfo.action_time.invite);
            actionTime.setAcceptTime(videoChatInfo.action_time.accept);
            actionTime.setPushTime(videoChatInfo.action_time.push);
            videoChat.setActionTime(actionTime);
        }

        // A null participant list leaves the VideoChat's list unset. A present list is copied with
        // null entries dropped, so a source of [a, null, b] yields a two-element list.
        if (videoChatInfo.participants != null) {
            List<Participant> participants = new ArrayList<>();
            for (com.bytedance.lark.pb.Participant participant : videoChatInfo.participants) {
                Participant item = convertParticipant(participant);
                if (item != null) {
                    participants.add(item);
                }
            }
            videoChat.setParticipants(participants);
        }

        if (videoChatInfo.vendor_type != null) {
            videoChat.setVendorType(VideoChat.VendorType.valueOf(videoChatInfo.vendor_type.getValue()));
        }

        // Copies the meeting-level topic and mute flags; the same settings-to-VideoChatSettings
        // copy is repeated for settings-changed data and in-meeting info.
        if (videoChatInfo.settings != null) {
            VideoChatSettings settings = new VideoChatSettings();
            settings.setTopic(videoChatInfo.settings.topic);
            settings.setCameraMuted(videoChatInfo.settings.is_camera_muted);
            settings.setMicrophoneMuted(videoChatInfo.settings.is_microphone_muted);

            videoChat.setVideoChatSettings(settings);
        }

        return videoChat;
    }

    /**
     * Builds the app notice from a VideoChatNotice, or returns null for null input; status and
     * type are stored as their numeric values.
     */
    public static VCNotice toVCNotice(VideoChatNotice videoChatNotice) {
        if (videoChatNotice == null) {
            return null;
        }
        VCNotice vcNotice = new VCNotice();
        vcNotice.statusCode = videoChatNotice.status.getValue();
        vcNotice.type = videoChatNotice.type.getValue();
        // Fields land in VCNotice slots exactly as assigned here, not by matching names: message
        // becomes title, cmd becomes popupType, notice_id becomes buttonText, title becomes
        // content, timeout becomes duration, meeting_id becomes url, and message_id becomes tag.
        // Code reading a VCNotice has to follow this mapping.
        vcNotice.title = videoChatNotice.message;
        vcNotice.popupType = videoChatNotice.cmd;
        vcNotice.buttonText = videoChatNotice.notice_id;
        vcNotice.content = videoChatNotice.title;
        vcNotice.duration = videoChatNotice.timeout;
        vcNotice.url = videoChatNotice.meeting_id;
        vcNotice.tag = videoChatNotice.message_id;

        if (videoChatNotice.action_time != null) {
            vcNotice.actionTime = new ActionTime();
            vcNotice.actionTime.setInviteTime(videoChatNotice.action_time.invite);
            vcNotice.actionTime.setAcceptTime(videoChatNotice.action_time.accept);
            vcNotice.actionTime.setPushTime(videoChatNotice.action_time.push);
        }

        // The popup type's numeric value goes into extra; when it is absent, extra keeps its
        // default.
        if (videoChatNotice.popup_type != null) {
            vcNotice.extra = videoChatNotice.popup_type.getValue();
        }
        return vcNotice;

    }

    /**
     * Maps the extra-info message. Its type, ringing data, action time and in-meeting data list
     * are each built only when present, while version is copied at the end in every case.
     */
    public static VideoChatExtraInfo toVideoChatExtraInfo(com.bytedance.lark.pb.VideoChatExtraInfo videoChatExtraInfo) {
        if (videoChatExtraInfo == null) {
            return null;
        }

        VideoChatExtraInfo extraInfo = new VideoChatExtraInfo();
        if (videoChatExtraInfo.type != null) {
            extraInfo.type = VideoChatExtraInfo.Type.valueOf(videoChatExtraInfo.type.getValue());
        }

        // Ringing data carries the meeting ID and an optional participant built by hand rather
        // than through convertParticipant. Only ringing_received, the host flag, the ID and the
        // status (through forNumber) are copied, so device type, offline reason and settings stay
        // unset.
        if (videoChatExtraInfo.ringing_received_data != null) {
            VideoChatExtraInfo.RingingReceivedData ringingReceivedData = new VideoChatExtraInfo.RingingReceivedData();
            ringingReceivedData.meetingId = videoChatExtraInfo.ringing_received_data.meeting_id;

            if (videoChatExtraInfo.ringing_received_data.participant != null) {
                Participant participant = new Participant();
                participant.setRingingReceived(videoChatExtraInfo.ringing_received_data.participant.ringing_received);
                participant.setHost(videoChatExtraInfo.ringing_received_data.participant.is_host);
                participant.setId(videoChatExtraInfo.ringing_received_data.participant.id);
                if (videoChatExtraInfo.ringing_received_data.participant.status != null) {
                    participant.setStatus(Participant.Status.forNumber(videoChatExtraInfo.ringing_received_data.participant.status.getValue()));
                }
                ringingReceivedData.participant = participant;
            }
            extraInfo.ringingReceivedData = ringingReceivedData;
        }

        if (videoChatExtraInfo.action_time != null) {
            ActionTime actionTime = new ActionTime();
            actionTime.setAcceptTime(videoChatExtraInfo.action_time.accept);
            actionTime.setInviteTime(videoChatExtraInfo.action_time.invite);
            actionTime.setPushTime(videoChatExtraInfo.action_time.push);
            extraInfo.actionTime = actionTime;
        }

        // Each entry in the list yields one InMeetingData, in source order, carrying its meeting
        // ID and whichever of the host-transfer, mute-all, participants-changed, screen-share and
        // settings-changed payloads are present. Several payloads may be set on one item, and an
        // item with none is still added.
        if (videoChatExtraInfo.in_meeting_data != null) {
            List<InMeetingData> inMeetingDatas = new ArrayList<>();
            for (com.bytedance.lark.pb.InMeetingData videoChatInmeetingdata : videoChatExtraInfo.in_meeting_data) {
                InMeetingData inMeetingData = new InMeetingData();
                inMeetingData.setMeetingId(videoChatInmeetingdata.meeting_id);

                if (videoChatInmeetingdata.type != null) {
                    inMeetingData.setType(InMeetingData.Type.valueOf(videoChatInmeetingdata.type.getValue()));
                }

                if (videoChatInmeetingdata.host_transfer_data != null) {
                    InMeetingData.HostTransferredData hostTransferredData = new InMeetingData.HostTransferredData();
                    hostTransferredData.setHostId(videoChatInmeetingdata.host_transfer_data.host_id);

                    inMeetingData.setHostTransferredData(hostTransferredData);
                }

                if (videoChatInmeetingdata.mute_all_data != null) {
                    InMeetingData.AllMicrophoneMutedData allMicrophoneMutedData = new InMeetingData.AllMicrophoneMutedData();
                    allMicrophoneMutedData.setMuted(videoChatInmeetingdata.mute_all_data.is_muted);

                    inMeetingData.setAllMicrophoneMutedData(allMicrophoneMutedData);
                }

                // A participants-changed payload without a participant list still attaches an
                // empty ParticipantsChangedData, so the item reports that payload even without a
                // list. Listed participants go through convertParticipant with nulls dropped.
                if (videoChatInmeetingdata.participants_changed_data != null) {
                    InMeetingData.ParticipantsChangedData participantsChangedData = new InMeetingData.ParticipantsChangedData();
                    if (videoChatInmeetingdata.participants_changed_data.participants != null) {
                        List<Participant> participants = new ArrayList<>();
                        for (com.bytedance.lark.pb.Participant videoChatParticipant : videoChatInmeetingdata.participants_changed_data.participants) {
                            Participant participant = convertParticipant(videoChatParticipant);
                            if (participant != null) {
                                participants.add(participant);
                            }
                        }
                        participantsChangedData.setParticipants(participants);
                    }

                    inMeetingData.setParticipantsChangedData(participantsChangedData);

                }

                if (videoChatInmeetingdata.screen_shared_data != null) {
                    InMeetingData.ScreenSharedData screenSharedData = new InMeetingData.ScreenSharedData();
                    screenSharedData.setSharing(videoChatInmeetingdata.screen_shared_data.is_sharing);
                    screenSharedData.setParticipantId(videoChatInmeetingdata.screen_shared_data.participant_id);

                    inMeetingData.setScreenSharedData(screenSharedData);
                }

                // Follows the same pattern for settings changes: the holder is attached even when
                // meeting_settings is absent, and in that case it carries no VideoChatSettings.
                if (videoChatInmeetingdata.settings_changed_data != null) {
                    InMeetingData.SettingsChangedData settingsChangedData = new InMeetingData.SettingsChangedData();
                    if (videoChatInmeetingdata.settings_changed_data.meeting_settings != null) {
                        VideoChatSettings videoChatSettings = new VideoChatSettings();
                        videoChatSettings.setTopic(videoChatInmeetingdata.settings_changed_data.meeting_settings.topic);
                        videoChatSettings.setCameraMuted(videoChatInmeetingdata.settings_changed_data.meeting_settings.is_camera_muted);
                        videoChatSettings.setMicrophoneMuted(videoChatInmeetingdata.settings_changed_data.meeting_settings.is_microphone_muted);

                        settingsChangedData.setVideoChatSettings(videoChatSettings);
                    }

                    inMeetingData.setSettingsChangedData(settingsChangedData);
                }

                inMeetingDatas.add(inMeetingData);
            }
            extraInfo.inMeetingDatas = inMeetingDatas;
        }
        // Copied unconditionally, so the version survives even when every other field is absent.
        extraInfo.version = videoChatExtraInfo.version;
        return extraInfo;
    }

    /**
     * Maps the in-meeting snapshot: ID, host, version, screen-sharing user, settings and
     * participants. Of the shown methods, only toVideoChatCombinedInfo calls it. Absent settings
     * or participants are left unset, and null participants are dropped.
     */
    private static VideoChatInMeetingInfo toVideoChatInMeetingInfo(com.bytedance.lark.pb.VideoChatInMeetingInfo videoChatInMeetingInfo) {
        if (videoChatInMeetingInfo == null) {
            return null;
        }

        VideoChatInMeetingInfo info = new VideoChatInMeetingInfo();
        info.setId(videoChatInMeetingInfo.id);
        info.setHostId(videoChatInMeetingInfo.host_id);
        info.setVersion(videoChatInMeetingInfo.version);
        info.setShareScreenUserId(videoChatInMeetingInfo.share_screen_user_id);
        if (videoChatInMeetingInfo.meeting_settings != null) {
            VideoChatSettings settings = new VideoChatSettings();
            settings.setTopic(videoChatInMeetingInfo.meeting_settings.topic);
            settings.setCameraMuted(videoChatInMeetingInfo.meeting_settings.is_camera_muted);
            settings.setMicrophoneMuted(videoChatInMeetingInfo.meeting_settings.is_microphone_muted);

            info.setVideoChatSettings(settings);
        }
        if (videoChatInMeetingInfo.participants != null) {
            List<Participant> participants = new ArrayList<>();
            for (com.bytedance.lark.pb.Participant participant : videoChatInMeetingInfo.participants) {
                Participant convert = convertParticipant(participant);
                if (convert != null) {
                    participants.add(convert);
                }
            }

            info.setParticipants(participants);
        }

        return info;
    }

    /**
     * Converts the two halves of the combined message independently. Either half comes back null
     * when its source half is null, while the combined object itself is non-null for any non-null
     * input.
     */
    public static VideoChatCombinedInfo toVideoChatCombinedInfo(com.bytedance.lark.pb.VideoChatCombinedInfo combinedInfo) {
        if (combinedInfo == null) {
            return null;
        }

        VideoChatCombinedInfo videoChatCombinedInfo = new VideoChatCombinedInfo();
        videoChatCombinedInfo.setVideoChatExtraInfo(toVideoChatExtraInfo(combinedInfo.extra_info));
        videoChatCombinedInfo.setVideoChatInMeetingInfo(toVideoChatInMeetingInfo(combinedInfo.in_meeting_info));
        return videoChatCombinedInfo;
    }
}
