/*
 * Wraps a network result whose data is parsed from the raw JSON, which may be null, during
 * construction; the time parsing took is logged under the calculate tag.
 */
package com.bytedance.ee.bear.doc.comment.ring

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData
import com.bytedance.ee.log.Log

/**
 * 消息页，合并卡片的结果。
 */
class RingFeedList constructor(var json: String?) : NetService.Result<ShowCardsJsData>() {

    init {
        val startTime = System.currentTimeMillis()
        data = ShowCardsJsData.parseJson(json)
        Log.logInfo("calculate", "RingFeedList.parse json, duration:" + (System.currentTimeMillis() - startTime))
    }

}
