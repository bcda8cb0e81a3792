package com.ss.android.vc.business.bytertc.single

import android.graphics.Bitmap

/**
 * Posted by LoadBlurAvatar: caches the blurred bitmap on the user's info, if there is one, and
 * shows it in the target view, if one was given.
 */
class LoadBlurAvatarPost constructor(private val runnable: LoadBlurAvatar, private val blurBitmap: Bitmap) : Runnable {
    override fun run() {
        VideoChatMetaDataManager.getUserInfo(runnable.uid)?.blurImage = blurBitmap
        runnable.view?.setImageBitmap(blurBitmap)
    }
}
