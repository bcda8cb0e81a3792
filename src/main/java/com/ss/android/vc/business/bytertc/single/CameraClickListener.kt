/*
 * On a camera button click, logs the tap and requests camera permission through PermissionUtils,
 * passing a CameraPermissionCallBack that does the actual camera toggle.
 */
package com.ss.android.vc.business.bytertc.single

import android.app.Activity
import android.view.View
import com.ss.android.vc.logger.Logger
import com.ss.android.vc.utils.PermissionUtils

class CameraClickListener constructor(val fragment: InVideoChatFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        Logger.i("ByteInVideoChatFragment", "[initBottomBar] click camera button")
        PermissionUtils.requestCameraPermission(
            fragment.activity as Activity?,
            CameraPermissionCallBack(this)
        )
    }
}
