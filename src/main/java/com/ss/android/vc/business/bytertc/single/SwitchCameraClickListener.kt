/*
 * Click listener that logs the tap and asks the shared ByteRtcService engine to switch cameras; it
 * keeps no state, so one object is enough.
 */
package com.ss.android.vc.business.bytertc.single

import android.view.View
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.service.bytertc.ByteRtcService

object SwitchCameraClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        Logger.iv(
            "UI", "RtcSDK",
            "switchCamera",
            "ByteInVideoChatFragment", "[initTopBar] switch camera button"
        )
        ByteRtcService.getRtcEngine().switchCamera()
    }
}
