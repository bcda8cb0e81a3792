/*
 * Declares no members; WalletHitPoint's companion object implements it as a type.
 */
package com.ss.android.lark.statistics.wallet

interface IWalletHitPoint {

}
