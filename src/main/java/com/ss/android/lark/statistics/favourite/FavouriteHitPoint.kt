/*
 * Sends favourite analytics events: argument-free reports call Statistics.trackEvent with just an
 * event name, while the add report sends its location in a JSONObject via trackEventWithParams.
 */
package com.ss.android.lark.statistics.favourite

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint
import org.json.JSONObject

/**
 * # 收藏 Favourite
 */
class FavouriteHitPoint : BaseHitPoint(), IHitPoint {

    /**
     * IFavouriteHitPoint declares no members, so nothing here overrides it.
     */
    companion object : IFavouriteHitPoint {

        /**
         * 点击收藏按钮
         */
        fun reportIconClick() {
            Statistics.trackEvent("icon_favourite_click")
        }

        /**
         * 把消息添加到收藏
         */
        fun reportFavouriteAdd(location: String?) {
            // A null location is omitted, since JSONObject.put with null removes the key.
            Statistics.trackEventWithParams(
                "favourite_add", JSONObject()
                    .put("location", location)
            )
        }

        /**
         * 收藏列表中删除已收藏消息
         */
        fun reportFavouriteDelete() {
            Statistics.trackEvent("favourite_delete")
        }

        /**
         * 收藏列表中点击转发
         */
        fun reportFavouriteForward() {
            Statistics.trackEvent("favourite_forward")
        }
    }
}
