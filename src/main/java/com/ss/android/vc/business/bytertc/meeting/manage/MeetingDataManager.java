/*
 * Keeps the state of the current meeting in one shared instance: the in-meeting info, a cache of
 * users keyed by id, and a list of listeners. init builds the info once from a VideoChat.
 * updateCombinedInfo then replaces it with each pushed update: it first turns the update's extra
 * info into toasts and listener calls, then stores the new info, looks up users not yet cached,
 * and notifies listeners. sendManageRequest and changeOwnSetting wrap the current meeting id into
 * requests and pass them to the VideoChatManager action callback. clear resets everything, and the
 * manager stays unusable until init runs again.
 */
package com.ss.android.vc.business.bytertc.meeting.manage;

import android.text.TextUtils;

import com.ss.android.vc.R;
import com.ss.android.vc.VideoChatManager;
import com.ss.android.vc.entity.InMeetingData;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.VideoChat;
import com.ss.android.vc.entity.VideoChatCombinedInfo;
import com.ss.android.vc.entity.VideoChatExtraInfo;
import com.ss.android.vc.entity.VideoChatInMeetingInfo;
import com.ss.android.vc.entity.VideoChatSettings;
import com.ss.android.vc.logger.Logger;
import com.ss.android.vc.service.user.VideoChatUser;
import com.ss.android.vc.service.user.VideoChatUserService;
import com.ss.android.vc.service.userinfo.UserInfoService;
import com.ss.android.vc.utils.CommonUtils;
import com.ss.android.vc.utils.toast.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeetingDataManager {

    private static final String TAG = MeetingDataManager.class.getSimpleName();

    /**
     * Null before init and after clear; updateCombinedInfo replaces the whole object rather than
     * merging into it.
     */
    private VideoChatInMeetingInfo inMeetingInfo;
    /**
     * Cache from user id to user; entries are added only with a non-empty id and are removed only
     * by clear.
     */
    private Map<String, VideoChatUser> videoChatUserMap = new ConcurrentHashMap<>();
    /**
     * Guarded by objectMutex on every add, remove, clear and notification.
     */
    private List<MeetingDataListener> listeners = new ArrayList<>();
    /**
     * True from init until clear; dealExtraInfo, sendManageRequest and changeOwnSetting do nothing
     * while it is false.
     */
    private AtomicBoolean initFlag = new AtomicBoolean(false);
    private final Object objectMutex = new Object();

    /**
     * Private, so the only instance is the one created by Holder.
     */
    private MeetingDataManager() {

    }

    /**
     * The flag is set before the argument check, so it stays true even if this call throws. Info
     * is built only when none exists, so a second init keeps the first meeting's data until clear.
     * A null chat or an empty id throws IllegalArgumentException only on that first build.
     */
    public void init(VideoChat videoChat) {
        Logger.i(TAG, "init");
        initFlag.set(true);
        if (inMeetingInfo == null) {
            if (videoChat == null || TextUtils.isEmpty(videoChat.getId())) {
                throw new IllegalArgumentException("videoChat can not be null");
            }
            Logger.i(TAG, "[init] videoChat = " + videoChat.toString());
            inMeetingInfo = new VideoChatInMeetingInfo();
            inMeetingInfo.setId(videoChat.getId());
            inMeetingInfo.setHostId(videoChat.getHostId());
            inMeetingInfo.setParticipants(videoChat.getParticipants());
            inMeetingInfo.setVideoChatSettings((videoChat.getVideoChatSettings()));
            // Starts user lookups for the seeded participants so names are cached before the UI
            // asks for them.
            getParticipantsUserInfo();
        }
    }


    /**
     * Ignores null input and updates without in-meeting info, so the previous info stays in place.
     */
    public void updateCombinedInfo(VideoChatCombinedInfo combinedInfo) {
        if (combinedInfo == null || combinedInfo.getVideoChatInMeetingInfo() == null) {
            return;
        }

        Logger.i(TAG, "[updateCombinedInfo] combinedInfo = " + combinedInfo.toString());

        // 处理额外同步信息
        dealExtraInfo(combinedInfo.getVideoChatExtraInfo());
        inMeetingInfo = combinedInfo.getVideoChatInMeetingInfo();
        // Only ids missing from the cache are requested, so repeated updates do not fetch known
        // users again.
        getParticipantsUserInfo();
        // Callbacks run under the lock, and the lock is reentrant. The loop runs over a copy, so a
        // callback may add or remove a listener.
        synchronized (objectMutex) {
            // 同步信息已更新， 通知观察者
            for (MeetingDataListener listener : new ArrayList<>(listeners)) {
                listener.onInMeetingInfoUpdate(inMeetingInfo);
            }
        }
    }

    public void addListener(MeetingDataListener dataListener) {
        synchronized (objectMutex) {
            listeners.add(dataListener);
        }
    }

    /**
     * Removal uses equals, so only the first matching registration is removed.
     */
    public void removeListener(MeetingDataListener dataListener) {
        synchronized (objectMutex) {
            listeners.remove(dataListener);
        }
    }

    /**
     * Listeners are dropped as well, so any screen that still needs updates must call addListener
     * again after the next init.
     */
    public void clear() {
        Logger.i(TAG, "clear");
        initFlag.set(false);
        inMeetingInfo = null;
        videoChatUserMap.clear();
        synchronized (objectMutex) {
            listeners.clear();
        }
    }

    public String getId() {
        if (inMeetingInfo != null) {
            return inMeetingInfo.getId();
        }
        return null;
    }

    public String getHostId() {
        if (inMeetingInfo != null) {
            return inMeetingInfo.getHostId();
        }
        return null;
    }

    public List<Participant> getParticipants() {
        if (inMeetingInfo != null) {
            return inMeetingInfo.getParticipants();
        }
        return null;
    }

    /**
     * Keeps participants that are ON_THE_CALL or RINGING, in their original order. For example,
     * statuses [ON_THE_CALL, another status, RINGING] give a list of two. A null input returns
     * null, while no matches return an empty list.
     */
    public List<Participant> getValidParticipants(List<Participant> list) {
        List<Participant> validParticipants = new ArrayList<>();
        if (list != null) {
            for (Participant participant : list) {
                if (participant.getStatus() == Participant.Status.ON_THE_CALL ||
                    participant.getStatus() == Participant.Status.RINGING) {
                    validParticipants.add(participant);
                }
            }
            return validParticipants;
        }
        return null;
    }

    public VideoChatSettings getVideoChatSettings() {
        if (inMeetingInfo != null) {
            return inMeetingInfo.getVideoChatSettings();
        }
        return null;
    }

    /**
     * Returns null until a lookup for that id has stored a user, or if the id was never requested.
     */
    public VideoChatUser getVideoChatUser(String userId) {
        return videoChatUserMap.get(userId);
    }

    public void setVideoChatUser(VideoChatUser user) {
        if (user != null && !TextUtils.isEmpty(user.getId())) {
            videoChatUserMap.put(user.getId(), user);
        }
    }

    /**
     * Requests each uncached participant separately; the callback stores the result under the
     * returned user's id, not under the requested id.
     */
    private void getParticipantsUserInfo() {
        if (inMeetingInfo == null) {
            return;
        }
        List<Participant> participants = inMeetingInfo.getParticipants();
        if (participants == null || participants.size() == 0) {
            return;
        }
        for (Participant participant : participants) {
            if (videoChatUserMap.containsKey(participant.getId())) {
                continue;
            }
            UserInfoService.getInstance().getUserInfoById(participant.getId(), new UserInfoService.GetUserInfoListener() {
                @Override
                public void onGetUserInfo(VideoChatUser user) {
                    if (user != null && !TextUtils.isEmpty(user.getId())) {
                        videoChatUserMap.put(user.getId(), user);
                    }
                }
            });
        }
    }


    /**
     * Acts only after init and only on IN_MEETING_CHANGED extra info with a non-empty list. Each
     * entry is handled by its type. The toasts compare the server's view with the local mute state
     * from InMeetingManager, and this method does not change that state itself.
     */
    private void dealExtraInfo(VideoChatExtraInfo extraInfo) {
        if (!initFlag.get() ||
                extraInfo == null || extraInfo.type != VideoChatExtraInfo.Type.IN_MEETING_CHANGED ||
                extraInfo.inMeetingDatas == null ||
                extraInfo.inMeetingDatas.size() <= 0) {
            return;
        }
        for (InMeetingData inMeetingData : extraInfo.inMeetingDatas) {
            InMeetingData.Type type = inMeetingData.getType();
            if (type == InMeetingData.Type.PARTICIPANTS_CHANGED) {
                InMeetingData.ParticipantsChangedData data = inMeetingData.getParticipantsChangedData();
                VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();
                if (data != null && data.getParticipants() != null && currentUser != null) {
                    for (Participant participant : data.getParticipants()) {
                        // Only the entry for the current user matters; changes to other
                        // participants produce no toast here.
                        if (participant.getId().equals(currentUser.getId())) {
                            // A toast appears only when the server state differs from the local
                            // state. For example, the server says the mic is muted while
                            // InMeetingManager is not muted, so the "mute me microphone" toast is
                            // shown.
                            if (participant.getParticipantSettings().isMicrophoneMuted()) {
                                if (!InMeetingManager.INSTANCE.isAudioMuted()) {
                                    CustomToast.showByteMeetingInMeetingToast(CommonUtils.getAppContext(),
                                            CommonUtils.getAppContext().getString(
                                                    R.string.meeting_manage_mute_me_microphone));
                                }
                            } else {
                                if (InMeetingManager.INSTANCE.isAudioMuted()) {
                                    CustomToast.showByteMeetingInMeetingToast(CommonUtils.getAppContext(),
                                            CommonUtils.getAppContext().getString(
                                                    R.string.meeting_manage_unmute_me_microphone));
                                }
                            }
                            // Only the muted direction is reported for the camera; turning the
                            // camera back on is signalled through UNMUTE_CAMERA_CONFIRMED instead.
                            if (participant.getParticipantSettings().isCameraMuted()) {
                                if (!InMeetingManager.INSTANCE.isVideoMuted()) {
                                    CustomToast.showByteMeetingInMeetingToast(CommonUtils.getAppContext(),
                                            CommonUtils.getAppContext().getString(
                                                    R.string.meeting_manage_mute_me_camera));
                                }
                            }
                        }
                    }
                }
            } else if (type == InMeetingData.Type.HOST_TRANSFERRED) {
                InMeetingData.HostTransferredData data = inMeetingData.getHostTransferredData();
                VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();
                // Shows the toast only when the new host is the current user.
                if (data != null && data.getHostId() != null &&
                        currentUser != null && data.getHostId().equals(currentUser.getId())) {
                    CustomToast.showByteMeetingInMeetingToast(CommonUtils.getAppContext(),
                            CommonUtils.getAppContext().getString(
                                    R.string.meeting_manage_host_me));
                }
            } else if (type == InMeetingData.Type.ALL_MICROPHONE_MUTED) {
                InMeetingData.AllMicrophoneMutedData data = inMeetingData.getAllMicrophoneMutedData();
                VideoChatUser currentUser = VideoChatUserService.getInstance().getCurrentUser();
                // Skipped when the current user is the host, as read before this update replaced
                // inMeetingInfo.
                if (data != null && currentUser != null &&
                        !currentUser.getId().equals(getHostId())) {
                    if (data.isMuted()) {
                        if (!InMeetingManager.INSTANCE.isAudioMuted()) {
                            CustomToast.showByteMeetingInMeetingToast(CommonUtils.getAppContext(),
                                    CommonUtils.getAppContext().getString(
                                            R.string.meeting_manage_mute_all));
                        }
                    } else {
                        // An unmute-all reaches listeners only if the local mic is muted;
                        // otherwise nothing happens.
                        if (InMeetingManager.INSTANCE.isAudioMuted()) {
                            synchronized (objectMutex) {
                                for (MeetingDataListener listener : new ArrayList<>(listeners)) {
                                    listener.onHostOpenMicrophone();
                                }
                            }
                        }
                    }
                }
            } else if (type == InMeetingData.Type.UNMUTE_CAMERA_CONFIRMED) {
                // Notifies listeners whatever the local camera state is.
                synchronized (objectMutex) {
                    for (MeetingDataListener listener : new ArrayList<>(listeners)) {
                        listener.onHostOpenCamera();
                    }
                }
            }
        }
    }

    /**
     * Returns silently before init, after clear, or when action is null; participantId is passed
     * on unchecked. The request goes out under action code 1115.
     */
    public void sendManageRequest(HostManageRequest.Action action, String participantId, boolean isMute) {
        if (!initFlag.get() || inMeetingInfo == null || action == null) {
            return;
        }
        HostManageRequest request = new HostManageRequest();
        request.setAction(action);
        request.setMuted(isMute);
        request.setParticipantId(participantId);
        request.setMeetingId(inMeetingInfo.getId());
        Logger.i(TAG, "[sendManageRequest] request = " + request.toString());
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1115, request);
    }

    /**
     * Same gating as sendManageRequest; the settings go out under action code 1116 for the current
     * meeting id.
     */
    public void changeOwnSetting(ParticipantSettings settings) {
        if (!initFlag.get() || inMeetingInfo == null || settings == null) {
            return;
        }
        ParticipantSettingRequest request = new ParticipantSettingRequest();
        request.setMeetingId(inMeetingInfo.getId());
        request.setParticipantSettings(settings);
        Logger.i(TAG, "[changeOwnSetting] request = " + request.toString());
        VideoChatManager.getInstance().getActionCallback().dispatchAction(1116, request);
    }

    /**
     * The holder class is initialized on first access, so the instance is created lazily, and JVM
     * class initialization makes that creation thread-safe.
     */
    public static MeetingDataManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Callbacks run while objectMutex is held, on whichever thread called updateCombinedInfo.
     */
    public interface MeetingDataListener {

        void onInMeetingInfoUpdate(VideoChatInMeetingInfo info);
        void onHostOpenMicrophone();
        void onHostOpenCamera();
    }

    static class Holder {
        private static final MeetingDataManager INSTANCE = new MeetingDataManager();

        private Holder() {}
    }
}
