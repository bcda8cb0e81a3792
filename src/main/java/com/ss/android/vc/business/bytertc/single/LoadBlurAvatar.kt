/*
 * Blocks on Glide's submit().get() to fetch an avatar bitmap for the given key, blurs it with
 * FastBlur, and posts LoadBlurAvatarPost to the fragment's root view. That way the blurred image
 * is stored and shown on the UI thread.
 */
package com.ss.android.vc.business.bytertc.single

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ss.android.vc.service.bytertc.Config
import com.ss.android.vc.utils.CommonUtils
import com.ss.android.vc.utils.FastBlur
import com.ss.android.vc.utils.image.AvatarImage

class LoadBlurAvatar constructor(
    val fragment: InVideoChatFragment,
    private val key: String,
    val uid: String,
    val view: ImageView?
) :
    Runnable {
    override fun run() {

        val keyBitmap: Bitmap = try {
            // When Config's environment check passes, the key goes through AvatarImage at 105 dp
            // square; otherwise the key itself is the Glide model.
            if (Config.isLarkEnv())
            Glide.with(fragment.context!!).asBitmap()
                .load(
                    AvatarImage.Builder.get(
                        key,
                        CommonUtils.dp2px(105.0),
                        CommonUtils.dp2px(105.0)
                    ).build()
                ).centerCrop().submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
        else
            Glide.with(fragment.context!!).asBitmap()
                .load(
                    key
                ).centerCrop().submit(Int.MIN_VALUE, Int.MIN_VALUE).get()
        } catch (e: Exception) {
            // Any load failure, including a null context, ends the run without touching the view
            // or the user info.
            return
        }

        val bmp = FastBlur.blur(keyBitmap, 5, 5)
        fragment.mRootView.post(LoadBlurAvatarPost(this, bmp))
    }
}
