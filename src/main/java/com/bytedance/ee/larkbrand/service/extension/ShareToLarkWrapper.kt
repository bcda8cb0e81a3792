/*
 * Declares sharing a media URL with a title through a scheme.
 */
package com.bytedance.ee.larkbrand.service.extension

interface ShareToLarkWrapper {

    fun shareToLark(scheme: String, mediaUrl: String, title: String);
}
