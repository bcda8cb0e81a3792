/*
 * Holds the wallet event names that WalletHitPoint passes to Statistics.trackEvent; each constant
 * is the exact string sent, so changing one changes the reported event.
 */
package com.ss.android.lark.statistics.wallet

class Conf {
    class Event {
        companion object {
            const val WALLET_OPEN = "wallet_open"
            const val WALLET_BALANCE = "wallet_balance"
            const val WALLET_CARDS = "wallet_cards"
            const val WALLET_TRANSACTION = "wallet_transaction"
            const val WALLET_SECURITY = "wallet_security"
            const val WALLET_HELP = "wallet_help"
        }
    }
}
