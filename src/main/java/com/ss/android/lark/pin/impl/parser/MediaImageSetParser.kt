/*
 * Builds a MediaImageSet around the content's image set and attaches a new MediaExtra holding the
 * media's url, key, mime type, size and local path.
 */
package com.ss.android.lark.pin.impl.parser

import com.ss.android.lark.chat.entity.media.MediaExtra
import com.ss.android.lark.chat.entity.media.MediaImageSet
import com.ss.android.lark.chat.entity.message.content.MediaContent

class MediaImageSetParser {
    companion object {
        fun parse(mediaContent: MediaContent): MediaImageSet {
            val mediaImageSet = MediaImageSet(mediaContent.imageSet)
            mediaImageSet.mediaExtra = MediaExtra().apply {
                url = mediaContent.url
                key = mediaContent.key
                mime = mediaContent.mime
                size = mediaContent.size
                // The content's mediaPath becomes the extra's filePath.
                filePath = mediaContent.mediaPath
            }
            return mediaImageSet
        }
    }
}
