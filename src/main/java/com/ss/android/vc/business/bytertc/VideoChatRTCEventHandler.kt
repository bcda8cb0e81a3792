/*
 * Connects the RTC engine's callback base class to the app's own listener interface: the engine
 * calls these overrides, and each one passes the event on to every listener registered through
 * addRtcListener. Most overrides first run the superclass implementation, then forward a trimmed
 * set of arguments, for example dropping elapsed times or the offline reason. Two engine video
 * events share one listener callback, and the engine's join-success event is renamed. Listeners
 * are held only as keys of a map, so their call order follows hashing, not registration.
 */
package com.ss.android.vc.business.bytertc

import android.util.Log
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler
import java.util.HashMap
import org.json.JSONObject

class VideoChatRTCEventHandler : IRtcEngineEventHandler() {


    /**
     * Registered listeners are the keys; because HashMap matches keys by equals/hashCode,
     * registering the same listener twice leaves one entry and it still gets one call per event.
     */
    var mListeners = HashMap<IVideoChatRTCEventListener, Int>()

    /**
     * The engine's elapsed value is dropped, so listeners learn only which uid joined.
     */
    override fun onUserJoined(uid: String, elapsed: Int) {
        super.onUserJoined(uid, elapsed)
        for (listener in mListeners.keys) {
            listener.onUserJoined(uid)
        }
    }

    /**
     * Forwarded under the listener name onUserJoinChannelSuccess, without the elapsed value.
     */
    override fun onJoinChannelSuccess(channel: String, uid: String, elapsed: Int) {
        super.onJoinChannelSuccess(channel, uid, elapsed)
        for (listener in mListeners.keys) {
            listener.onUserJoinChannelSuccess(channel, uid)
        }
    }

    /**
     * Unlike the first-join callback, elapsed is passed through here; the listener side declares
     * these parameters nullable but receives non-null values from this path.
     */
    override fun onRejoinChannelSuccess(channel: String, uid: String, elapsed: Int) {
        super.onRejoinChannelSuccess(channel, uid, elapsed)
        for (listener in mListeners.keys) {
            listener.onRejoinChannelSuccess(channel, uid, elapsed)
        }
    }

    /**
     * The reason code is dropped, so listeners cannot tell why the remote user went offline.
     */
    override fun onUserOffline(uid: String, reason: Int) {
        super.onUserOffline(uid, reason)
        for (listener in mListeners.keys) {
            listener.onUserOffline(uid)
        }
    }

    override fun onUserEnableLocalVideo(uid: String, enabled: Boolean) {
        super.onUserEnableLocalVideo(uid, enabled)
        for (listener in mListeners.keys) {
            listener.onUserEnableLocalVideo(uid, enabled)
        }
    }

    override fun onFirstRemoteAudioFrame(uid: String, elapsed: Long) {
        super.onFirstRemoteAudioFrame(uid, elapsed)
        for (listener in mListeners.keys) {
            listener.onFirstRemoteAudioFrame(uid, elapsed)
        }
    }

    /**
     * Both this and onFirstRemoteVideoDecoded below call the same listener method, so when the
     * engine raises both for a user, each listener is called twice.
     */
    override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
        for (listener in mListeners.keys) {
            listener.onFirstRemoteVideoFrame(uid, width, height)
        }
    }

    /**
     * The decoded event is reported as onFirstRemoteVideoFrame, without elapsed, so listeners
     * cannot tell it from a rendered frame.
     */
    override fun onFirstRemoteVideoDecoded(uid: String, width: Int, height: Int, elapsed: Int) {
        super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        for (listener in mListeners.keys) {
            listener.onFirstRemoteVideoFrame(uid, width, height)
        }
    }

    override fun onUserMuteVideo(uid: String, muted: Boolean) {
        super.onUserMuteVideo(uid, muted)
        for (listener in mListeners.keys) {
            listener.onUserMuteVideo(uid, muted)
        }
    }

    /**
     * Logs under a fixed tag before delegating, the only handler here that writes to logcat.
     */
    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
        Log.i("ByteRTCDemo", "onFirstLocalVideoFrame")
        super.onFirstLocalVideoFrame(width, height, elapsed)
        for (listener in mListeners.keys) {
            listener.onFirstLocalVideoFrame(width, height)
        }
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        super.onFirstLocalAudioFrame(elapsed)
        for (listener in mListeners.keys) {
            listener.onFirstLocalAudioFrame(elapsed)
        }
    }

    override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        for (listener in mListeners.keys) {
            listener.onNetworkQuality(uid, txQuality, rxQuality)
        }
    }

    override fun onUserMuteAudio(uid: String, muted: Boolean) {
        super.onUserMuteAudio(uid, muted)
        for (listener in mListeners.keys) {
            listener.onUserMuteAudio(uid, muted)
        }
    }

    override fun onError(err: Int) {
        super.onError(err)
        for (listener in mListeners.keys) {
            listener.onError(err)
        }
    }

    override fun onStreamRemove(uid: String?, streamInfo: String?) {
        super.onStreamRemove(uid, streamInfo)
        for (listener in mListeners.keys) {
            listener.onStreamRemove(uid, streamInfo)
        }
    }

    override fun onScreenStreamRemove(uid: String?, streamInfo: String?) {
        super.onScreenStreamRemove(uid, streamInfo)
        for (listener in mListeners.keys) {
            listener.onScreenStreamRemove(uid, streamInfo)
        }
    }


    /**
     * From here down the overrides skip the superclass call and only forward the event with its
     * arguments unchanged.
     */
    override fun onStreamMessageError(uid: String?, streamId: Int, error: Int, missed: Int, cached: Int) {
        for (listener in mListeners.keys) {
            listener.onStreamMessageError(uid, streamId, error, missed, cached)
        }
    }

    override fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {
        for (listener in mListeners.keys) {
            listener.onStreamMessage(uid, streamId, data)
        }
    }

    override fun onConnectionLost() {
        for (listener in mListeners.keys) {
            listener.onConnectionLost()
        }
    }

    /**
     * The engine's log_type and logExtr arrive as the listener's logType and logJsonObject; both
     * may be null.
     */
    override fun onLogReport(log_type: String?, logExtr: JSONObject?) {
        for (listener in mListeners.keys) {
            listener.onLogReport(log_type, logExtr)
        }
    }

    /**
     * Unlike the remote camera frame callbacks, the screen frame keeps its elapsed value for
     * listeners.
     */
    override fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
        for (listener in mListeners.keys) {
            listener.onFirstRemoteScreenFrame(uid, width, height, elapsed)
        }
    }


    /**
     * Puts the listener in the map with a value of 0; the listener then receives every event
     * dispatched after this call.
     */
    fun addRtcListener(listener: IVideoChatRTCEventListener) {
        mListeners[listener] = 0
    }

    /**
     * Removing a listener that was never added leaves the map unchanged.
     */
    fun removeRtcListener(listener: IVideoChatRTCEventListener) {
        mListeners.remove(listener)
    }

}
