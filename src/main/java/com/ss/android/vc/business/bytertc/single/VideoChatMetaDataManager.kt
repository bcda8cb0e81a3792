/*
 * Holds the per-call state of a one-to-one video chat in one process-wide object: the two user
 * ids, channel, token, speaker flag, surface views and mute info keyed by uid, statistics events
 * and the small window position. Callers fill it through initUsers or the setup methods and
 * addSurfaceView, read it through the getters, and reset it with clearAll when the call ends. None
 * of the members are synchronized.
 */
package com.ss.android.vc.business.bytertc.single

import android.graphics.Bitmap
import android.view.SurfaceView

import com.ss.android.vc.statistics.ByteConnectTimeEvent
import com.ss.android.vc.statistics.CallSuccessEvent
import com.ss.android.vc.statistics.CameraOffTimeEvent
import com.ss.android.vc.statistics.JoinToStreamEvent
import com.ss.android.vc.utils.CommonUtils

object VideoChatMetaDataManager {

    //保存的本地的uid
    var localUid: String = ""

    //保存的对端的uid
    var remoteUid: String = ""

    //保存的通话的channelId
    var channelName: String = ""

    //保存的通话token
    var token: String = ""

    var durationTime: Long = 0L

    var isSpeakerOn: Boolean = true

    //SurfaceMap只负责uid对应的surfaceView引用，并不负责view的具体初始化逻辑
    var surfaceMap: HashMap<String, SurfaceView> = HashMap()

    var userInfoMap: HashMap<String, UserInfo> = HashMap()

    /**
     * clearAll sets this to empty but leaves localUid, so isLocalUserBigView is false after a
     * reset unless localUid is itself empty.
     */
    var bigViewUid: String = ""

    var cameraOffTimeEvent: CameraOffTimeEvent = CameraOffTimeEvent()

    var byteConnectTimeEvent: ByteConnectTimeEvent = ByteConnectTimeEvent()

    var joinToStreamEvent: JoinToStreamEvent = JoinToStreamEvent()

    var callSuccessEvent: CallSuccessEvent = CallSuccessEvent()

    //小窗位置，需要在clearAll中手动重置
    var smallContainerX: Float = CommonUtils.dp2px(8.0).toFloat()
    var smallContainerY: Float = CommonUtils.dp2px(8.0).toFloat()


    data class UserInfo(
        var uid: String,
        var blurImage: Bitmap?,
        var videoMute: Boolean,
        var audioMute: Boolean
    )


    fun getSurfaceView(uid: String): SurfaceView? {
        return surfaceMap[uid]
    }


    /**
     * Releases the underlying surface of the removed view; an unknown uid changes nothing.
     */
    fun remove(uid: String) {
        val surfaceView = surfaceMap.remove(uid)
        surfaceView?.holder?.surface?.release()
    }


    fun clearAll() {
        // Releasing has to come before surfaceMap.clear, because both properties look their views
        // up in the map and would be null afterwards.
        localSurfaceView?.holder?.surface?.release()
        remoteSurfaceView?.holder?.surface?.release()

        surfaceMap.clear()
        userInfoMap.clear()
        isSpeakerOn = true

        // localUid is not reset here, unlike remoteUid.
        bigViewUid = ""
        channelName = ""
        remoteUid = ""
        durationTime = 0L
        token = ""

        cameraOffTimeEvent.clear()
        byteConnectTimeEvent.clear()
        joinToStreamEvent.clear()
        callSuccessEvent.clear()

        smallContainerX = CommonUtils.dp2px(8.0).toFloat()
        smallContainerY = CommonUtils.dp2px(8.0).toFloat()
    }


    /**
     * Replaces any existing entries for both ids with unmuted info and no blur image.
     */
    fun initUsers(id: String, remoteId: String) {
        this.localUid = id
        this.remoteUid = remoteId
        addUserInfo(UserInfo(id, null, false, false))
        addUserInfo(UserInfo(remoteId, null, false, false))
    }

    fun addSurfaceView(uid: String, surface: SurfaceView) {
        surfaceMap[uid] = surface
    }

    fun isLocalUser(uid: String): Boolean {
        return uid == localUid
    }

    fun isLocalUserBigView(): Boolean {
        return bigViewUid == localUid
    }

    /**
     * 设置uid的mute状态
     * @param uid uid
     * @param muted  是否mute
     */
    fun setAudioMuted(uid: String, muted: Boolean) {
        // An unknown uid is silently ignored, so the user must be added first.
        val muteStatus = userInfoMap[uid]
        muteStatus?.audioMute = muted
    }

    fun setVideoMuted(uid: String, muted: Boolean) {
        val muteStatus = userInfoMap[uid]
        muteStatus?.videoMute = muted
    }

    /**
     * 判断uid的mute状态
     * @param uid uid
     * @return 返回状态
     */
    fun isAudioMuted(uid: String): Boolean {
        val muteStatus = userInfoMap[uid]
        // A uid with no entry reads as not muted.
        return muteStatus?.audioMute ?: false
    }

    fun isVideoMuted(uid: String): Boolean {
        val muteStatus = userInfoMap[uid]
        return muteStatus?.videoMute ?: false
    }


    fun addUserInfo(info: UserInfo) {
        userInfoMap[info.uid] = info
    }

    fun getUserInfo(uid: String): UserInfo? {
        return userInfoMap[uid]
    }

    /**
     * Stores a new UserInfo, so any blurImage already held for this uid is dropped.
     */
    fun setupLocalInfo(localUid: String, videoMute: Boolean, audioMute: Boolean) {
        this.localUid = localUid
        val userInfo = UserInfo(localUid, null, videoMute, audioMute)
        userInfoMap[localUid] = userInfo
    }


    fun setupRemoteInfo(uid: String, videoMute: Boolean, audioMute: Boolean) {
        remoteUid = uid
        val userInfo = UserInfo(uid, null, videoMute, audioMute)
        userInfoMap[uid] = userInfo
    }


    /**
     * Looked up on every read, so it follows later changes to localUid or the map.
     */
    val localSurfaceView: SurfaceView?
        get() = surfaceMap[localUid]

    val remoteSurfaceView: SurfaceView?
        get() = surfaceMap[remoteUid]
}
