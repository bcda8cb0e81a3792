/*
 * When camera permission is answered, toggles the local camera. It flips the stored muted state
 * for the local uid, applies it to the RTC engine, shows a matching toast, starts or ends
 * camera-off timing, swaps the camera icon and refreshes the local video view. A denied permission
 * changes nothing.
 */
package com.ss.android.vc.business.bytertc.single

import android.view.View
import android.widget.ImageView
import com.ss.android.vc.R
import com.ss.android.vc.common.PermissionCallBack
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService
import com.ss.android.vc.utils.toast.VcToast

class CameraPermissionCallBack constructor(val listener: CameraClickListener) : PermissionCallBack {
    override fun permissionGranted(granted: Boolean) {
        if (granted) {

            // Holds the new state: true when the camera is currently unmuted and is about to be
            // turned off.
            val cameraIsClose =
                !VideoChatMetaDataManager.isVideoMuted(VideoChatMetaDataManager.localUid)
            Logger.iv(
                "UI", "RtcSDK",
                "muteCamera = $cameraIsClose",
                "ByteInVideoChatFragment", "[onPermissionResult] isVideoMuted = $cameraIsClose"
            )
            // The engine is muted before the stored state is updated below, and both take the same
            // value.
            ByteRtcService.getRtcEngine().muteLocalVideoStream(cameraIsClose)
            if (cameraIsClose) {
                VcToast.showToast(R.string.bytertc_onthecall_camera_off)
            } else {
                VcToast.showToast(R.string.bytertc_onthecall_camera_on)
            }
            VideoChatMetaDataManager.setVideoMuted(
                VideoChatMetaDataManager.localUid,
                cameraIsClose
            )
            // Starts camera-off timing when the camera turns off and ends it when the camera turns
            // back on.
            val cameraOffTimeEvent = VideoChatMetaDataManager.cameraOffTimeEvent
            if (cameraIsClose) {
                cameraOffTimeEvent.startCameraOff()
            } else cameraOffTimeEvent.endCameraOff()

            (listener.fragment.mRootView as View).findViewById<ImageView>(R.id.cameraImage)
                .setImageResource(
                    if (cameraIsClose) R.drawable.ic_byte_camera_off else R.drawable.ic_byte_camera_on
                )

            // The local view is refreshed only when a local surface view exists.
            if (VideoChatMetaDataManager.localSurfaceView != null) {
                listener.fragment.setVoiceOrVideoView(VideoChatMetaDataManager.localUid)
            }
        }
    }
}
