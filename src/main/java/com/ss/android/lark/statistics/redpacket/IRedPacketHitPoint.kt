/*
 * Declares an empty interface that RedPacketHitPoint's companion object implements.
 */
package com.ss.android.lark.statistics.redpacket

interface IRedPacketHitPoint {
}
