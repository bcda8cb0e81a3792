/*
 * Finds a document link in message text by matching the first web URL and asking the document
 * module to split it. The parts become a DocInfo, or null when no such link is found.
 */
package com.ss.android.lark.chat.service.impl.statistics

import android.util.Patterns
import com.ss.android.lark.doc.IDocModule
import com.ss.android.lark.module.manager.LarkModuleManager

class MessageHitUtils {

    companion object {

        // 解析Url
        fun extractDocInfo(textContent: String): Conf.DocInfo? {
            // Only the first URL match is examined. If it is not a document, any later document
            // URL is ignored.
            val matcher = Patterns.WEB_URL.matcher(textContent)
            if (matcher.find()) {
                val webUrl = matcher.group(0)
                val parseDocument =
                    LarkModuleManager.getModule(IDocModule::class.java).splitDocUrl(webUrl)
                if (parseDocument != null) {
                    // Part 1 of the split is used as the document id and part 0 as its type.
                    return Conf.DocInfo(true, parseDocument[1], parseDocument[0])
                }
            }
            return null
        }
    }
}
