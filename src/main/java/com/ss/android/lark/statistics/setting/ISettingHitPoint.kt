/*
 * Declares an empty interface implemented by SettingHitPoint's companion object.
 */
package com.ss.android.lark.statistics.setting

interface ISettingHitPoint {

}
