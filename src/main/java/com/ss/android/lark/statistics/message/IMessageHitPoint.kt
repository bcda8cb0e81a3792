/*
 * Declares an empty interface that MessageHitPoint's companion object implements.
 */
package com.ss.android.lark.statistics.message

interface IMessageHitPoint {

}
