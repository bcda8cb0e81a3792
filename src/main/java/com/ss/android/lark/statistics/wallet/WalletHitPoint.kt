/*
 * Reports wallet events: each companion function sends one fixed Conf.Event name through
 * Statistics.trackEvent with no parameters, so callers invoke them as WalletHitPoint.reportOpen()
 * and so on. The companion object, not instances, implements IWalletHitPoint, and no state is kept
 * between calls.
 */
package com.ss.android.lark.statistics.wallet

import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.statistics.base.BaseHitPoint
import com.ss.android.lark.statistics.base.IHitPoint

class WalletHitPoint : BaseHitPoint(), IHitPoint {
    companion object : IWalletHitPoint {

        fun reportOpen() {
            Statistics.trackEvent(Conf.Event.WALLET_OPEN)
        }

        fun reportBalance() {
            Statistics.trackEvent(Conf.Event.WALLET_BALANCE)
        }

        fun reportCards() {
            Statistics.trackEvent(Conf.Event.WALLET_CARDS)
        }

        fun reportTransaction() {
            Statistics.trackEvent(Conf.Event.WALLET_TRANSACTION)
        }

        fun reportSecurity() {
            Statistics.trackEvent(Conf.Event.WALLET_SECURITY)
        }

        fun reportHelp() {
            Statistics.trackEvent(Conf.Event.WALLET_HELP)
        }
    }
}
