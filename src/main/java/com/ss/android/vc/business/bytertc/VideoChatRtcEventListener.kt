/*
 * Provides an empty body for every callback of IVideoChatRTCEventListener, so a subclass overrides
 * only the events it cares about and inherits no-ops for the rest. Instances are registered with
 * VideoChatRTCEventHandler.addRtcListener, which routes engine events to these methods.
 */
package com.ss.android.vc.business.bytertc

import org.json.JSONObject

/**
 * Declared abstract although it has no abstract members, so callers must subclass it, for example
 * with an object expression, even to get a listener that ignores everything.
 */
abstract class VideoChatRtcEventListener : IVideoChatRTCEventListener {
    override fun onUserJoined(uid: String) {

    }

    override fun onUserJoinChannelSuccess(channelName: String, uid: String) {

    }

    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {

    }

    override fun onError(err: Int) {

    }

    override fun onUserOffline(uid: String) {

    }

    override fun onUserMuteAudio(uid: String, muted: Boolean) {

    }

    override fun onUserMuteVideo(uid: String, muted: Boolean) {

    }

    override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
    }

    /**
     * VideoChatRTCEventHandler calls this for both first-rendered and first-decoded remote video,
     * so an override may run twice for the same uid.
     */
    override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {

    }

    override fun onFirstRemoteAudioFrame(uid: String, elapsed: Long) {

    }

    override fun onFirstLocalVideoFrame(width: Int, height: Int) {

    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {

    }

    override fun onUserEnableLocalVideo(uid: String, enabled: Boolean) {
    }

    override fun onStreamRemove(uid: String?, streamInfo: String?) {
    }

    override fun onScreenStreamRemove(uid: String?, streamInfo: String?) {
    }

    override fun onStreamMessageError(uid: String?, streamId: Int, error: Int, missed: Int, cached: Int) {

    }

    /**
     * Both uid and the payload may be null, so overrides must check them before use.
     */
    override fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {
    }

    override fun onConnectionLost() {
    }

    override fun onLogReport(logType: String?, logJsonObject: JSONObject?) {

    }

    override fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
    }
}
