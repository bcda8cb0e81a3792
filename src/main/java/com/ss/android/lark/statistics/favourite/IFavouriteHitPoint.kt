package com.ss.android.lark.statistics.favourite

/**
 * # 收藏 Favourite # 
 */
interface IFavouriteHitPoint {
}
