package com.ss.android.vc.business.bytertc

import org.json.JSONObject

/**
 * RTC 事件监听
 */
interface IVideoChatRTCEventListener {

    /**
     * 远端用户进入房间回调
     *
     * @param uid 新进房用户的 UserID
     */
    fun onUserJoined(uid: String)

    /**
     * 本地用户已加入房间回调
     */
    fun onUserJoinChannelSuccess(channelName: String, uid: String)

    /**
     * 网络质量变化回调
     */
    fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int)

    /**
     * 发生错误回调
     */
    fun onError(err: Int)

    /**
     * 远端用户离开房间回调
     */
    fun onUserOffline(uid: String)


    /**
     * 其他用户音频静音状态变化回调
     */
    fun onUserMuteAudio(uid: String, muted: Boolean)

    /**
     * 重新加入房间成功回调
     */
    fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int)

    /**
     * 其他用户视频静音状态变化回调
     */
    fun onUserMuteVideo(uid: String, muted: Boolean)

    /**
     * 远端视频首帧显示回调
     */
    fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int)

    /**
     * 首帧远端音频帧接收完成回调
     */
    fun onFirstRemoteAudioFrame(uid: String, elapsed: Long)

    /**
     * 本地视频首帧显示回调
     */
    fun onFirstLocalVideoFrame(width: Int, height: Int)


    /**
     * 本地音频首帧回调
     */
    fun onFirstLocalAudioFrame(elapsed: Int)

    /**
     * 用户开启或关闭本地视频回调
     */
    fun onUserEnableLocalVideo(uid: String, enabled: Boolean)

    /**
     * 远端流移除回调
     */
    fun onStreamRemove(uid: String?, streamInfo: String?)

    /**
     * 辅流移除回调
     */
    fun onScreenStreamRemove(uid: String?, streamInfo: String?)

    // 流消息错误回调
    fun onStreamMessageError(uid: String?, streamId: Int, error: Int, missed: Int, cached: Int)

    // 收到流消息回调
    fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?)

    /**
     * 连接丢失回调
     */
    fun onConnectionLost()

    /**
     * 日志上报回调
     */
    fun onLogReport(logType: String?, logJsonObject: JSONObject?)

    /**
     * 辅流首帧显示回调
     */
    fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int)
}
