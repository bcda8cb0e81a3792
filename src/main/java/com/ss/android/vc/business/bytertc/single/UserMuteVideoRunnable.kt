/*
 * When a remote surface view exists, posts to the fragment's root view to detach that view and
 * show the voice or video view for uid; otherwise does nothing.
 */
package com.ss.android.vc.business.bytertc.single

import android.view.View

/**
 * 对方摄像头关闭的任务
 *
 */
internal class UserMuteVideoRunnable(private val fragment: InVideoChatFragment, private val uid: String) : Runnable {
    override fun run() {
        if (VideoChatMetaDataManager.remoteSurfaceView != null) {
            fragment.mRootView.post {
                fragment.detachFromParent(VideoChatMetaDataManager.remoteSurfaceView as View?)
                fragment.setVoiceOrVideoView(uid)
            }

        }
    }

}
