/*
 * Adapts the media picker's image-loading interface to Glide. Each load builds a Glide request for
 * the path, and applyOptions maps the picker's LoadOption flags onto it. The request then goes
 * into an ImageView or a custom target that reports success to a callback. Parcelling carries no
 * state, so an instance rebuilt from a Parcel is the same as a new one.
 */
package com.bytedance.ee.bear.doc.imageviewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.ss.android.lark.mediapicker.dependency.IPickerImageLoader
import com.ss.android.lark.mediapicker.dependency.ImageLoader
import com.ss.android.lark.mediapicker.dependency.LoadOption

class PickerImageLoader : IPickerImageLoader {

    override fun load(context: Context, path: String, imageView: ImageView, option: LoadOption?) {
        val request = Glide.with(context)
                .load(path)
        applyOptions(option, request)

        // Without options, or when bitmap loading is not requested, the plain drawable request is
        // the one loaded.
        if (null != option) {
            if (option.isAsBitmap()) {
                // asBitmap() returns a new request, so it has to be the one loaded
                val bitmapRequest = Glide.with(context).asBitmap().load(path)
                applyOptions(option, bitmapRequest)
                bitmapRequest.into(imageView)
                return
            }
        }

        request.into(imageView)
    }

    /**
     * Only success reaches the callback. This ViewTarget does not draw the bitmap into the view,
     * and a failed load calls nothing.
     */
    override fun loadBitmap(context: Context, path: String, view: View, option: LoadOption?, callback: ImageLoader.DownLoadImageCallback<Bitmap>?) {
        val request = Glide.with(context).asBitmap()
                .load(path)
        applyOptions(option, request)

        request.into(object : ViewTarget<View, Bitmap>(view) {
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                callback?.onSuccess(resource)
            }
        })
    }

    override fun load(context: Context, path: String, imageView: ImageView, option: LoadOption?, callback: ImageLoader.DownLoadImageCallback<Drawable>?) {
        val request = Glide.with(context)
                .load(path)
        applyOptions(option, request)

        // With no callback, Glide's default ImageView target is used. Otherwise the drawable is
        // still set on the view by the super call before the callback gets it.
        if (null == callback) {
            request.into(imageView)
        } else {
            request.into(object : DrawableImageViewTarget(imageView) {
                override fun onResourceReady(resource: Drawable, animation: Transition<in Drawable>?) {
                    super.onResourceReady(resource, animation)
                    callback.onSuccess(resource)
                }
            })
        }
    }

    /**
     * A null option leaves the request with Glide's defaults. The calls change the request in
     * place, so its return values are not needed.
     */
    private fun applyOptions(option: LoadOption?, request: RequestBuilder<*>) {
        if (null != option) {
            if (option.isCenterCrop()) {
                request.centerCrop()
            }

            if (option.defaultErrorResId() != 0) {
                request.error(option.defaultErrorResId())
            }

            // When both ids are non-zero, errorResId is applied last, so it replaces the default
            // error drawable.
            if (option.errorResId() != 0) {
                request.error(option.errorResId())
            }

            if (option.isDiskCacheAll()) {
                request.diskCacheStrategy(DiskCacheStrategy.ALL)
            }

            if (!option.isAnimate()) {
                request.dontAnimate()
            }

            // The ratio must be strictly between 0 and 1. For example, 0.25 first shows a
            // quarter-size thumbnail, while 0 or 1 add no thumbnail.
            if (option.thumbnailRatio() > 0 && option.thumbnailRatio() < 1) {
                request.thumbnail(option.thumbnailRatio())
            }

            // The size is overridden only when both sides are positive, so 300x0 leaves the size
            // unchanged.
            if (option.overrideWidth() > 0 && option.overrideHeight() > 0) {
                request.override(option.overrideWidth(), option.overrideHeight())
            }
        }
    }

    constructor() {}

    protected constructor(`in`: Parcel) {

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is written, which matches the Parcel constructor reading nothing.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PickerImageLoader> = object : Parcelable.Creator<PickerImageLoader> {
            // The created loader ignores the Parcel's contents.
            override fun createFromParcel(source: Parcel): PickerImageLoader {
                return PickerImageLoader(source)
            }

            override fun newArray(size: Int): Array<PickerImageLoader?> {
                return arrayOfNulls(size)
            }
        }
    }
}
