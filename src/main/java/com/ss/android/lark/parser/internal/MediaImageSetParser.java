package com.ss.android.lark.parser.internal;

import com.ss.android.lark.chat.entity.media.MediaImageSet;
import com.ss.android.lark.chat.entity.message.content.MediaContent;

/**
 * A video message's cover as an image set that also carries the video (url, key, mime, size and
 * local path), for the photo viewer. The parsing itself is the pin list's parser.
 */
public class MediaImageSetParser {

    private MediaImageSetParser() {
    }

    public static MediaImageSet parse(MediaContent mediaContent) {
        return com.ss.android.lark.pin.impl.parser.MediaImageSetParser.Companion.parse(mediaContent);
    }
}
