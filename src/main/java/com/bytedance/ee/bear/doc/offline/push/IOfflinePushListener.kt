/*
 * Callback that receives an offline push's content as a string.
 */
package com.bytedance.ee.bear.doc.offline.push

interface IOfflinePushListener {
    fun onPush(content: String)
}
